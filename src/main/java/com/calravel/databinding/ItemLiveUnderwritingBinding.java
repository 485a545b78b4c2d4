/*
 * Binds a layout whose root is an UnderwritingView and exposes it through getRoot with that type.
 * The inflate overloads build the view and hand it to bind, which checks for null and casts.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;
import com.calravel.pma.feature.main.view.UnderwritingView;

/**
 * ViewBinding wrapper for {@code item_live_underwriting.xml}.
 *
 * The root of the layout is an {@link UnderwritingView}, which is returned
 * directly.
 */
public final class ItemLiveUnderwritingBinding implements ViewBinding {
    /**
     * Typed as UnderwritingView so callers of getRoot need no cast.
     */
    @NonNull private final UnderwritingView rootView;

    private ItemLiveUnderwritingBinding(@NonNull UnderwritingView rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public UnderwritingView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLiveUnderwritingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLiveUnderwritingBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only and addView attaches separately, so attachToParent
        // true requires a non-null parent.
        View root = inflater.inflate(R.layout.item_live_underwriting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLiveUnderwritingBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Throws ClassCastException if the root is not an UnderwritingView. With no child lookups,
        // there is no missing-view message.
        return new ItemLiveUnderwritingBinding((UnderwritingView) rootView);
    }
}
