/*
 * Binds a layout with a LinearLayout root and one required TextView child, giving callers typed
 * access without further lookups. Both inflate overloads inflate the layout detached and pass the
 * result to bind, and bind can also be called on a root inflated elsewhere. If the child cannot be
 * found, bind throws a NullPointerException carrying the resource name of the missing id.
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

public final class PbsVisualGridV2ItemDayDelimiterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView pbsScheduleVisualDayDelimiter;

  private PbsVisualGridV2ItemDayDelimiterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView pbsScheduleVisualDayDelimiter) {
    this.rootView = rootView;
    this.pbsScheduleVisualDayDelimiter = pbsScheduleVisualDayDelimiter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PbsVisualGridV2ItemDayDelimiterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PbsVisualGridV2ItemDayDelimiterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pbs_visual_grid_v2_item_day_delimiter, parent, false);
    // A true attachToParent needs a non-null parent. The one-argument overload passes null
    // together with false, so it never reaches this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PbsVisualGridV2ItemDayDelimiterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pbs_schedule_visual_day_delimiter;
      TextView pbsScheduleVisualDayDelimiter = ViewBindings.findChildViewById(rootView, id);
      if (pbsScheduleVisualDayDelimiter == null) {
        break missingId;
      }

      // The cast holds only if the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new PbsVisualGridV2ItemDayDelimiterBinding((LinearLayout) rootView,
          pbsScheduleVisualDayDelimiter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
