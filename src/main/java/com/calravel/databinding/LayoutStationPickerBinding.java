/*
 * Binds the station picker layout, whose LinearLayout root also serves as indicatorContainer. bind
 * looks up the pageIndicator and tabs views beneath the root and builds the binding only if both
 * exist. inflate creates the tree from the layout resource and runs through the same bind.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;
import com.calravel.pma.common.android.widget.CirclePageIndicator;
import com.calravel.pma.feature.main.view.PagedTabsView;

public final class LayoutStationPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout indicatorContainer;

  @NonNull
  public final CirclePageIndicator pageIndicator;

  @NonNull
  public final PagedTabsView tabs;

  private LayoutStationPickerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout indicatorContainer, @NonNull CirclePageIndicator pageIndicator,
      @NonNull PagedTabsView tabs) {
    this.rootView = rootView;
    this.indicatorContainer = indicatorContainer;
    this.pageIndicator = pageIndicator;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStationPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStationPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; the branch below attaches it and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_station_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStationPickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No id is assigned for this step because the root needs no lookup and cannot be missing. A
      // root of another type throws ClassCastException here, before either search runs.
      LinearLayout indicatorContainer = (LinearLayout) rootView;

      // First write to id. If pageIndicator is missing, the break leaves this id for the message,
      // and tabs is never searched.
      id = R.id.pageIndicator;
      CirclePageIndicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.tabs;
      PagedTabsView tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      return new LayoutStationPickerBinding((LinearLayout) rootView, indicatorContainer,
          pageIndicator, tabs);
    }
    // Reached only by a break; the failed id's resource name is placed in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
