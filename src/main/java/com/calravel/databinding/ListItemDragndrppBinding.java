/*
 * Binds a list row made of a grip handle and two text views. inflate produces the row and hands it
 * to bind, which requires all three children and throws a NullPointerException naming the first
 * missing ID; the root must be a LinearLayout or the final cast fails with ClassCastException.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.GripView;
import com.calravel.R;

public final class ListItemDragndrppBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GripView grip;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  private ListItemDragndrppBinding(@NonNull LinearLayout rootView, @NonNull GripView grip,
      @NonNull TextView text1, @NonNull TextView text2) {
    this.rootView = rootView;
    this.grip = grip;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDragndrppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, if given, only guides inflation; the row is added to it only when attachToParent
   * is true, and a null parent with true would fail at addView.
   */
  @NonNull
  public static ListItemDragndrppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_dragndrpp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDragndrppBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.grip;
      GripView grip = ViewBindings.findChildViewById(rootView, R.id.grip);
      if (grip == null) {
        break missingId;
      }

      // The text views use platform IDs from android.R, so the error text for them comes from the
      // platform package, for example android:id/text1.
      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, android.R.id.text1);
      if (text1 == null) {
        break missingId;
      }

      id = android.R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, android.R.id.text2);
      if (text2 == null) {
        break missingId;
      }

      return new ListItemDragndrppBinding((LinearLayout) rootView, grip, text1, text2);
    }
    // getResourceName turns the stored integer ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
