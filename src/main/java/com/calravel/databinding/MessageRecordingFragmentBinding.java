/*
 * Binds the message_recording_fragment layout, a ConstraintLayout with recording controls,
 * question and disclaimer texts, an AnimationView and two nested button bindings. inflate builds
 * the view tree and passes its root to bind, which resolves nine ids in order. For replay and
 * send, bind hands each found view to MessageRecordingButtonLayoutBinding.bind, so each gets its
 * own icon and text references. Callers then read the result through its final fields and getRoot.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;
import com.calravel.pma.feature.messagerecording.view.AnimationView;

public final class MessageRecordingFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView audioRecordModeSwitch;

  @NonNull
  public final TextView disclaimer;

  @NonNull
  public final ImageView openVideoFromGallery;

  @NonNull
  public final TextView question;

  @NonNull
  public final ImageView recIv;

  /**
   * replay and send hold whole nested bindings rather than views; the view found under each id is
   * reached through the nested binding's getRoot.
   */
  @NonNull
  public final MessageRecordingButtonLayoutBinding replay;

  @NonNull
  public final MessageRecordingButtonLayoutBinding send;

  /**
   * A view of any class other than AnimationView under the top id fails with ClassCastException
   * during bind.
   */
  @NonNull
  public final AnimationView top;

  @NonNull
  public final ImageView videoRecordModeSwitch;

  private MessageRecordingFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView audioRecordModeSwitch, @NonNull TextView disclaimer,
      @NonNull ImageView openVideoFromGallery, @NonNull TextView question,
      @NonNull ImageView recIv, @NonNull MessageRecordingButtonLayoutBinding replay,
      @NonNull MessageRecordingButtonLayoutBinding send, @NonNull AnimationView top,
      @NonNull ImageView videoRecordModeSwitch) {
    this.rootView = rootView;
    this.audioRecordModeSwitch = audioRecordModeSwitch;
    this.disclaimer = disclaimer;
    this.openVideoFromGallery = openVideoFromGallery;
    this.question = question;
    this.recIv = recIv;
    this.replay = replay;
    this.send = send;
    this.top = top;
    this.videoRecordModeSwitch = videoRecordModeSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageRecordingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageRecordingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.message_recording_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageRecordingFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.audio_record_mode_switch;
      ImageView audioRecordModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (audioRecordModeSwitch == null) {
        break missingId;
      }

      id = R.id.disclaimer;
      TextView disclaimer = ViewBindings.findChildViewById(rootView, id);
      if (disclaimer == null) {
        break missingId;
      }

      id = R.id.open_video_from_gallery;
      ImageView openVideoFromGallery = ViewBindings.findChildViewById(rootView, id);
      if (openVideoFromGallery == null) {
        break missingId;
      }

      id = R.id.question;
      TextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.rec_iv;
      ImageView recIv = ViewBindings.findChildViewById(rootView, id);
      if (recIv == null) {
        break missingId;
      }

      id = R.id.replay;
      // Fetched as plain View; the nested bind that follows checks for icon and text inside it and
      // casts it to LinearLayout.
      View replay = ViewBindings.findChildViewById(rootView, id);
      if (replay == null) {
        break missingId;
      }
      // Failures inside the nested bind propagate directly. Its exception names icon or text, not
      // replay, and this method's own throw is skipped.
      MessageRecordingButtonLayoutBinding binding_replay = MessageRecordingButtonLayoutBinding.bind(replay);

      id = R.id.send;
      View send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }
      // Same nesting as replay. Because each nested bind searches only its own view, the two icon
      // and text pairs resolve separately even though they share ids.
      MessageRecordingButtonLayoutBinding binding_send = MessageRecordingButtonLayoutBinding.bind(send);

      id = R.id.top;
      AnimationView top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.video_record_mode_switch;
      ImageView videoRecordModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (videoRecordModeSwitch == null) {
        break missingId;
      }

      return new MessageRecordingFragmentBinding((ConstraintLayout) rootView,
          audioRecordModeSwitch, disclaimer, openVideoFromGallery, question, recIv, binding_replay,
          binding_send, top, videoRecordModeSwitch);
    }
    // Example: if the first five views and replay resolve but send is absent, id holds R.id.send
    // and the message ends in id/send. top and video_record_mode_switch are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
