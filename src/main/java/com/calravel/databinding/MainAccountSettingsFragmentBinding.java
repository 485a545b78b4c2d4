/*
 * Binds the account settings screen: delete and logout buttons plus an email input and its
 * surrounding label, under a ConstraintLayout root. inflate builds the screen and feeds its root
 * to bind, which must find all four views by ID; the first absent one ends the labeled block and
 * is reported in a NullPointerException. Callers reach the root through getRoot and the children
 * through the public final fields.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calravel.R;

public final class MainAccountSettingsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonAccountDelete;

  @NonNull
  public final MaterialButton buttonAccountLogout;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextInputLayout emailLabel;

  private MainAccountSettingsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonAccountDelete, @NonNull MaterialButton buttonAccountLogout,
      @NonNull TextInputEditText email, @NonNull TextInputLayout emailLabel) {
    this.rootView = rootView;
    this.buttonAccountDelete = buttonAccountDelete;
    this.buttonAccountLogout = buttonAccountLogout;
    this.email = email;
    this.emailLabel = emailLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainAccountSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainAccountSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment false keeps the return value at the screen root, which bind needs; addView then
    // attaches it when asked, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.main_account_settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainAccountSettingsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first; breaking out jumps past the return to the throw below with id
    // naming the view just searched for.
    missingId: {
      id = R.id.button_account_delete;
      MaterialButton buttonAccountDelete = ViewBindings.findChildViewById(rootView, R.id.button_account_delete);
      if (buttonAccountDelete == null) {
        break missingId;
      }

      id = R.id.button_account_logout;
      MaterialButton buttonAccountLogout = ViewBindings.findChildViewById(rootView, R.id.button_account_logout);
      if (buttonAccountLogout == null) {
        break missingId;
      }

      id = R.id.email;
      TextInputEditText email = ViewBindings.findChildViewById(rootView, R.id.email);
      if (email == null) {
        break missingId;
      }

      // The label and the input are separate lookups, so a layout that keeps the input but drops
      // the label still fails, naming email_label.
      id = R.id.email_label;
      TextInputLayout emailLabel = ViewBindings.findChildViewById(rootView, R.id.email_label);
      if (emailLabel == null) {
        break missingId;
      }

      return new MainAccountSettingsFragmentBinding((ConstraintLayout) rootView,
          buttonAccountDelete, buttonAccountLogout, email, emailLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
