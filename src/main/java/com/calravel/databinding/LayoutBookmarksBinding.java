/*
 * Binds layout_bookmarks, a RelativeLayout root that doubles as bookmarksTab and contains the
 * bookmarks list and a progress bar. bind looks up the list, casts the root, then looks up the
 * progress bar. It throws a NullPointerException that names whichever child lookup failed.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class LayoutBookmarksBinding implements ViewBinding {
	
	private final RelativeLayout rootView;
	public final ListView bookmarksList;
	public final RelativeLayout bookmarksTab;
	public final ProgressBar progressBar;
	
	private LayoutBookmarksBinding(
			RelativeLayout rootView,
			ListView bookmarksList,
			RelativeLayout bookmarksTab,
			ProgressBar progressBar) {

        this.rootView = rootView;
        this.bookmarksList = bookmarksList;
        this.bookmarksTab = bookmarksTab;
        this.progressBar = progressBar;
    }
	
	public RelativeLayout getRoot() {
		return rootView;
    }
	
	public static LayoutBookmarksBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}
	
	public static LayoutBookmarksBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.layout_bookmarks, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
	}
	
	public static LayoutBookmarksBinding bind(View rootView) {
		int id = R.id.bookmarks_list;
		ListView bookmarksList;
		RelativeLayout bookmarksTab;
		ProgressBar progressBar;
		
		// The cast step only assigns bookmarksTab inside the chain and does not update id, so a
		// failure message can name only bookmarks_list or progress_bar. Example: a missing
		// progress bar leaves id at R.id.progress_bar.
		if ((bookmarksList = ViewBindings.findChildViewById(rootView, id)) != null &&
				(bookmarksTab = (RelativeLayout) rootView) != null &&
				(id = R.id.progress_bar) != 0 &&
				(progressBar = ViewBindings.findChildViewById(rootView, id)) != null) {
			// bookmarksTab is passed as both the root and the tab field, so they are one view.
			return new LayoutBookmarksBinding(bookmarksTab, bookmarksList, bookmarksTab, progressBar);
		}
		
		String resName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
	}
}
