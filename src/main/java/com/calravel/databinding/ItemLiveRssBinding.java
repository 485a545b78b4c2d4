/*
 * Binds the live RSS card: a LinearLayout root with a HorizontalChipFilterView, a RecyclerView and
 * a ProgressBar, all required. The inflate overloads create the tree and call bind, which looks up
 * the three views in order. It throws on the first one absent, so callers always receive a
 * complete binding.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;
import com.calravel.pma.common.android.widget.HorizontalChipFilterView;

/**
 * ViewBinding wrapper for {@code item_live_rss.xml}.
 *
 * Provides direct access to the feed filter control, RecyclerView and
 * progress indicator employed by the live RSS card.
 */
public final class ItemLiveRssBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    /**
     * A widget from the app's own widget package. The view with this id must be of that type, or
     * the assignment in bind fails with ClassCastException.
     */
    @NonNull public final HorizontalChipFilterView filter;

    @NonNull public final RecyclerView newsGridView;

    @NonNull public final ProgressBar progressBar;

    private ItemLiveRssBinding(
            @NonNull LinearLayout rootView,
            @NonNull HorizontalChipFilterView filter,
            @NonNull RecyclerView newsGridView,
            @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.filter = filter;
        this.newsGridView = newsGridView;
        this.progressBar = progressBar;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLiveRssBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLiveRssBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent gives layout params and addView does the attaching, so attachToParent true
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.item_live_rss, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLiveRssBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress for the error message after the block.
        int id;
        missingId: {
            id = R.id.filter;
            HorizontalChipFilterView filter = ViewBindings.findChildViewById(rootView, id);
            if (filter == null) {
                break missingId;
            }

            id = R.id.newsGridView;
            RecyclerView newsGridView = ViewBindings.findChildViewById(rootView, id);
            if (newsGridView == null) {
                break missingId;
            }

            // The ProgressBar is looked up last. For example, a layout with filter and
            // newsGridView but no progress_bar breaks here with id set to R.id.progress_bar.
            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The root cast fails with ClassCastException when the root is not a LinearLayout.
            return new ItemLiveRssBinding(
                    (LinearLayout) rootView, filter, newsGridView, progressBar);
        }
        throw new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }
}
