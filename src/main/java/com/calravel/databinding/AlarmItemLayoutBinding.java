/*
 * Wraps the alarm item layout so callers get its label, on/off switch and time views as typed
 * fields instead of looking each one up by ID. inflate adds the layout's views into a required
 * parent and then binds that parent, so the parent itself becomes the root. bind can also be
 * called directly on any view that already contains the three children. A missing child makes bind
 * throw with that child's resource name.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;
import com.calravel.pma.feature.alarm.view.CustomSwitch;

/**
 * Simple binding class for Alarm item layout.
 */
public final class AlarmItemLayoutBinding implements ViewBinding {
    private final View rootView;
    public final TextView label;
    public final CustomSwitch onOff;
    public final TextView time;

    private AlarmItemLayoutBinding(View rootView, TextView label, CustomSwitch onOffSwitch, TextView time) {
        this.rootView = rootView;
        this.label = label;
        this.onOff = onOffSwitch;
        this.time = time;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    /**
     * Uses the two-argument LayoutInflater.inflate, which attaches the inflated views to parent;
     * that is why a null parent is rejected and why bind is handed parent rather than a new view.
     */
    public static AlarmItemLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup parent) {
        if (parent != null) {
            layoutInflater.inflate(R.layout.alarm_item_layout, parent);
            return bind(parent);
        } else {
            throw new NullPointerException("parent");
        }
    }

    public static AlarmItemLayoutBinding bind(View rootView) {
        // id is reassigned before each lookup so that on failure it still names the view that was
        // not found. For example, a present label with an absent switch leaves id at R.id.on_off,
        // and that name goes into the message.
        int id = R.id.label;

        TextView label = ViewBindings.findChildViewById(rootView, id);
        if (label != null) {
            id = R.id.on_off;
            CustomSwitch onOffSwitch = ViewBindings.findChildViewById(rootView, id);
            if (onOffSwitch != null) {
                id = R.id.time;
                TextView time = ViewBindings.findChildViewById(rootView, id);
                // All three lookups must succeed to reach the constructor; any null falls through
                // to the throw below.
                if (time != null) {
                    return new AlarmItemLayoutBinding(rootView, label, onOffSwitch, time);
                }
            }
        }

        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
