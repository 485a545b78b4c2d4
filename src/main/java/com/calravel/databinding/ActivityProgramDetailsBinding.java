/*
 * Binds the program details layout under a RelativeLayout root: date navigation buttons and a date
 * label, a list, a progress bar, and the player control fragment container with its strut. inflate
 * creates the view tree and passes it to bind, and bind can also wrap a view inflated elsewhere.
 * Every field is required, so a binding either has all eight views or is never created.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class ActivityProgramDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonNextDate;

  @NonNull
  public final Button buttonPrevDate;

  @NonNull
  public final FrameLayout datePanel;

  @NonNull
  public final ListView list;

  @NonNull
  public final FragmentContainerView playerControlFragment;

  @NonNull
  public final View playerControlStrut;

  @NonNull
  public final TextView programDate;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded.
   */
  private ActivityProgramDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonNextDate, @NonNull Button buttonPrevDate,
      @NonNull FrameLayout datePanel, @NonNull ListView list,
      @NonNull FragmentContainerView playerControlFragment, @NonNull View playerControlStrut,
      @NonNull TextView programDate, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.buttonNextDate = buttonNextDate;
    this.buttonPrevDate = buttonPrevDate;
    this.datePanel = datePanel;
    this.list = list;
    this.playerControlFragment = playerControlFragment;
    this.playerControlStrut = playerControlStrut;
    this.programDate = programDate;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProgramDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout params from the XML are not applied and the view stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProgramDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, then attaches manually only when asked; in that case parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_program_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProgramDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block: each failed lookup breaks out with id naming that view, so checks run in
    // declaration order and only the first missing view is reported; e.g. missing both list and
    // progress_bar reports list.
    missingId: {
      id = R.id.button_next_date;
      Button buttonNextDate = ViewBindings.findChildViewById(rootView, id);
      if (buttonNextDate == null) {
        break missingId;
      }

      id = R.id.button_prev_date;
      Button buttonPrevDate = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrevDate == null) {
        break missingId;
      }

      id = R.id.date_panel;
      FrameLayout datePanel = ViewBindings.findChildViewById(rootView, id);
      if (datePanel == null) {
        break missingId;
      }

      id = R.id.list;
      // The generic lookup casts on assignment, so a view with this id but of another type throws
      // ClassCastException here instead of breaking.
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.player_control_fragment;
      FragmentContainerView playerControlFragment = ViewBindings.findChildViewById(rootView, id);
      if (playerControlFragment == null) {
        break missingId;
      }

      id = R.id.player_control_strut;
      View playerControlStrut = ViewBindings.findChildViewById(rootView, id);
      if (playerControlStrut == null) {
        break missingId;
      }

      id = R.id.program_date;
      TextView programDate = ViewBindings.findChildViewById(rootView, id);
      if (programDate == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ActivityProgramDetailsBinding((RelativeLayout) rootView, buttonNextDate,
          buttonPrevDate, datePanel, list, playerControlFragment, playerControlStrut, programDate,
          progressBar);
    }
    // Converts the stored id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
