/*
 * Binds the collapsed-player prompt layout, whose LinearLayout root doubles as promptPanel. bind
 * finds cancel, prompt_message, prompt_play_button and prompt_title beneath the root and builds
 * the binding only when all four exist. inflate creates the tree from the layout resource and ends
 * in the same bind.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class LayoutPlayerCollapsedPromptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton cancel;

  @NonNull
  public final TextView promptMessage;

  @NonNull
  public final LinearLayout promptPanel;

  @NonNull
  public final ImageButton promptPlayButton;

  @NonNull
  public final TextView promptTitle;

  private LayoutPlayerCollapsedPromptBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton cancel, @NonNull TextView promptMessage,
      @NonNull LinearLayout promptPanel, @NonNull ImageButton promptPlayButton,
      @NonNull TextView promptTitle) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.promptMessage = promptMessage;
    this.promptPanel = promptPanel;
    this.promptPlayButton = promptPlayButton;
    this.promptTitle = promptTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlayerCollapsedPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlayerCollapsedPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params while attaching is left to the branch below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_player_collapsed_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlayerCollapsedPromptBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow field order, and the first null leaves its id in id for the message after the
    // block. For example, a missing cancel is reported even if prompt_title is also absent.
    missingId: {
      id = R.id.cancel;
      ImageButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.prompt_message;
      TextView promptMessage = ViewBindings.findChildViewById(rootView, id);
      if (promptMessage == null) {
        break missingId;
      }

      // This is the same object as rootView, so promptPanel and getRoot return one view. A root
      // that is not a LinearLayout fails at this cast.
      LinearLayout promptPanel = (LinearLayout) rootView;

      id = R.id.prompt_play_button;
      ImageButton promptPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (promptPlayButton == null) {
        break missingId;
      }

      id = R.id.prompt_title;
      TextView promptTitle = ViewBindings.findChildViewById(rootView, id);
      if (promptTitle == null) {
        break missingId;
      }

      return new LayoutPlayerCollapsedPromptBinding((LinearLayout) rootView, cancel, promptMessage,
          promptPanel, promptPlayButton, promptTitle);
    }
    // Only a break reaches here, and id is then the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
