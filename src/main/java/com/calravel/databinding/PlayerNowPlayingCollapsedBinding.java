/*
 * Binds a layout whose views are inflated directly into a caller-supplied parent, so the parent
 * itself serves as the root. The binding records two TextViews found beneath that parent.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

import java.util.Objects;

public final class PlayerNowPlayingCollapsedBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView nowPlayingTextView;

  @NonNull
  public final TextView onAirNowTextView;

  private PlayerNowPlayingCollapsedBinding(@NonNull View rootView,
      @NonNull TextView nowPlayingTextView, @NonNull TextView onAirNowTextView) {
    this.rootView = rootView;
    this.nowPlayingTextView = nowPlayingTextView;
    this.onAirNowTextView = onAirNowTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * This inflate requires a parent and has no detached variant. Inflating with a parent and no
   * attach flag adds the layout's views to that parent, and bind is then run on the parent rather
   * than on an inflated root.
   */
  @NonNull
  public static PlayerNowPlayingCollapsedBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.player__now_playing_collapsed, parent);
    return bind(parent);
  }

  @NonNull
  public static PlayerNowPlayingCollapsedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.nowPlayingTextView;
      TextView nowPlayingTextView = ViewBindings.findChildViewById(rootView, id);
      if (nowPlayingTextView == null) {
        break missingId;
      }

      id = R.id.onAirNowTextView;
      TextView onAirNowTextView = ViewBindings.findChildViewById(rootView, id);
      if (onAirNowTextView == null) {
        break missingId;
      }

      // No cast is applied, so the root is kept as the plain View that was passed in, which after
      // inflate is the parent itself.
      return new PlayerNowPlayingCollapsedBinding(rootView, nowPlayingTextView, onAirNowTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
