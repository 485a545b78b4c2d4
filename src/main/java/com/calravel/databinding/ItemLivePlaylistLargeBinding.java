/*
 * Binds the large playlist card, where the root itself plays the playlistView role and two
 * children are optional. The inflate overloads build the tree and defer to bind. bind checks seven
 * required children in order, fetches the two optional ones without failing, and throws on the
 * first absent required id. Code that reads infoSection or text4 must test them for null first.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

/**
 * ViewBinding wrapper for {@code item_live_playlist_large.xml}.
 *
 * The root view also serves as {@link #playlistView}. {@link #infoSection} and
 * {@link #text4} are optional and may be {@code null}.
 */
public final class ItemLivePlaylistLargeBinding implements ViewBinding {
    /**
     * Kept as a plain View because the root is not cast to any layout type; the same object is
     * stored again in playlistView.
     */
    @NonNull private final View rootView;

    @NonNull public final TextView amazonTextView;

    @NonNull public final TextView arkivTextView;

    @NonNull public final ImageView iconImageView;

    /**
     * Null whenever the inflated layout has no view with id info_section; the binding is still
     * created in that case.
     */
    @Nullable public final LinearLayout infoSection;

    @NonNull public final TextView itunesTextView;

    /**
     * Always the same reference as rootView, so changes made through either field affect one view.
     */
    @NonNull public final View playlistView;

    @NonNull public final TextView text1;

    @NonNull public final TextView text2;

    @NonNull public final TextView text3;

    @Nullable public final TextView text4;

    private ItemLivePlaylistLargeBinding(
            @NonNull View rootView,
            @NonNull TextView amazonTextView,
            @NonNull TextView arkivTextView,
            @NonNull ImageView iconImageView,
            @Nullable LinearLayout infoSection,
            @NonNull TextView itunesTextView,
            @NonNull View playlistView,
            @NonNull TextView text1,
            @NonNull TextView text2,
            @NonNull TextView text3,
            @Nullable TextView text4) {
        this.rootView = rootView;
        this.amazonTextView = amazonTextView;
        this.arkivTextView = arkivTextView;
        this.iconImageView = iconImageView;
        this.infoSection = infoSection;
        this.itunesTextView = itunesTextView;
        this.playlistView = playlistView;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLivePlaylistLargeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLivePlaylistLargeBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Layout params come from parent while attachment is done by the explicit addView, so
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.item_live_playlist_large, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLivePlaylistLargeBinding bind(@NonNull View rootView) {
        // Holds the last required id tried. The optional lookups leave it untouched because they
        // never break.
        int id;
        // A null required view breaks to the throw. Example: if text2 is absent, amazonTextView
        // through text1 were found, id equals R.id.text2 and the message names text2, while text3
        // and text4 are never searched.
        missingId: {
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

            id = R.id.iconImageView;
            ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
            if (iconImageView == null) {
                break missingId;
            }

            // Optional view; left null when absent.
            LinearLayout infoSection = ViewBindings.findChildViewById(rootView, R.id.info_section);

            // Required lookups resume after the optional info_section fetch, whose absence is
            // never treated as an error.
            id = R.id.itunesTextView;
            TextView itunesTextView = ViewBindings.findChildViewById(rootView, id);
            if (itunesTextView == null) {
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

            // Optional view; left null when absent.
            TextView text4 = ViewBindings.findChildViewById(rootView, R.id.text4);

            // No cast is applied to the root, so any View type with these children binds. The root
            // is passed twice, once as root and once as playlistView.
            return new ItemLivePlaylistLargeBinding(
                    rootView,
                    amazonTextView,
                    arkivTextView,
                    iconImageView,
                    infoSection,
                    itunesTextView,
                    /* playlistView= */ rootView,
                    text1,
                    text2,
                    text3,
                    text4);
        }
        // Only required ids can reach here, since the optional lookups have no break.
        throw new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }
}
