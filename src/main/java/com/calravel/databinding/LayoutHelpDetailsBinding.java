/*
 * Binds layout_help_details, a LinearLayout root that is also exposed as moreTab, holding one
 * ListView with ID listView. inflate builds the root without attaching it, adds it to parent only
 * when attachToParent is true, and hands it to bind.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class LayoutHelpDetailsBinding implements ViewBinding {
	
	private final LinearLayout rootView;
	public final ListView listView;
	public final LinearLayout moreTab;
	
	private LayoutHelpDetailsBinding(LinearLayout rootView, ListView listView, LinearLayout moreTab) {
        this.rootView = rootView;
        this.listView = listView;
        this.moreTab = moreTab;
    }
	
	public LinearLayout getRoot() {
		return rootView;
    }
	
	public static LayoutHelpDetailsBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}
	
	public static LayoutHelpDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.layout_help_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
	}
	
	public static LayoutHelpDetailsBinding bind(View rootView) {
		ListView listView;
		LinearLayout moreTab;
		
		// listView is the one required child, so a miss always reports R.id.listView. The second
		// condition only assigns moreTab from the root cast, and a non-LinearLayout root throws
		// ClassCastException there.
		if ((listView = ViewBindings.findChildViewById(rootView, R.id.listView)) != null &&
				(moreTab = (LinearLayout) rootView) != null) {
			
			// getRoot() and moreTab return the same object.
			return new LayoutHelpDetailsBinding((LinearLayout) rootView, listView, moreTab);
		}
		
		String resName = rootView.getResources().getResourceName(R.id.listView);
		throw new NullPointerException("Missing required view with ID: ".concat(resName));
	}
}
