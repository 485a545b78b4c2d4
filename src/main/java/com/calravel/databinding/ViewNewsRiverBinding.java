/*
 * Holds typed references to the news river's list, empty-state text, chip filter and progress bar.
 * The layout is merged straight into a parent: inflate adds its children to that parent, and bind
 * then looks them up under it, which makes the parent the binding's root. bind fails with the
 * resource name of the first child it cannot find.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;
import com.calravel.pma.common.android.widget.HorizontalChipFilterView;

import java.util.Objects;

public final class ViewNewsRiverBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView content;

  @NonNull
  public final TextView empty;

  @NonNull
  public final HorizontalChipFilterView filter;

  @NonNull
  public final ProgressBar progressBar;

  private ViewNewsRiverBinding(@NonNull View rootView, @NonNull RecyclerView content,
      @NonNull TextView empty, @NonNull HorizontalChipFilterView filter,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.content = content;
    this.empty = empty;
    this.filter = filter;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewsRiverBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout's children go straight into it, and there is no
    // separate root to return.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_news_river, parent);
    // The parent itself, not a newly inflated view, becomes the root handed to bind.
    return bind(parent);
  }

  @NonNull
  public static ViewNewsRiverBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id first, so after a break the id still names the view that was
    // missing. For example, a layout without a filter view breaks at the third lookup, and the
    // message gives the resource name of R.id.filter.
    missingId: {
      id = R.id.content;
      RecyclerView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.filter;
      HorizontalChipFilterView filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only when all four children were found.
      return new ViewNewsRiverBinding(rootView, content, empty, filter, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
