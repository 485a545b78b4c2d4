/*
 * Binds layout_login, a RelativeLayout root also exposed as loginView, holding name and password
 * fields, a login button and three text views. inflate produces the root, optionally attaches it,
 * and passes it to bind. bind resolves the six children by ID in a fixed order and builds the
 * holder only when all are present; a missing child produces a NullPointerException naming its
 * resource.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class LayoutLoginBinding implements ViewBinding {
	private final RelativeLayout rootView;
	public final TextView loginAdditionalText;
	public final Button loginButton;
	public final EditText loginName;
	public final RelativeLayout loginView;
	public final EditText password;
	public final TextView txt1;
	public final TextView txt2;
	
	private LayoutLoginBinding(
			RelativeLayout rootView,
			TextView loginAdditionalText,
			Button loginButton,
			EditText loginName,
			RelativeLayout loginView,
			EditText password,
			TextView txt1,
			TextView txt2) {

        this.rootView = rootView;
        this.loginAdditionalText = loginAdditionalText;
        this.loginButton = loginButton;
        this.loginName = loginName;
        this.loginView = loginView;
        this.password = password;
        this.txt1 = txt1;
        this.txt2 = txt2;
    }
	
	public RelativeLayout getRoot() {
		return rootView;
    }
	
	public static LayoutLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
	
	/**
	 * attachToParent true needs a non-null parent, since parent.addView is then called. The
	 * one-argument overload passes null and false.
	 */
	public static LayoutLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.layout_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
	}
	
	public static LayoutLoginBinding bind(View rootView) {
		int id = R.id.login_additional_text;
		TextView loginAdditionalText;
		Button loginButton;
		EditText loginName;
		RelativeLayout loginView;
		EditText password;
		TextView txt1, txt2;
		// Search order is login_additional_text, login_button, login_name, the root cast to
		// loginView, password, txt1, then txt2. id changes only before child lookups, so a missing
		// password leaves id at R.id.password and the message reports it.
		if ((loginAdditionalText = ViewBindings.findChildViewById(rootView, id)) != null &&
				(id = R.id.login_button) != 0 &&
				(loginButton = ViewBindings.findChildViewById(rootView, id)) != null &&
				(id = R.id.login_name) != 0 &&
				(loginName = ViewBindings.findChildViewById(rootView, id)) != null &&
				(loginView = (RelativeLayout) rootView) != null &&
				(id = R.id.password) != 0 &&
				(password = ViewBindings.findChildViewById(rootView, id)) != null &&
				(id = R.id.txt1) != 0 &&
				(txt1 = ViewBindings.findChildViewById(rootView, id)) != null &&
				(id = R.id.txt2) != 0 &&
				(txt2 = ViewBindings.findChildViewById(rootView, id)) != null) {
			// loginView appears twice, as root and as the loginView field, so both refer to the
			// same RelativeLayout.
			return new LayoutLoginBinding(loginView, loginAdditionalText, loginButton, loginName, loginView, password, txt1, txt2);
		}
		
		String resName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
	}
}
