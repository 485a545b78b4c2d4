/*
 * Wraps the layout_account_settings layout, whose root is itself a FragmentContainerView used as
 * the content host. inflate creates the root detached and adds it to parent when asked. bind wraps
 * it without any child lookup.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

public final class LayoutAccountSettingsBinding implements ViewBinding {
	
	private final FragmentContainerView rootView;
	public final FragmentContainerView content;
	
	private LayoutAccountSettingsBinding(FragmentContainerView rootView, FragmentContainerView content) {
        this.rootView = rootView;
        this.content = content;
    }

	
	public FragmentContainerView getRoot() {
        return rootView;
    }
	
	public static LayoutAccountSettingsBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}
	
	public static LayoutAccountSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.layout_account_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
	}
	
	public static LayoutAccountSettingsBinding bind(View rootView) {
		if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root and content fields receive the same object. A non-null root of any other type
        // fails this cast with ClassCastException rather than the explicit null check above.
        FragmentContainerView fcvRootView = (FragmentContainerView) rootView;
        return new LayoutAccountSettingsBinding(fcvRootView, fcvRootView);
	}
}
