/*
 * Shows a list of HelpSection objects in a RecyclerView as one flat list, with each section's
 * title row followed by one row per item. Positions are mapped to data by walking the sections in
 * getData, which getItemViewType, onBindViewHolder and the item click handler all call, so no
 * flattened copy is kept. A tap on an item row turns its adapter position back into the
 * HelpSection.Item and hands it to the listener given at construction.
 */
package com.calravel.pma.feature.helpandsupport.view;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.annimon.stream.Stream;
import com.annimon.stream.function.IntConsumer;
import com.calravel.commons.android.util.Ui;
import com.calravel.commons.androidx.viewbinding.ViewBindingHolder;
import com.calravel.commons.androidx.viewbinding.ViewBindings;
import com.calravel.commons.func.Consumer;
import com.calravel.commons.lang.LangUtils;
import com.calravel.databinding.ItemHelpBinding;
import com.calravel.databinding.ItemHelpHeaderBinding;

import java.util.List;

public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.Holder> {

  private final List<HelpSection> list;

  @NonNull
  private final Consumer<HelpSection.Item> onItemClickListener;

  HelpAdapter(List<HelpSection> list, @NonNull Consumer<HelpSection.Item> onItemClickListener) {
    this.list = list;
    this.onItemClickListener = onItemClickListener;
  }

  @NonNull
  @Override
  public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    switch (viewType) {
      case Holder.ViewType.HEADER: return new Holder.Header(parent);
      // The click callback receives the holder's adapter position and resolves the item only at
      // tap time, so the cast holds only because this holder type is created solely for positions
      // whose data is an Item.
      case Holder.ViewType.ITEM: return new Holder.Item(parent, position ->
          onItemClickListener.accept((HelpSection.Item) getData(position)));
      default: throw LangUtils.error("Unknown view type: " + viewType);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull Holder holder, int position) {
    // bind takes the raw object; the view type chosen from the same position ensures a Header
    // receives a HelpSection and an Item receives a HelpSection.Item.
    holder.bind(getData(position));
  }

  @Override
  public int getItemViewType(int position) {
    Object data = getData(position);
    if (data instanceof HelpSection) {
      return Holder.ViewType.HEADER;
    } else if (data instanceof HelpSection.Item) {
      return Holder.ViewType.ITEM;
    } else {
      throw LangUtils.error("unknown type of " + data + ", at position " + position);
    }
  }

  @Override
  public int getItemCount() {
    // Counts one header row per section plus all of its items; for sections of 2 and 3 items this
    // gives 2 + 5 = 7.
    int size = list.size();
    return size + Stream.range(0, size)
        .mapToInt(this::getChildrenCount)
        .sum();
  }

  // Flattens sections into a list where each section header is followed by its items
  private Object getData(int position) {
    // p counts flat positions across sections, and k == -1 stands for the section header. With
    // sections A (2 items) and B (1 item), positions 0..4 map to A, A[0], A[1], B, B[0]. A
    // position past the end returns null, which getItemViewType reports as an error.
    int p = 0;
    for (HelpSection s: list) {
      Object group = s;
      int childCount = s.size();
      for (int k = -1; k < childCount; ++k, ++p) {
        if (p == position) {
          return k == -1 ? group : s.getItem(k);
        }
      }
    }
    return null;
  }

  private int getChildrenCount(int i) {
    return list.get(i).size();
  }

  abstract static class Holder<T extends ViewBinding, D> extends ViewBindingHolder<T> {

    Holder(@NonNull ViewBindings.InflateFunction3<T> inflate, @NonNull ViewGroup parent) {
      super(inflate, parent);
    }

    protected abstract void bind(D data);

    static class Item extends Holder<ItemHelpBinding, HelpSection.Item> {

      Item(@NonNull ViewGroup parent, IntConsumer onItemClickListener) {
        super(ItemHelpBinding::inflate, parent);
        // The position is read when the click happens, not when the holder is created, because a
        // holder is reused for different positions.
        itemView.setOnClickListener(v -> onItemClickListener.accept(getAdapterPosition()));
      }

      @Override
      protected void bind(HelpSection.Item data) {
        binding.title.setText(data.title);
        Ui.setTextOrGone(binding.subtitleTextView, data.subtitle);
      }
    }

    static class Header extends Holder<ItemHelpHeaderBinding, HelpSection> {
      Header(@NonNull ViewGroup parent) {
        super(ItemHelpHeaderBinding::inflate, parent);
      }

      @Override
      protected void bind(HelpSection data) {
        binding.text1.setText(data.title);
      }
    }

    /**
     * These values must match the cases handled in onCreateViewHolder.
     */
    @interface ViewType {
      int HEADER = 0;
      int ITEM = 1;
    }
  }
}
