/*
 * Binds the views of the item_rss_box layout, giving typed fields for a category label, four
 * images, a thumbnail container and a title. inflate puts the layout's content straight into a
 * required parent and hands that parent to bind, so the binding's root is the caller's container
 * rather than a newly created view. bind finds all seven children by ID and throws a
 * NullPointerException naming the first one missing.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class ItemRssBoxBinding implements ViewBinding {
	
	private final View rootView;
	public final TextView categoryTextView;
	public final ImageView overlayImageView, playIconImageView, streamIconImageView, thumbImageView;
	public final RelativeLayout thumbnailContainer;
	public final TextView title;
	
	private ItemRssBoxBinding(
			View rootView,
			TextView categoryTextView,
			ImageView overlayImageView,
			ImageView playIconImageView,
			ImageView streamIconImageView,
			ImageView thumbImageView,
			RelativeLayout thumbnailContainer,
			TextView title) {

        this.rootView = rootView;
        this.categoryTextView = categoryTextView;
        this.overlayImageView = overlayImageView;
        this.playIconImageView = playIconImageView;
        this.streamIconImageView = streamIconImageView;
        this.thumbImageView = thumbImageView;
        this.thumbnailContainer = thumbnailContainer;
        this.title = title;
    }
	
	public View getRoot() {
		return rootView;
    }
	
	/**
	 * The two-argument LayoutInflater.inflate attaches the content to parent, so bind searches for
	 * the children inside parent. A null parent is rejected up front with the message "parent".
	 */
	public static ItemRssBoxBinding inflate(LayoutInflater inflater, ViewGroup parent) {
		if (parent == null) throw new NullPointerException("parent");
        inflater.inflate(R.layout.item_rss_box, parent);
        return bind(parent);
	}
	
	public static ItemRssBoxBinding bind(View rootView) {
		int id = R.id.categoryTextView;
		TextView categoryTextView;
		ImageView overlayImageView, playIconImageView, streamIconImageView, thumbImageView;
		RelativeLayout thumbnailContainer;
		TextView title;
		// Each (id = ...) != 0 step records the next ID before its lookup. Generated IDs are
		// nonzero, so the test always passes and id ends up naming the view that returned null.
		// Example: if thumbImageView is absent, id ends at R.id.thumbImageView.
		if ((categoryTextView = ViewBindings.findChildViewById(rootView, id)) != null &&
				(id = R.id.overlayImageView) != 0 &&
				(overlayImageView = ViewBindings.findChildViewById(rootView, id)) != null &&
				(id = R.id.playIconImageView) != 0 &&
				(playIconImageView = ViewBindings.findChildViewById(rootView, id)) != null &&
				(id = R.id.streamIconImageView) != 0 &&
				(streamIconImageView = ViewBindings.findChildViewById(rootView, id)) != null &&
				(id = R.id.thumbImageView) != 0 &&
				(thumbImageView = ViewBindings.findChildViewById(rootView, id)) != null &&
				(id = R.id.thumbnailContainer) != 0 &&
				(thumbnailContainer = ViewBindings.findChildViewById(rootView, id)) != null &&
				(id = R.id.title) != 0 &&
				(title = ViewBindings.findChildViewById(rootView, id)) != null) {
			return new ItemRssBoxBinding(
					rootView,
					
					categoryTextView,
					overlayImageView,
					playIconImageView,
					streamIconImageView,
					thumbImageView,
					thumbnailContainer,
					title);
		}
		
		// Reached only after a failed lookup. getResourceName gives the full package:type/entry
		// name for the message.
		String resName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
	}
}
