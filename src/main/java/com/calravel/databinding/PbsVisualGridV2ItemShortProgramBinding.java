/*
 * Binds a layout made of a FrameLayout root alone, giving callers a typed getRoot and nothing
 * else.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

public final class PbsVisualGridV2ItemShortProgramBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private PbsVisualGridV2ItemShortProgramBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PbsVisualGridV2ItemShortProgramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PbsVisualGridV2ItemShortProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout params because attachment is false here. The
    // view is added afterwards if attachToParent is set, so the binding's root is always the
    // inflated FrameLayout rather than the parent.
    View root = inflater.inflate(R.layout.pbs_visual_grid_v2_item_short_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PbsVisualGridV2ItemShortProgramBinding bind(@NonNull View rootView) {
    // Guards against callers that pass null despite the annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PbsVisualGridV2ItemShortProgramBinding((FrameLayout) rootView);
  }
}
