/*
 * Binds the collapsed player layout. inflate builds the view tree, and bind finds five required
 * children by id under a LinearLayout root, returning a binding only when all are present. The
 * fields are public and final, so callers reach the expand and play/pause buttons, their
 * container, the buffering progress bar and the switch-to-live text directly.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class LayoutPlayerCollapsedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton expand;

  @NonNull
  public final ImageButton playPause;

  @NonNull
  public final FrameLayout playPauseContainer;

  @NonNull
  public final ProgressBar progressBarBufferProgress;

  @NonNull
  public final TextView switchToLive;

  private LayoutPlayerCollapsedBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton expand, @NonNull ImageButton playPause,
      @NonNull FrameLayout playPauseContainer, @NonNull ProgressBar progressBarBufferProgress,
      @NonNull TextView switchToLive) {
    this.rootView = rootView;
    this.expand = expand;
    this.playPause = playPause;
    this.playPauseContainer = playPauseContainer;
    this.progressBarBufferProgress = progressBarBufferProgress;
    this.switchToLive = switchToLive;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlayerCollapsedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlayerCollapsedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; it is attached below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_player_collapsed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlayerCollapsedBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first miss. If expand is found but play_pause is
    // not, id still equals R.id.play_pause at the break, that name goes into the exception, and
    // later views are never searched.
    missingId: {
      id = R.id.expand;
      ImageButton expand = ViewBindings.findChildViewById(rootView, id);
      if (expand == null) {
        break missingId;
      }

      id = R.id.play_pause;
      ImageButton playPause = ViewBindings.findChildViewById(rootView, id);
      if (playPause == null) {
        break missingId;
      }

      id = R.id.play_pause_container;
      FrameLayout playPauseContainer = ViewBindings.findChildViewById(rootView, id);
      if (playPauseContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar_buffer_progress;
      ProgressBar progressBarBufferProgress = ViewBindings.findChildViewById(rootView, id);
      if (progressBarBufferProgress == null) {
        break missingId;
      }

      id = R.id.switch_to_live;
      TextView switchToLive = ViewBindings.findChildViewById(rootView, id);
      if (switchToLive == null) {
        break missingId;
      }

      // The root is cast here rather than looked up, so a root that is not a LinearLayout throws
      // ClassCastException even after all five children were found.
      return new LayoutPlayerCollapsedBinding((LinearLayout) rootView, expand, playPause,
          playPauseContainer, progressBarBufferProgress, switchToLive);
    }
    // Runs only after a break, turning the failed id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
