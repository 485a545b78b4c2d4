/*
 * Holds typed references to the views of the main activity layout, so callers avoid repeated id
 * lookups and casts. inflate creates the layout and hands its root to bind, which looks up each
 * required descendant by id and builds the instance through the private constructor; bind can also
 * wrap a view inflated elsewhere. The toolbar area is exposed as a nested LayoutToolbarBinding
 * built from its included view.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;
import com.calravel.player.remote.cast.view.RemoteCastMiniController;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout leftDrawer;

  @NonNull
  public final ConstraintLayout mainContentConstraintLayout;

  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final FragmentContainerView playerControlFragment;

  @NonNull
  public final View playerControlStrut;

  @NonNull
  public final RemoteCastMiniController remotePlayerControl;

  @NonNull
  public final LayoutToolbarBinding toolbarRoot;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull DrawerLayout drawerLayout,
      @NonNull FrameLayout leftDrawer, @NonNull ConstraintLayout mainContentConstraintLayout,
      @NonNull FragmentContainerView navHostFragment,
      @NonNull FragmentContainerView playerControlFragment, @NonNull View playerControlStrut,
      @NonNull RemoteCastMiniController remotePlayerControl,
      @NonNull LayoutToolbarBinding toolbarRoot) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.leftDrawer = leftDrawer;
    this.mainContentConstraintLayout = mainContentConstraintLayout;
    this.navHostFragment = navHostFragment;
    this.playerControlFragment = playerControlFragment;
    this.playerControlStrut = playerControlStrut;
    this.remotePlayerControl = remotePlayerControl;
    this.toolbarRoot = toolbarRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; attaching is done below with addView, and a null
    // parent with attachToParent true throws NullPointerException there.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before searching, so a break leaves it on the first missing
    // view in this order; e.g. if drawer_layout is found but left_drawer is not, the message names
    // left_drawer.
    missingId: {
      id = R.id.drawer_layout;
      // findChildViewById searches the root's descendants, not the root itself, so the root's own
      // id cannot satisfy a lookup.
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.left_drawer;
      FrameLayout leftDrawer = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawer == null) {
        break missingId;
      }

      id = R.id.main_content_constraint_layout;
      ConstraintLayout mainContentConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainContentConstraintLayout == null) {
        break missingId;
      }

      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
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

      id = R.id.remote_player_control;
      RemoteCastMiniController remotePlayerControl = ViewBindings.findChildViewById(rootView, id);
      if (remotePlayerControl == null) {
        break missingId;
      }

      id = R.id.toolbar_root;
      View toolbarRoot = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRoot == null) {
        break missingId;
      }
      // Wraps the included toolbar view in its own binding; the lookups inside it are done by that
      // class, not by this block.
      LayoutToolbarBinding binding_toolbarRoot = LayoutToolbarBinding.bind(toolbarRoot);

      // The root must be a LinearLayout; any other type fails here with ClassCastException after
      // every lookup has succeeded.
      return new ActivityMainBinding((LinearLayout) rootView, drawerLayout, leftDrawer,
          mainContentConstraintLayout, navHostFragment, playerControlFragment, playerControlStrut,
          remotePlayerControl, binding_toolbarRoot);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
