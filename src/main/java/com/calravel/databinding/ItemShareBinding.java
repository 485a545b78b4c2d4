/*
 * Binds the item_share layout, a LinearLayout root holding one title TextView, and exposes that
 * title as a field. inflate creates the view detached and adds it to parent only when asked. bind
 * then checks for the title child.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class ItemShareBinding implements ViewBinding {
	
	private final LinearLayout rootView;
	public final TextView title;
	
	private ItemShareBinding(LinearLayout rootView, TextView title) {
        this.rootView = rootView;
        this.title = title;
    }
	
	public LinearLayout getRoot() {
		return rootView;
    }
	
	public static ItemShareBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}
	
	public static ItemShareBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.item_share, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
	}
	
	public static ItemShareBinding bind(View rootView) {
		TextView title;
		// Only one view is looked up, so the error path names R.id.title directly without tracking
		// an id variable. A root that is not a LinearLayout fails the cast with
		// ClassCastException.
		if ((title = ViewBindings.findChildViewById(rootView, R.id.title)) != null) {
			return new ItemShareBinding((LinearLayout) rootView, title);
		}
		
		String resName = rootView.getResources().getResourceName(R.id.title);
		throw new NullPointerException("Missing required view with ID: ".concat(resName));
	}
}
