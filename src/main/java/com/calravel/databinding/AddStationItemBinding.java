/*
 * Binds a list item layout with a station name and a tag text under a RelativeLayout root; inflate
 * creates it, and bind fetches both TextViews by id, throwing NullPointerException that names
 * whichever one is missing first.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class AddStationItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addStationName;

  @NonNull
  public final TextView addStationTag;

  private AddStationItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addStationName, @NonNull TextView addStationTag) {
    this.rootView = rootView;
    this.addStationName = addStationName;
    this.addStationTag = addStationTag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddStationItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddStationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaches only on request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.add_station_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddStationItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // add_station_name is checked first, so if both are missing the message names it.
    missingId: {
      id = R.id.add_station_name;
      TextView addStationName = ViewBindings.findChildViewById(rootView, id);
      if (addStationName == null) {
        break missingId;
      }

      id = R.id.add_station_tag;
      TextView addStationTag = ViewBindings.findChildViewById(rootView, id);
      if (addStationTag == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a RelativeLayout.
      return new AddStationItemBinding((RelativeLayout) rootView, addStationName, addStationTag);
    }
    // id holds the lookup that returned null; its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
