/*
 * Gives typed access to the main_web_activity layout: a ConstraintLayout root holding two
 * FragmentContainerView hosts, content and player_control_fragment, plus a plain View,
 * player_control_strut. The static inflate overloads create the tree and delegate to bind. bind
 * checks the three ids in that order and either constructs the binding or throws with the name of
 * the first id not found.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class MainWebActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView content;

  @NonNull
  public final FragmentContainerView playerControlFragment;

  /**
   * Declared as plain View, so any view class under player_control_strut passes bind without a
   * type check.
   */
  @NonNull
  public final View playerControlStrut;

  private MainWebActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView content,
      @NonNull FragmentContainerView playerControlFragment, @NonNull View playerControlStrut) {
    this.rootView = rootView;
    this.content = content;
    this.playerControlFragment = playerControlFragment;
    this.playerControlStrut = playerControlStrut;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainWebActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainWebActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater apply the parent's layout
    // params to the root without adding it. When attachToParent is set, the root is added
    // afterwards, so bind always receives the layout root itself.
    View root = inflater.inflate(R.layout.main_web_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainWebActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content;
      FragmentContainerView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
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

      return new MainWebActivityBinding((ConstraintLayout) rootView, content,
          playerControlFragment, playerControlStrut);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
