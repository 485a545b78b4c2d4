/*
 * Binds the small playlist card: a LinearLayout root that also serves as playlistView, with a
 * RecyclerView and two TextViews as required children. The inflate overloads build the tree and
 * defer to bind, which resolves the children in order and throws on the first missing one.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

/**
 * ViewBinding wrapper for {@code item_live_playlist_small.xml} exposing the
 * root layout, the descriptive text labels and the RecyclerView that
 * displays the playlist rows.
 */
public final class ItemLivePlaylistSmallBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    @NonNull public final RecyclerView playlistListView;

    /**
     * The same object as rootView, because bind assigns the cast root to both fields.
     */
    @NonNull public final LinearLayout playlistView;

    @NonNull public final TextView programTextView;

    @NonNull public final TextView title;

    private ItemLivePlaylistSmallBinding(
            @NonNull LinearLayout rootView,
            @NonNull RecyclerView playlistListView,
            @NonNull LinearLayout playlistView,
            @NonNull TextView programTextView,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.playlistListView = playlistListView;
        this.playlistView = playlistView;
        this.programTextView = programTextView;
        this.title = title;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLivePlaylistSmallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLivePlaylistSmallBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent yields layout params only and the addView below does the attaching, so
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.item_live_playlist_small, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLivePlaylistSmallBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The RecyclerView is checked first, so its absence is reported before the text views
            // are examined.
            id = R.id.playlistListView;
            RecyclerView playlistListView = ViewBindings.findChildViewById(rootView, id);
            if (playlistListView == null) {
                break missingId;
            }

            // The cast happens between lookups. A root that is not a LinearLayout throws
            // ClassCastException here, only after the RecyclerView was found, and never reaches
            // the missing-view message.
            LinearLayout playlistView = (LinearLayout) rootView;

            id = R.id.programTextView;
            TextView programTextView = ViewBindings.findChildViewById(rootView, id);
            if (programTextView == null) {
                break missingId;
            }

            // Example: with the RecyclerView and programTextView present but no title, id is
            // R.id.title at the break and the exception names title.
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new ItemLivePlaylistSmallBinding(
                    /* rootView= */ (LinearLayout) rootView,
                    playlistListView,
                    playlistView,
                    programTextView,
                    title);
        }
        // id names the lookup that failed. playlistView has no lookup step because it is the root.
        throw new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }
}
