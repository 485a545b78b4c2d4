/*
 * Binds the expanded player layout. inflate builds the tree from the layout resource, and bind
 * resolves fourteen required children under a LinearLayout root in field order, stopping at the
 * first one missing. The seek_bar_separator child is not stored as a plain view; it is wrapped in
 * its own LayoutPlayerExpandedSeparatorBinding, reached through seekBarSeparator.getRoot().
 * Separate ids back both next and nextBtn and both prev and prevBtn, and each of the four must be
 * present for bind to succeed.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;
import com.calravel.component.HoloCircularProgressBar;
import com.calravel.pma.feature.share.view.SharePanel;

public final class LayoutPlayerExpandedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closePanelIcon;

  @NonNull
  public final HoloCircularProgressBar holoCircularBufferProgress;

  @NonNull
  public final MediaRouteButton mediaRouteButton;

  @NonNull
  public final ImageButton next;

  @NonNull
  public final ImageButton nextBtn;

  @NonNull
  public final ImageButton playPause;

  @NonNull
  public final LinearLayout playerControls;

  @NonNull
  public final ImageButton prev;

  @NonNull
  public final ImageButton prevBtn;

  @NonNull
  public final FragmentContainerView seekBar;

  /**
   * A nested binding rather than a View; its root is the view with id seek_bar_separator found
   * during bind.
   */
  @NonNull
  public final LayoutPlayerExpandedSeparatorBinding seekBarSeparator;

  @NonNull
  public final SharePanel sharePanel;

  @NonNull
  public final ImageButton stop;

  @NonNull
  public final ImageButton switchToLive;

  /**
   * Called only from bind once every lookup succeeded and the separator was wrapped, so no
   * argument is null.
   */
  private LayoutPlayerExpandedBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closePanelIcon,
      @NonNull HoloCircularProgressBar holoCircularBufferProgress,
      @NonNull MediaRouteButton mediaRouteButton, @NonNull ImageButton next,
      @NonNull ImageButton nextBtn, @NonNull ImageButton playPause,
      @NonNull LinearLayout playerControls, @NonNull ImageButton prev,
      @NonNull ImageButton prevBtn, @NonNull FragmentContainerView seekBar,
      @NonNull LayoutPlayerExpandedSeparatorBinding seekBarSeparator,
      @NonNull SharePanel sharePanel, @NonNull ImageButton stop,
      @NonNull ImageButton switchToLive) {
    this.rootView = rootView;
    this.closePanelIcon = closePanelIcon;
    this.holoCircularBufferProgress = holoCircularBufferProgress;
    this.mediaRouteButton = mediaRouteButton;
    this.next = next;
    this.nextBtn = nextBtn;
    this.playPause = playPause;
    this.playerControls = playerControls;
    this.prev = prev;
    this.prevBtn = prevBtn;
    this.seekBar = seekBar;
    this.seekBarSeparator = seekBarSeparator;
    this.sharePanel = sharePanel;
    this.stop = stop;
    this.switchToLive = switchToLive;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlayerExpandedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlayerExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only shapes the root's layout params; the manual addView
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_player_expanded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlayerExpandedBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each search, so at a break it names the failed view. If next and
    // nextBtn are both absent, id holds R.id.next when the block breaks; only next appears in the
    // message, and nextBtn is never searched.
    missingId: {
      id = R.id.close_panel_icon;
      ImageView closePanelIcon = ViewBindings.findChildViewById(rootView, id);
      if (closePanelIcon == null) {
        break missingId;
      }

      id = R.id.holo_circular_buffer_progress;
      HoloCircularProgressBar holoCircularBufferProgress = ViewBindings.findChildViewById(rootView, id);
      if (holoCircularBufferProgress == null) {
        break missingId;
      }

      id = R.id.media_route_button;
      MediaRouteButton mediaRouteButton = ViewBindings.findChildViewById(rootView, id);
      if (mediaRouteButton == null) {
        break missingId;
      }

      id = R.id.next;
      ImageButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      ImageButton nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.play_pause;
      ImageButton playPause = ViewBindings.findChildViewById(rootView, id);
      if (playPause == null) {
        break missingId;
      }

      id = R.id.player_controls;
      LinearLayout playerControls = ViewBindings.findChildViewById(rootView, id);
      if (playerControls == null) {
        break missingId;
      }

      id = R.id.prev;
      ImageButton prev = ViewBindings.findChildViewById(rootView, id);
      if (prev == null) {
        break missingId;
      }

      id = R.id.prevBtn;
      ImageButton prevBtn = ViewBindings.findChildViewById(rootView, id);
      if (prevBtn == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      // Only the FragmentContainerView with this id is bound; whatever it later hosts is not
      // reachable through this binding.
      FragmentContainerView seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seek_bar_separator;
      // Looked up as a plain View because only its presence is checked here; the typed wrapper is
      // made on the next line.
      View seekBarSeparator = ViewBindings.findChildViewById(rootView, id);
      if (seekBarSeparator == null) {
        break missingId;
      }
      // The nested bind only rejects null, which the check above already rules out, so this call
      // cannot leave the block and id is not changed by it.
      LayoutPlayerExpandedSeparatorBinding binding_seekBarSeparator = LayoutPlayerExpandedSeparatorBinding.bind(seekBarSeparator);

      id = R.id.sharePanel;
      SharePanel sharePanel = ViewBindings.findChildViewById(rootView, id);
      if (sharePanel == null) {
        break missingId;
      }

      id = R.id.stop;
      ImageButton stop = ViewBindings.findChildViewById(rootView, id);
      if (stop == null) {
        break missingId;
      }

      id = R.id.switch_to_live;
      ImageButton switchToLive = ViewBindings.findChildViewById(rootView, id);
      if (switchToLive == null) {
        break missingId;
      }

      // rootView is cast only at this point, so a root of another type throws ClassCastException
      // after all fourteen lookups succeeded.
      return new LayoutPlayerExpandedBinding((LinearLayout) rootView, closePanelIcon,
          holoCircularBufferProgress, mediaRouteButton, next, nextBtn, playPause, playerControls,
          prev, prevBtn, seekBar, binding_seekBarSeparator, sharePanel, stop, switchToLive);
    }
    // Reached only by a break; the resource name of the failed id makes the exception point at the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
