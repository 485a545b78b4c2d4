/*
 * Binds a station list item: three text views for distance, name and tag under a RelativeLayout
 * root. inflate creates the item and delegates to bind; bind fetches the children in the order
 * distance, name, tag, stops at the first one not found and throws a NullPointerException naming
 * it, otherwise returns the holder.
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

public final class LocalStationItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addStationDistance;

  @NonNull
  public final TextView addStationName;

  @NonNull
  public final TextView addStationTag;

  /**
   * Private so instances come only from bind, which has checked every argument for null first.
   */
  private LocalStationItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addStationDistance, @NonNull TextView addStationName,
      @NonNull TextView addStationTag) {
    this.rootView = rootView;
    this.addStationDistance = addStationDistance;
    this.addStationName = addStationName;
    this.addStationTag = addStationTag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalStationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalStationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.local_station_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalStationItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Example: if the name view is missing but distance is present, id is left at
      // add_station_name when the break fires, and the message ends with that resource name.
      id = R.id.add_station_distance;
      TextView addStationDistance = ViewBindings.findChildViewById(rootView, R.id.add_station_distance);
      if (addStationDistance == null) {
        break missingId;
      }

      id = R.id.add_station_name;
      TextView addStationName = ViewBindings.findChildViewById(rootView, R.id.add_station_name);
      if (addStationName == null) {
        break missingId;
      }

      id = R.id.add_station_tag;
      TextView addStationTag = ViewBindings.findChildViewById(rootView, R.id.add_station_tag);
      if (addStationTag == null) {
        break missingId;
      }

      // The root cast to RelativeLayout throws ClassCastException if bind is handed a view of
      // another type.
      return new LocalStationItemBinding((RelativeLayout) rootView, addStationDistance,
          addStationName, addStationTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
