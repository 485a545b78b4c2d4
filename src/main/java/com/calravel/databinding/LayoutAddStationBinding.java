/*
 * Binds the layout_add_station layout: a LinearLayout root that also serves as the addStation
 * view, holding a tab indicator, its container, a list and a side index. inflate produces a
 * detached root, attaches it if requested, and passes it to bind. bind resolves the four children
 * by ID in a fixed order, and the first child not found ends the search with a
 * NullPointerException naming its resource.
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
import com.calravel.pma.feature.main.view.TabPageIndicator;

public final class LayoutAddStationBinding implements ViewBinding {
	
	private final LinearLayout rootView;
	public final LinearLayout addStation;
	public final TabPageIndicator indicator;
	public final LinearLayout indicatorContainer;
	public final ListView list;
	public final LinearLayout sideIndex;
	
	private LayoutAddStationBinding(
			LinearLayout rootView,
			LinearLayout addStation,
			TabPageIndicator indicator,
			LinearLayout indicatorContainer,
			ListView list,
			LinearLayout sideIndex) {
		
        this.rootView = rootView;
        this.addStation = addStation;
        this.indicator = indicator;
        this.indicatorContainer = indicatorContainer;
        this.list = list;
        this.sideIndex = sideIndex;
    }
	
	public LinearLayout getRoot() {
		return rootView;
    }
	
	public static LayoutAddStationBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}
	
	public static LayoutAddStationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.layout_add_station, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
	}
	
	public static LayoutAddStationBinding bind(View rootView) {
		// The root is cast before any lookup, so a root of the wrong type throws
		// ClassCastException even if every child exists.
		LinearLayout addStation = (LinearLayout) rootView;
		int id = R.id.indicator;
		TabPageIndicator indicator;
		LinearLayout indicatorContainer, sideIndex;
		ListView list;
		// Lookup order is indicator, indicator_container, list, then sideIndex. id tracks the
		// current one, so a missing list leaves id at R.id.list for the message below.
		if ((indicator = ViewBindings.findChildViewById(rootView, id)) != null &&
				(id = R.id.indicator_container) != 0 &&
				(indicatorContainer = ViewBindings.findChildViewById(rootView, id)) != null &&
				(id = R.id.list) != 0 &&
				(list = ViewBindings.findChildViewById(rootView, id)) != null &&
				(id = R.id.sideIndex) != 0 &&
				(sideIndex = ViewBindings.findChildViewById(rootView, id)) != null) {
			// addStation is passed twice, so getRoot() and the addStation field return the same
			// view.
			return new LayoutAddStationBinding(addStation, addStation, indicator, indicatorContainer, list, sideIndex);
		}
		
		String resName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resName));
	}
}
