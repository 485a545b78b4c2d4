/*
 * Binds layout_help, a LinearLayout root that is also exposed as moreTab, around a single
 * help_list ListView. inflate creates the root detached and attaches it on request. bind requires
 * only help_list to be present.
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

public final class LayoutHelpBinding implements ViewBinding {
	private final LinearLayout rootView;
	public final ListView helpList;
	public final LinearLayout moreTab;
	
	private LayoutHelpBinding(LinearLayout rootView, ListView helpList, LinearLayout moreTab) {
        this.rootView = rootView;
        this.helpList = helpList;
        this.moreTab = moreTab;
    }
	
	public LinearLayout getRoot() {
		return rootView;
    }
	
	public static LayoutHelpBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}
	
	public static LayoutHelpBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.layout_help, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
	}
	
	public static LayoutHelpBinding bind(View rootView) {
		ListView helpList;
		LinearLayout moreTab;
		
		// Only help_list is searched, so the error below names R.id.help_list directly. The cast
		// that fills moreTab yields the root itself, so rootView and moreTab point to the same
		// LinearLayout.
		if ((helpList = ViewBindings.findChildViewById(rootView, R.id.help_list)) != null &&
				(moreTab = (LinearLayout) rootView) != null) {
			
			return new LayoutHelpBinding((LinearLayout) rootView, helpList, moreTab);
		}
		
		String resName = rootView.getResources().getResourceName(R.id.help_list);
		throw new NullPointerException("Missing required view with ID: ".concat(resName));
	}
}
