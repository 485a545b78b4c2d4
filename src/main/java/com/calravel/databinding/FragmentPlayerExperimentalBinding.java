/*
 * Gives typed access to the experimental player layout: a LinearLayout root holding one
 * MaterialButtonToggleGroup. inflate creates the layout and hands it to bind, which finds the
 * toggle group by id or throws an exception naming the missing id.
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
import com.google.android.material.button.MaterialButtonToggleGroup;

public final class FragmentPlayerExperimentalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButtonToggleGroup toggleButtonGroup;

  private FragmentPlayerExperimentalBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButtonToggleGroup toggleButtonGroup) {
    this.rootView = rootView;
    this.toggleButtonGroup = toggleButtonGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerExperimentalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerExperimentalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false, so the parent only supplies layout params. The view is added afterwards only
    // when attachToParent is set, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_player_experimental, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerExperimentalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // There is only one required child, so any failure here reports toggle_button_group.
      id = R.id.toggle_button_group;
      MaterialButtonToggleGroup toggleButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (toggleButtonGroup == null) {
        break missingId;
      }

      return new FragmentPlayerExperimentalBinding((LinearLayout) rootView, toggleButtonGroup);
    }
    // getResourceName gives the full resource name, such as package:id/toggle_button_group, for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
