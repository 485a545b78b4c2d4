/*
 * Shows each TopicViewModel as a row with a title, a description and a toggle. ListAdapter diffs
 * submitted lists using ItemCallbackOnEquals. Each Holder stores its bound item in the toggle's
 * tag and, as the toggle's checked-change listener, forwards user changes to that item's toggle
 * method. Holders also expose their own lifecycle registry as lifecycle owners.
 */
package com.calravel.pma.feature.messaging.view;

import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.ListAdapter;

import com.calravel.commons.androidx.recyclerview.widget.ItemCallbackOnEquals;
import com.calravel.commons.androidx.viewbinding.ViewBindingHolder;
import com.calravel.databinding.ItemListToggleBinding;
import com.calravel.pma.feature.messaging.presenter.TopicListViewModel;

public class TopicListAdapter extends ListAdapter<TopicListViewModel.TopicViewModel, TopicListAdapter.Holder> {

    public TopicListAdapter() {
        super(new ItemCallbackOnEquals<>());
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.bind(getItem(position));
    }

    static class Holder extends ViewBindingHolder<ItemListToggleBinding> implements LifecycleOwner, CompoundButton.OnCheckedChangeListener {

        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

        Holder(@NonNull ViewGroup parent) {
            super(ItemListToggleBinding::inflate, parent);
        }

        void bind(TopicListViewModel.TopicViewModel viewData) {
            this.binding.text1.setText(viewData.getTitle());
            this.binding.text2.setText(viewData.getDescription());

            // The tag ties the toggle view to the item currently bound, because a recycled holder
            // is rebound to other rows.
            this.binding.toggle.setTag(viewData);
            // Detaching the listener first means that restoring the checked state on rebind does
            // not call toggle. Otherwise each bind would resend the subscription and log analytics
            // again. The listener is reattached afterwards for user taps.
            this.binding.toggle.setOnCheckedChangeListener(null);
            this.binding.toggle.setChecked(viewData.isSubscribed());
            this.binding.toggle.setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Object tag = buttonView.getTag();
            // Skips any tag that is null or not a TopicViewModel.
            if (tag instanceof TopicListViewModel.TopicViewModel) {
                ((TopicListViewModel.TopicViewModel) tag).toggle(isChecked);
            }
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return lifecycle;
        }
    }
}
