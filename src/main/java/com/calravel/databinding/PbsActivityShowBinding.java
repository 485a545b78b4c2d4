/*
 * Binds the pbs__activity_show layout, a CoordinatorLayout show page with a collapsing header and
 * toolbar, title and description texts, a read-more button, season controls, stay-connected links
 * and several clip sections. Five of its eighteen fields are nested bindings: four
 * PbsLayoutClipGridBinding instances for clips, episodes, show_extras and specials, and one
 * PbsLayoutShowHeaderBinding for header_image_container. bind walks seventeen ids in a fixed order
 * and binds each nested section as soon as its view is found. It constructs the object only after
 * the last lookup succeeds; any absent id stops the walk and raises NullPointerException with that
 * id's name.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.calravel.R;

public final class PbsActivityShowBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Four fields share the PbsLayoutClipGridBinding type. Each wraps a separate subtree found under
   * its own id, so clips, episodes, showExtras and specials are independent instances.
   */
  @NonNull
  public final PbsLayoutClipGridBinding clips;

  @NonNull
  public final TextView description;

  @NonNull
  public final PbsLayoutClipGridBinding episodes;

  /**
   * header is the CollapsingToolbarLayout itself, while headerImageContainer is a nested binding
   * found under a different id.
   */
  @NonNull
  public final CollapsingToolbarLayout header;

  @NonNull
  public final PbsLayoutShowHeaderBinding headerImageContainer;

  @NonNull
  public final Toolbar headerToolbar;

  @NonNull
  public final Button readMore;

  @NonNull
  public final FrameLayout seasonSelect;

  @NonNull
  public final TextView seasonTitle;

  @NonNull
  public final RelativeLayout seasonsControl;

  @NonNull
  public final LinearLayout show;

  @NonNull
  public final PbsLayoutClipGridBinding showExtras;

  @NonNull
  public final PbsLayoutClipGridBinding specials;

  @NonNull
  public final FrameLayout stayConnected;

  @NonNull
  public final LinearLayout stayConnectedLinks;

  @NonNull
  public final TextView stayConnectedTitle;

  @NonNull
  public final TextView title;

  private PbsActivityShowBinding(@NonNull CoordinatorLayout rootView,
      @NonNull PbsLayoutClipGridBinding clips, @NonNull TextView description,
      @NonNull PbsLayoutClipGridBinding episodes, @NonNull CollapsingToolbarLayout header,
      @NonNull PbsLayoutShowHeaderBinding headerImageContainer, @NonNull Toolbar headerToolbar,
      @NonNull Button readMore, @NonNull FrameLayout seasonSelect, @NonNull TextView seasonTitle,
      @NonNull RelativeLayout seasonsControl, @NonNull LinearLayout show,
      @NonNull PbsLayoutClipGridBinding showExtras, @NonNull PbsLayoutClipGridBinding specials,
      @NonNull FrameLayout stayConnected, @NonNull LinearLayout stayConnectedLinks,
      @NonNull TextView stayConnectedTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.clips = clips;
    this.description = description;
    this.episodes = episodes;
    this.header = header;
    this.headerImageContainer = headerImageContainer;
    this.headerToolbar = headerToolbar;
    this.readMore = readMore;
    this.seasonSelect = seasonSelect;
    this.seasonTitle = seasonTitle;
    this.seasonsControl = seasonsControl;
    this.show = show;
    this.showExtras = showExtras;
    this.specials = specials;
    this.stayConnected = stayConnected;
    this.stayConnectedLinks = stayConnectedLinks;
    this.stayConnectedTitle = stayConnectedTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PbsActivityShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PbsActivityShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pbs__activity_show, parent, false);
    // With attachToParent true, parent must be non-null; otherwise addView throws
    // NullPointerException after inflation has already happened.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PbsActivityShowBinding bind(@NonNull View rootView) {
    int id;
    // Nested sections are bound in the middle of the walk, so a failure inside the clips section
    // surfaces before description or any later id is checked.
    missingId: {
      id = R.id.clips;
      View clips = ViewBindings.findChildViewById(rootView, id);
      if (clips == null) {
        break missingId;
      }
      // Exceptions thrown by the nested bind are not caught here. They leave this method
      // unchanged, and the throw after the labeled block never runs.
      PbsLayoutClipGridBinding binding_clips = PbsLayoutClipGridBinding.bind(clips);

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.episodes;
      View episodes = ViewBindings.findChildViewById(rootView, id);
      if (episodes == null) {
        break missingId;
      }
      PbsLayoutClipGridBinding binding_episodes = PbsLayoutClipGridBinding.bind(episodes);

      id = R.id.header;
      CollapsingToolbarLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_image_container;
      // Looked up as plain View; its further typing is left to PbsLayoutShowHeaderBinding.bind,
      // which receives it next.
      View headerImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerImageContainer == null) {
        break missingId;
      }
      PbsLayoutShowHeaderBinding binding_headerImageContainer = PbsLayoutShowHeaderBinding.bind(headerImageContainer);

      id = R.id.header_toolbar;
      Toolbar headerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (headerToolbar == null) {
        break missingId;
      }

      id = R.id.read_more;
      // Typed Button, so a view of a different class under read_more throws ClassCastException
      // here rather than yielding null.
      Button readMore = ViewBindings.findChildViewById(rootView, id);
      if (readMore == null) {
        break missingId;
      }

      id = R.id.season_select;
      FrameLayout seasonSelect = ViewBindings.findChildViewById(rootView, id);
      if (seasonSelect == null) {
        break missingId;
      }

      id = R.id.season_title;
      TextView seasonTitle = ViewBindings.findChildViewById(rootView, id);
      if (seasonTitle == null) {
        break missingId;
      }

      id = R.id.seasons_control;
      RelativeLayout seasonsControl = ViewBindings.findChildViewById(rootView, id);
      if (seasonsControl == null) {
        break missingId;
      }

      id = R.id.show;
      // show is a LinearLayout inside the tree; the layout's root is the CoordinatorLayout cast at
      // the end, not this view.
      LinearLayout show = ViewBindings.findChildViewById(rootView, id);
      if (show == null) {
        break missingId;
      }

      id = R.id.show_extras;
      View showExtras = ViewBindings.findChildViewById(rootView, id);
      if (showExtras == null) {
        break missingId;
      }
      PbsLayoutClipGridBinding binding_showExtras = PbsLayoutClipGridBinding.bind(showExtras);

      id = R.id.specials;
      View specials = ViewBindings.findChildViewById(rootView, id);
      if (specials == null) {
        break missingId;
      }
      PbsLayoutClipGridBinding binding_specials = PbsLayoutClipGridBinding.bind(specials);

      id = R.id.stay_connected;
      FrameLayout stayConnected = ViewBindings.findChildViewById(rootView, id);
      if (stayConnected == null) {
        break missingId;
      }

      id = R.id.stay_connected_links;
      LinearLayout stayConnectedLinks = ViewBindings.findChildViewById(rootView, id);
      if (stayConnectedLinks == null) {
        break missingId;
      }

      id = R.id.stay_connected_title;
      TextView stayConnectedTitle = ViewBindings.findChildViewById(rootView, id);
      if (stayConnectedTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Argument order must match the private constructor's parameter list, which mixes nested
      // bindings and plain views. Several neighbours share a type, such as the four clip grids, so
      // a swap would still compile.
      return new PbsActivityShowBinding((CoordinatorLayout) rootView, binding_clips, description,
          binding_episodes, header, binding_headerImageContainer, headerToolbar, readMore,
          seasonSelect, seasonTitle, seasonsControl, show, binding_showExtras, binding_specials,
          stayConnected, stayConnectedLinks, stayConnectedTitle, title);
    }
    // Example: if every view through show is found but show_extras is absent, id equals
    // R.id.show_extras and the message ends in id/show_extras. The clips and episodes bindings
    // already built are discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
