/*
 * Binds the segment details activity screen: an ad container, two fragment containers, a strut
 * view, a progress bar and an UnderwritingView, all under a ConstraintLayout root. inflate creates
 * the screen and gives its root to bind, which looks up the six children in field order and either
 * returns a holder with all of them or throws a NullPointerException naming the first missing ID.
 * This class only locates the fragment containers and adds no fragments to them.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;
import com.calravel.pma.feature.main.view.UnderwritingView;

public final class MainActivitySegmentDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout adContainerView;

  @NonNull
  public final FragmentContainerView contentRoot;

  @NonNull
  public final FragmentContainerView playerControlFragment;

  /**
   * Typed as plain View, so bind requires only that some view carries this ID, whatever its class.
   */
  @NonNull
  public final View playerControlStrut;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final UnderwritingView underwritingAdView;

  private MainActivitySegmentDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout adContainerView, @NonNull FragmentContainerView contentRoot,
      @NonNull FragmentContainerView playerControlFragment, @NonNull View playerControlStrut,
      @NonNull ProgressBar progressBar, @NonNull UnderwritingView underwritingAdView) {
    this.rootView = rootView;
    this.adContainerView = adContainerView;
    this.contentRoot = contentRoot;
    this.playerControlFragment = playerControlFragment;
    this.playerControlStrut = playerControlStrut;
    this.progressBar = progressBar;
    this.underwritingAdView = underwritingAdView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivitySegmentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivitySegmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout parameters for it even though the root is
    // attached, if at all, only by the addView below.
    View root = inflater.inflate(R.layout.main_activity_segment_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivitySegmentDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.adContainerView;
      // findChildViewById searches the root's descendants, not the root itself, so each view may
      // sit at any depth below it; a null result means no descendant carries the ID.
      LinearLayout adContainerView = ViewBindings.findChildViewById(rootView, R.id.adContainerView);
      if (adContainerView == null) {
        break missingId;
      }

      id = R.id.contentRoot;
      FragmentContainerView contentRoot = ViewBindings.findChildViewById(rootView, R.id.contentRoot);
      if (contentRoot == null) {
        break missingId;
      }

      id = R.id.player_control_fragment;
      FragmentContainerView playerControlFragment = ViewBindings.findChildViewById(rootView, R.id.player_control_fragment);
      if (playerControlFragment == null) {
        break missingId;
      }

      id = R.id.player_control_strut;
      View playerControlStrut = ViewBindings.findChildViewById(rootView, R.id.player_control_strut);
      if (playerControlStrut == null) {
        break missingId;
      }

      // The progress bar is the fifth lookup, so its ID is reported only when the first four views
      // were all found.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progress_bar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.underwritingAdView;
      UnderwritingView underwritingAdView = ViewBindings.findChildViewById(rootView, R.id.underwritingAdView);
      if (underwritingAdView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a ConstraintLayout.
      return new MainActivitySegmentDetailsBinding((ConstraintLayout) rootView, adContainerView,
          contentRoot, playerControlFragment, playerControlStrut, progressBar, underwritingAdView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
