/*
 * Binds a LinearLayout-rooted layout with two TextViews and a nested LinearLayout, and exposes all
 * three as final fields. Callers inflate through either overload, which inflates detached,
 * attaches by hand if asked, and then delegates to bind. bind can also wrap a root inflated
 * elsewhere. It checks the three ids in order and stops at the first one that is missing.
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

public final class PbsVisualGridV2ItemProgramBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView visualDescription;

  @NonNull
  public final LinearLayout visualImages;

  @NonNull
  public final TextView visualTitle;

  private PbsVisualGridV2ItemProgramBinding(@NonNull LinearLayout rootView,
      @NonNull TextView visualDescription, @NonNull LinearLayout visualImages,
      @NonNull TextView visualTitle) {
    this.rootView = rootView;
    this.visualDescription = visualDescription;
    this.visualImages = visualImages;
    this.visualTitle = visualTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PbsVisualGridV2ItemProgramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PbsVisualGridV2ItemProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pbs_visual_grid_v2_item_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PbsVisualGridV2ItemProgramBinding bind(@NonNull View rootView) {
    int id;
    // The label lets each failed lookup jump past the constructor, and id is reassigned before
    // each search so it always names the lookup that failed. For example, if visual_description
    // and visual_images are found but visual_title is not, id equals R.id.visual_title when the
    // block exits and the message names that resource.
    missingId: {
      id = R.id.visual_description;
      TextView visualDescription = ViewBindings.findChildViewById(rootView, id);
      if (visualDescription == null) {
        break missingId;
      }

      id = R.id.visual_images;
      LinearLayout visualImages = ViewBindings.findChildViewById(rootView, id);
      if (visualImages == null) {
        break missingId;
      }

      id = R.id.visual_title;
      TextView visualTitle = ViewBindings.findChildViewById(rootView, id);
      if (visualTitle == null) {
        break missingId;
      }

      return new PbsVisualGridV2ItemProgramBinding((LinearLayout) rootView, visualDescription,
          visualImages, visualTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
