/*
 * Binds the video player screen layout under a RelativeLayout root: a VideoPlayerView inside a
 * ConstraintLayout holder, a remote cast mini controller, and an icon with title, subtitle,
 * collection and description text in a details row. inflate creates the view tree and hands its
 * root to bind, which looks up every required view by id and either returns a fully populated
 * binding or throws NullPointerException naming the first missing id. bind also accepts a view
 * inflated elsewhere, as long as it has this structure.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;
import com.calravel.player.remote.cast.view.RemoteCastMiniController;
import com.calravel.pra.player.view.VideoPlayerView;

public final class ActivityVideoPlayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView covePassportIcon;

  @NonNull
  public final RemoteCastMiniController remotePlayerControl;

  @NonNull
  public final TextView videoCollection;

  @NonNull
  public final TextView videoDescription;

  @NonNull
  public final LinearLayout videoDetails;

  @NonNull
  public final VideoPlayerView videoPlayerView;

  @NonNull
  public final TextView videoSubtitle;

  @NonNull
  public final TextView videoTitle;

  @NonNull
  public final ConstraintLayout videoViewHolder;

  /**
   * Private; bind is the only caller, so no field is ever null.
   */
  private ActivityVideoPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView covePassportIcon, @NonNull RemoteCastMiniController remotePlayerControl,
      @NonNull TextView videoCollection, @NonNull TextView videoDescription,
      @NonNull LinearLayout videoDetails, @NonNull VideoPlayerView videoPlayerView,
      @NonNull TextView videoSubtitle, @NonNull TextView videoTitle,
      @NonNull ConstraintLayout videoViewHolder) {
    this.rootView = rootView;
    this.covePassportIcon = covePassportIcon;
    this.remotePlayerControl = remotePlayerControl;
    this.videoCollection = videoCollection;
    this.videoDescription = videoDescription;
    this.videoDetails = videoDetails;
    this.videoPlayerView = videoPlayerView;
    this.videoSubtitle = videoSubtitle;
    this.videoTitle = videoTitle;
    this.videoViewHolder = videoViewHolder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation; the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets the inflater attach; addView below does that, and it needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPlayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order of the fields, and a break leaves id on the failed lookup; e.g. a
    // layout missing both videoTitle and videoViewHolder reports videoTitle.
    missingId: {
      id = R.id.covePassportIcon;
      ImageView covePassportIcon = ViewBindings.findChildViewById(rootView, id);
      if (covePassportIcon == null) {
        break missingId;
      }

      id = R.id.remote_player_control;
      // A view with this id that is not a RemoteCastMiniController throws ClassCastException at
      // this assignment rather than taking the missing-id path.
      RemoteCastMiniController remotePlayerControl = ViewBindings.findChildViewById(rootView, id);
      if (remotePlayerControl == null) {
        break missingId;
      }

      id = R.id.videoCollection;
      TextView videoCollection = ViewBindings.findChildViewById(rootView, id);
      if (videoCollection == null) {
        break missingId;
      }

      id = R.id.videoDescription;
      TextView videoDescription = ViewBindings.findChildViewById(rootView, id);
      if (videoDescription == null) {
        break missingId;
      }

      id = R.id.videoDetails;
      LinearLayout videoDetails = ViewBindings.findChildViewById(rootView, id);
      if (videoDetails == null) {
        break missingId;
      }

      id = R.id.videoPlayerView;
      // Searches only the descendants of rootView, so the id may sit at any depth below the root
      // but not on the root itself.
      VideoPlayerView videoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerView == null) {
        break missingId;
      }

      id = R.id.videoSubtitle;
      TextView videoSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (videoSubtitle == null) {
        break missingId;
      }

      id = R.id.videoTitle;
      TextView videoTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoTitle == null) {
        break missingId;
      }

      id = R.id.videoViewHolder;
      ConstraintLayout videoViewHolder = ViewBindings.findChildViewById(rootView, id);
      if (videoViewHolder == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, else ClassCastException is thrown after all nine
      // lookups succeed.
      return new ActivityVideoPlayerBinding((RelativeLayout) rootView, covePassportIcon,
          remotePlayerControl, videoCollection, videoDescription, videoDetails, videoPlayerView,
          videoSubtitle, videoTitle, videoViewHolder);
    }
    // Reached only through a break; the resource name, rather than the raw integer, goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
