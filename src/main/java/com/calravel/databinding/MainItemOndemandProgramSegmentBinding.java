/*
 * Binds the main_item_ondemand_program_segment layout, a LinearLayout root with title and
 * description text views, into one object with typed fields. inflate builds the tree without
 * attaching unless asked and passes the root to bind. bind looks up segment_description, then
 * segment_title, and builds the instance only if both exist; otherwise it throws
 * NullPointerException naming the first absent id.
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

import com.calravel.R;

public final class MainItemOndemandProgramSegmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView segmentDescription;

  @NonNull
  public final TextView segmentTitle;

  private MainItemOndemandProgramSegmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView segmentDescription, @NonNull TextView segmentTitle) {
    this.rootView = rootView;
    this.segmentDescription = segmentDescription;
    this.segmentTitle = segmentTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainItemOndemandProgramSegmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainItemOndemandProgramSegmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_item_ondemand_program_segment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainItemOndemandProgramSegmentBinding bind(@NonNull View rootView) {
    int id;
    // Description is searched before title, so when both are absent the error names
    // segment_description.
    missingId: {
      id = R.id.segment_description;
      TextView segmentDescription = ViewBindings.findChildViewById(rootView, id);
      if (segmentDescription == null) {
        break missingId;
      }

      id = R.id.segment_title;
      TextView segmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (segmentTitle == null) {
        break missingId;
      }

      // The root is cast, not looked up by id, so it must itself be a LinearLayout or a
      // ClassCastException follows.
      return new MainItemOndemandProgramSegmentBinding((LinearLayout) rootView, segmentDescription,
          segmentTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
