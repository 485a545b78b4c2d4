/*
 * Binds the centered playlist card: a RelativeLayout root holding eleven required children, nine
 * text or image views plus a nested RelativeLayout named playlistView. Both inflate overloads
 * produce the view tree and defer to bind, which resolves every child by id. It either returns a
 * fully populated binding or throws on the first absent one, and callers then read the public
 * fields to fill in the card.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

/**
 * ViewBinding wrapper for {@code item_live_playlist_centered.xml}.
 *
 * Exposes the images and text labels used in the centered live playlist card.
 */
public final class ItemLivePlaylistCenteredBinding implements ViewBinding {
    @NonNull private final RelativeLayout rootView;

    @NonNull public final TextView additionalText;

    @NonNull public final TextView amazonTextView;

    @NonNull public final TextView arkivTextView;

    @NonNull public final ImageView background;

    @NonNull public final ImageView iconImageView;

    @NonNull public final TextView itunesTextView;

    /**
     * Resolved through a child lookup as a required nested container, rather than being taken from
     * the root as the large and small playlist bindings do.
     */
    @NonNull public final RelativeLayout playlistView;

    @NonNull public final TextView text1;

    @NonNull public final TextView text2;

    @NonNull public final TextView text3;

    @NonNull public final TextView text4;

    /**
     * Takes views that are already resolved. Only bind calls it, so every argument is non-null by
     * the time it runs.
     */
    private ItemLivePlaylistCenteredBinding(
            @NonNull RelativeLayout rootView,
            @NonNull TextView additionalText,
            @NonNull TextView amazonTextView,
            @NonNull TextView arkivTextView,
            @NonNull ImageView background,
            @NonNull ImageView iconImageView,
            @NonNull TextView itunesTextView,
            @NonNull RelativeLayout playlistView,
            @NonNull TextView text1,
            @NonNull TextView text2,
            @NonNull TextView text3,
            @NonNull TextView text4) {
        this.rootView = rootView;
        this.additionalText = additionalText;
        this.amazonTextView = amazonTextView;
        this.arkivTextView = arkivTextView;
        this.background = background;
        this.iconImageView = iconImageView;
        this.itunesTextView = itunesTextView;
        this.playlistView = playlistView;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLivePlaylistCenteredBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLivePlaylistCenteredBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only and attaching is a separate step, so attachToParent
        // true needs a non-null parent.
        View root = inflater.inflate(R.layout.item_live_playlist_centered, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLivePlaylistCenteredBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up, so the throw below reports the view that stopped the
        // chain.
        int id;
        // Lookups run in field order, and a null result breaks out to the throw, skipping the
        // constructor. Example: if text3 is absent, the ten earlier lookups succeed, id is
        // R.id.text3 at the break, text4 is never searched and the exception names text3.
        missingId: {
            id = R.id.additional_text;
            TextView additionalText = ViewBindings.findChildViewById(rootView, id);
            if (additionalText == null) {
                break missingId;
            }

            id = R.id.amazonTextView;
            TextView amazonTextView = ViewBindings.findChildViewById(rootView, id);
            if (amazonTextView == null) {
                break missingId;
            }

            id = R.id.arkivTextView;
            TextView arkivTextView = ViewBindings.findChildViewById(rootView, id);
            if (arkivTextView == null) {
                break missingId;
            }

            // background is a required ImageView here, so a layout without it fails the bind even
            // if every text view exists.
            id = R.id.background;
            ImageView background = ViewBindings.findChildViewById(rootView, id);
            if (background == null) {
                break missingId;
            }

            id = R.id.iconImageView;
            ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
            if (iconImageView == null) {
                break missingId;
            }

            id = R.id.itunesTextView;
            TextView itunesTextView = ViewBindings.findChildViewById(rootView, id);
            if (itunesTextView == null) {
                break missingId;
            }

            // Looked up as a RelativeLayout. A view with this id of another type fails at the
            // assignment with a ClassCastException, not with the missing-view message.
            id = R.id.playlistView;
            RelativeLayout playlistView = ViewBindings.findChildViewById(rootView, id);
            if (playlistView == null) {
                break missingId;
            }

            id = R.id.text1;
            TextView text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 == null) {
                break missingId;
            }

            id = R.id.text2;
            TextView text2 = ViewBindings.findChildViewById(rootView, id);
            if (text2 == null) {
                break missingId;
            }

            id = R.id.text3;
            TextView text3 = ViewBindings.findChildViewById(rootView, id);
            if (text3 == null) {
                break missingId;
            }

            id = R.id.text4;
            TextView text4 = ViewBindings.findChildViewById(rootView, id);
            if (text4 == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout only after all children were found, so a wrongly
            // typed root is detected at the very end.
            return new ItemLivePlaylistCenteredBinding(
                    (RelativeLayout) rootView,
                    additionalText,
                    amazonTextView,
                    arkivTextView,
                    background,
                    iconImageView,
                    itunesTextView,
                    playlistView,
                    text1,
                    text2,
                    text3,
                    text4);
        }
        // getResourceName turns the int id into its package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }
}
