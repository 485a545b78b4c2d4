/*
 * Binds the share bookmark form of three edit fields for message, subject and recipient under a
 * LinearLayout root. inflate creates the form and passes its root to bind, which checks the fields
 * in the order message, subject, to and throws a NullPointerException naming the first missing
 * one; on success it returns a holder whose fields are never null.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class MainActivityShareBookmarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText messageField;

  @NonNull
  public final EditText subjectField;

  @NonNull
  public final EditText toField;

  /**
   * Only bind calls this, after each field has passed its null check.
   */
  private MainActivityShareBookmarkBinding(@NonNull LinearLayout rootView,
      @NonNull EditText messageField, @NonNull EditText subjectField, @NonNull EditText toField) {
    this.rootView = rootView;
    this.messageField = messageField;
    this.subjectField = subjectField;
    this.toField = toField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityShareBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityShareBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the parent is used only during inflation and the form stays
    // detached until the caller adds it.
    View root = inflater.inflate(R.layout.main_activity_share_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityShareBookmarkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.messageField;
      EditText messageField = ViewBindings.findChildViewById(rootView, R.id.messageField);
      if (messageField == null) {
        break missingId;
      }

      id = R.id.subjectField;
      EditText subjectField = ViewBindings.findChildViewById(rootView, R.id.subjectField);
      if (subjectField == null) {
        break missingId;
      }

      // Example: a layout with messageField and subjectField but no toField reaches this lookup,
      // gets null, breaks out and reports the resource name of toField.
      id = R.id.toField;
      EditText toField = ViewBindings.findChildViewById(rootView, R.id.toField);
      if (toField == null) {
        break missingId;
      }

      return new MainActivityShareBookmarkBinding((LinearLayout) rootView, messageField,
          subjectField, toField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
