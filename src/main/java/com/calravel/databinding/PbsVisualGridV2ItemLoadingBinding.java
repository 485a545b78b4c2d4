/*
 * Binds a LinearLayout-rooted layout that must contain one FrameLayout under the same id that the
 * day delimiter layout uses for a TextView. Inflation always runs detached, then the optional
 * attach, then bind. bind looks the id up and, if it is absent, throws a NullPointerException
 * naming it.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class PbsVisualGridV2ItemLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as FrameLayout here, while the same field name in the day delimiter binding is a
   * TextView, so code handling both bindings must not treat the two fields as interchangeable.
   */
  @NonNull
  public final FrameLayout pbsScheduleVisualDayDelimiter;

  private PbsVisualGridV2ItemLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout pbsScheduleVisualDayDelimiter) {
    this.rootView = rootView;
    this.pbsScheduleVisualDayDelimiter = pbsScheduleVisualDayDelimiter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PbsVisualGridV2ItemLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PbsVisualGridV2ItemLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pbs_visual_grid_v2_item_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PbsVisualGridV2ItemLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pbs_schedule_visual_day_delimiter;
      FrameLayout pbsScheduleVisualDayDelimiter = ViewBindings.findChildViewById(rootView, id);
      if (pbsScheduleVisualDayDelimiter == null) {
        break missingId;
      }

      return new PbsVisualGridV2ItemLoadingBinding((LinearLayout) rootView,
          pbsScheduleVisualDayDelimiter);
    }
    // Reached only through break missingId, so id still holds the single id that was looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
