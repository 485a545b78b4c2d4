/*
 * Gives typed access to the image, title and description views of the item_search layout, whose
 * root is a LinearLayout. Both inflate overloads build a detached view and pass it to bind. bind
 * finds the three children by ID and throws a NullPointerException naming the first one missing.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class ItemSearchBinding implements ViewBinding {
	private final LinearLayout rootView;
	public final ImageView imageViewSearchItem;
	public final TextView segmentDescription, segmentTitle;
	
	private ItemSearchBinding(
			LinearLayout rootView,
			ImageView imageViewSearchItem,
			TextView segmentDescription,
			TextView segmentTitle) {

        this.rootView = rootView;
        this.imageViewSearchItem = imageViewSearchItem;
        this.segmentDescription = segmentDescription;
        this.segmentTitle = segmentTitle;
    }
	
	public LinearLayout getRoot() {
		return rootView;
    }
	
	public static ItemSearchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
	
	/**
	 * parent is passed with attachToRoot false, so the inflater can build layout params for it
	 * without attaching the view. The view is added afterwards only when attachToParent is true,
	 * and that case needs a non-null parent.
	 */
	public static ItemSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.item_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
	}
	
	public static ItemSearchBinding bind(View rootView) {
		int id = R.id.imageView_searchItem;
		ImageView imageViewSearchItem;
		TextView segmentDescription, segmentTitle;
		// id is reassigned before each lookup, so a failure reports the view searched last.
		// Example: a missing segment_title leaves id at R.id.segment_title.
		if ((imageViewSearchItem = ViewBindings.findChildViewById(rootView, id)) != null &&
				(id = R.id.segment_description) != 0 &&
				(segmentDescription = ViewBindings.findChildViewById(rootView, id)) != null &&
				(id = R.id.segment_title) != 0 &&
				(segmentTitle = ViewBindings.findChildViewById(rootView, id)) != null) {
			return new ItemSearchBinding((LinearLayout) rootView, imageViewSearchItem, segmentDescription, segmentTitle);
		}
		
		String resName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
	}
}
