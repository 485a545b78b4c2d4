/*
 * Binds a layout that is inflated straight into a required parent, treating that parent as the
 * root and collecting five child views beneath it: a LinearLayout pane, three TextViews and a
 * Table. inflate adds the layout to the parent and then calls bind on the parent. bind can also be
 * called on any view that already contains these ids. It searches the ids in declaration order and
 * throws a NullPointerException naming the first one that is absent.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;
import com.calravel.pma.feature.nowplaying.view.Table;

import java.util.Objects;

public final class PlayerNowPlayingExpandedBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout nowPlayingProgramPane;

  @NonNull
  public final TextView onDemandPlayingTextView;

  @NonNull
  public final TextView programName;

  @NonNull
  public final TextView programPeriod;

  @NonNull
  public final Table scheduleView;

  private PlayerNowPlayingExpandedBinding(@NonNull View rootView,
      @NonNull LinearLayout nowPlayingProgramPane, @NonNull TextView onDemandPlayingTextView,
      @NonNull TextView programName, @NonNull TextView programPeriod,
      @NonNull Table scheduleView) {
    this.rootView = rootView;
    this.nowPlayingProgramPane = nowPlayingProgramPane;
    this.onDemandPlayingTextView = onDemandPlayingTextView;
    this.programName = programName;
    this.programPeriod = programPeriod;
    this.scheduleView = scheduleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerNowPlayingExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Throws a NullPointerException with the message parent before any inflation when no parent is
    // given.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.player__now_playing_expanded, parent);
    // Because the parent is bound rather than the inflated result, getRoot returns the parent,
    // which may hold other children besides this layout's views.
    return bind(parent);
  }

  @NonNull
  public static PlayerNowPlayingExpandedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.nowPlayingProgramPane;
      LinearLayout nowPlayingProgramPane = ViewBindings.findChildViewById(rootView, id);
      if (nowPlayingProgramPane == null) {
        break missingId;
      }

      id = R.id.onDemandPlayingTextView;
      TextView onDemandPlayingTextView = ViewBindings.findChildViewById(rootView, id);
      if (onDemandPlayingTextView == null) {
        break missingId;
      }

      id = R.id.programName;
      TextView programName = ViewBindings.findChildViewById(rootView, id);
      if (programName == null) {
        break missingId;
      }

      id = R.id.programPeriod;
      TextView programPeriod = ViewBindings.findChildViewById(rootView, id);
      if (programPeriod == null) {
        break missingId;
      }

      // This is the last lookup. If only scheduleView is missing, id equals R.id.scheduleView when
      // the block exits, and the message names that entry.
      id = R.id.scheduleView;
      Table scheduleView = ViewBindings.findChildViewById(rootView, id);
      if (scheduleView == null) {
        break missingId;
      }

      return new PlayerNowPlayingExpandedBinding(rootView, nowPlayingProgramPane,
          onDemandPlayingTextView, programName, programPeriod, scheduleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
