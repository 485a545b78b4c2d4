/*
 * Binds layout_logout, a RelativeLayout root also exposed as logoutView, holding an email label, a
 * logout button, an expiration hint and two further text views. After inflate, bind looks up each
 * child by ID and returns the holder only if all five are found. Otherwise it throws a
 * NullPointerException naming the failing ID.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class LayoutLogoutBinding implements ViewBinding {
	
	private final RelativeLayout rootView;
	public final TextView emailTextView;
	public final Button logoutButton;
	public final RelativeLayout logoutView;
	public final TextView tvExpirationHint;
	public final TextView txt3, txt4;
	
	private LayoutLogoutBinding(
			RelativeLayout rootView,
			TextView emailTextView,
			Button logoutButton,
			RelativeLayout logoutView,
			TextView tvExpirationHint,
			TextView txt3,
			TextView txt4) {
		
        this.rootView = rootView;
        this.emailTextView = emailTextView;
        this.logoutButton = logoutButton;
        this.logoutView = logoutView;
        this.tvExpirationHint = tvExpirationHint;
        this.txt3 = txt3;
        this.txt4 = txt4;
    }
	
	
	public RelativeLayout getRoot() {
		return rootView;
    }
	
	public static LayoutLogoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
	
	/**
	 * parent supplies layout params during inflation even though the view is not attached there.
	 * When attachToParent is true, parent must be non-null for addView.
	 */
	public static LayoutLogoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.layout_logout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
	}
	
	public static LayoutLogoutBinding bind(View rootView) {
		int id = R.id.email_text_view;
		TextView emailTextView;
		Button logoutButton;
		RelativeLayout logoutView;
		TextView tvExpirationHint;
		TextView txt3, txt4;
		// The root cast sits between logout_button and tv_expiration_hint in the chain and does
		// not touch id. Example: if txt4 is absent, id ends at R.id.txt4 and that name goes into
		// the message.
		if ((emailTextView = ViewBindings.findChildViewById(rootView, id)) != null &&
				(id = R.id.logout_button) != 0 &&
				(logoutButton = ViewBindings.findChildViewById(rootView, id)) != null &&
				(logoutView = (RelativeLayout) rootView) != null &&
				(id = R.id.tv_expiration_hint) != 0 &&
				(tvExpirationHint = ViewBindings.findChildViewById(rootView, id)) != null &&
				(id = R.id.txt3) != 0 &&
				(txt3 = ViewBindings.findChildViewById(rootView, id)) != null &&
				(id = R.id.txt4) != 0 &&
				(txt4 = ViewBindings.findChildViewById(rootView, id)) != null) {
			// logoutView fills both the root and the logoutView slots.
			return new LayoutLogoutBinding(logoutView, emailTextView, logoutButton, logoutView, tvExpirationHint, txt3, txt4);
		}
		
		String resName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
	}
}
