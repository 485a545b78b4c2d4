/*
 * Holds typed references to the views of the main_fragment_segment_details_rss layout, a
 * CoordinatorLayout tree with an app bar, collapsing toolbar, header image and texts, a chip
 * filter and a RecyclerView. Callers get an instance from either inflate overload, which inflates
 * the layout and hands its root to bind, or by calling bind on a root they already have. bind
 * resolves all ten child ids in a fixed order and builds the object only when every one is found;
 * otherwise it throws naming the first missing id. Each reference is final and set once by the
 * private constructor.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.calravel.R;
import com.calravel.pma.common.android.widget.HorizontalChipFilterView;

public final class MainFragmentSegmentDetailsRssBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  /**
   * Typed as the app's HorizontalChipFilterView, so a view of any other class under the filter id
   * fails with ClassCastException in bind rather than being returned as null.
   */
  @NonNull
  public final HorizontalChipFilterView filter;

  @NonNull
  public final ConstraintLayout headerConstraintLayout;

  @NonNull
  public final ImageView headerImageView;

  @NonNull
  public final TextView headerSubtitle;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  private MainFragmentSegmentDetailsRssBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Barrier barrier,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull HorizontalChipFilterView filter,
      @NonNull ConstraintLayout headerConstraintLayout, @NonNull ImageView headerImageView,
      @NonNull TextView headerSubtitle, @NonNull TextView headerTitle,
      @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.barrier = barrier;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.filter = filter;
    this.headerConstraintLayout = headerConstraintLayout;
    this.headerImageView = headerImageView;
    this.headerSubtitle = headerSubtitle;
    this.headerTitle = headerTitle;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainFragmentSegmentDetailsRssBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainFragmentSegmentDetailsRssBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and attaching is done by hand below. The inflater can
    // then still use parent to build the root's layout params, while bind receives the layout's
    // own root rather than the parent. A true attachToParent with a null parent fails at addView
    // with NullPointerException.
    View root = inflater.inflate(R.layout.main_fragment_segment_details_rss, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainFragmentSegmentDetailsRssBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out to the throw below, with id still holding the id just
    // searched. Lookups run in this order, so the first absent view is the one reported and later
    // ones are never searched.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar_layout;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.filter;
      HorizontalChipFilterView filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.header_constraint_layout;
      ConstraintLayout headerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.header_image_view;
      ImageView headerImageView = ViewBindings.findChildViewById(rootView, id);
      if (headerImageView == null) {
        break missingId;
      }

      id = R.id.header_subtitle;
      TextView headerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (headerSubtitle == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root itself must be a CoordinatorLayout; any other root type throws ClassCastException
      // even when all ten children were found.
      return new MainFragmentSegmentDetailsRssBinding((CoordinatorLayout) rootView, appBarLayout,
          barrier, collapsingToolbarLayout, filter, headerConstraintLayout, headerImageView,
          headerSubtitle, headerTitle, recyclerView, toolbar);
    }
    // The String local can reuse the label's name because Java keeps label and variable names
    // apart. Example: if app_bar_layout and barrier are found but collapsing_toolbar_layout is
    // not, id is still R.id.collapsing_toolbar_layout and the message ends with
    // id/collapsing_toolbar_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
