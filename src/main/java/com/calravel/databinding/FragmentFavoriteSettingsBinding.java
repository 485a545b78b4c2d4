/*
 * Binds the favorite settings fragment layout, a LinearLayout root with an on/off Switch and a
 * Spinner. inflate inflates without attaching, optionally adds the root to parent, and hands it to
 * bind. bind looks up the switch first and the spinner second.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class FragmentFavoriteSettingsBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final Switch onOff;

    public final Spinner spinner;

    private FragmentFavoriteSettingsBinding(LinearLayout rootView, Switch onOff, Spinner spinner) {
        this.rootView = rootView;
        this.onOff = onOff;
        this.spinner = spinner;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentFavoriteSettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent, since the root is added by an explicit addView
     * after inflating.
     */
    public static FragmentFavoriteSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_favorite_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentFavoriteSettingsBinding bind(View rootView) {
        int id;
        // On a missing view the block is left with id naming it. If the switch is found but the
        // spinner is not, the exception reports the spinner's resource name.
        missingId: {
            id = R.id.on_off;
            // R.id.on_off is also looked up by the alarm item binding, but findChildViewById
            // searches only within this rootView, so each layout resolves its own view.
            Switch onOff = ViewBindings.findChildViewById(rootView, id);
            if (onOff == null) {
                break missingId;
            }

            id = R.id.spinner;
            Spinner spinner = ViewBindings.findChildViewById(rootView, id);
            if (spinner == null) {
                break missingId;
            }

            return new FragmentFavoriteSettingsBinding((LinearLayout) rootView, onOff, spinner);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
