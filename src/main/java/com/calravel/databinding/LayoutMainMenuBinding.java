/*
 * Binds layout_main_menu, a LinearLayout root also exposed as moreTab, around an
 * ExpandableListView with ID listView. inflate creates the root detached and attaches it only on
 * request. bind then requires that single child.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class LayoutMainMenuBinding implements ViewBinding {
	
	private final LinearLayout rootView;
	public final ExpandableListView listView;
	public final LinearLayout moreTab;
	
	private LayoutMainMenuBinding(LinearLayout rootView, ExpandableListView listView, LinearLayout moreTab) {
        this.rootView = rootView;
        this.listView = listView;
        this.moreTab = moreTab;
    }
	
	public LinearLayout getRoot() {
		return rootView;
    }
	
	public static LayoutMainMenuBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}
	
	public static LayoutMainMenuBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.layout_main_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
	}
	
	public static LayoutMainMenuBinding bind(View rootView) {
		ExpandableListView listView;
		LinearLayout moreTab;
		// findChildViewById is generic, so the listView child is assigned as an
		// ExpandableListView, and a view of another class there would fail with
		// ClassCastException. The only lookup is listView, so a miss always reports R.id.listView.
		if ((listView = ViewBindings.findChildViewById(rootView, R.id.listView)) != null &&
				(moreTab = (LinearLayout) rootView) != null) {
			// moreTab is the root itself, passed for both the root and the moreTab field.
			return new LayoutMainMenuBinding(moreTab, listView, moreTab);
		}
		
		String resName = rootView.getResources().getResourceName(R.id.listView);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
	}
}
