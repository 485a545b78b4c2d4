/*
 * Binds a FrameLayout-rooted player control layout that nests two included layouts and a
 * FragmentContainerView. For each included layout, bind finds the child's root by id and hands it
 * to that layout's own binding class, so the outer binding holds nested bindings instead of raw
 * views. The lookups run in a fixed order, and any missing id ends in a NullPointerException that
 * names it.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class PlayerFragmentPlayerControlBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LayoutPlayerCollapsedPromptBinding collapsedPrompt;

  @NonNull
  public final LayoutPlayerExpandedBinding expanded;

  @NonNull
  public final FragmentContainerView playerControlCollapsedFragment;

  private PlayerFragmentPlayerControlBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutPlayerCollapsedPromptBinding collapsedPrompt,
      @NonNull LayoutPlayerExpandedBinding expanded,
      @NonNull FragmentContainerView playerControlCollapsedFragment) {
    this.rootView = rootView;
    this.collapsedPrompt = collapsedPrompt;
    this.expanded = expanded;
    this.playerControlCollapsedFragment = playerControlCollapsedFragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerFragmentPlayerControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerFragmentPlayerControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.player_fragment_player_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerFragmentPlayerControlBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.collapsed_prompt;
      // Found as a plain View because it is the root of an included layout. Its typed children are
      // resolved by the nested bind call below.
      View collapsedPrompt = ViewBindings.findChildViewById(rootView, id);
      if (collapsedPrompt == null) {
        break missingId;
      }
      // The nested bind runs before the next id is searched. If it throws, its exception
      // propagates out of this method unchanged, and this method's missing-id message is never
      // built.
      LayoutPlayerCollapsedPromptBinding binding_collapsedPrompt = LayoutPlayerCollapsedPromptBinding.bind(collapsedPrompt);

      id = R.id.expanded;
      View expanded = ViewBindings.findChildViewById(rootView, id);
      if (expanded == null) {
        break missingId;
      }
      LayoutPlayerExpandedBinding binding_expanded = LayoutPlayerExpandedBinding.bind(expanded);

      id = R.id.player_control_collapsed_fragment;
      // Only the container itself is bound here; no fragment inside it is looked up by this
      // binding.
      FragmentContainerView playerControlCollapsedFragment = ViewBindings.findChildViewById(rootView, id);
      if (playerControlCollapsedFragment == null) {
        break missingId;
      }

      return new PlayerFragmentPlayerControlBinding((FrameLayout) rootView, binding_collapsedPrompt,
          binding_expanded, playerControlCollapsedFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
