/*
 * Binds the on-demand layout. inflate creates the view tree from the layout resource and passes
 * its root to bind, which finds eight required children by id and stores them, with the root, in
 * public final fields. The root must be a RelativeLayout and is exposed twice, through getRoot and
 * as onDemandTab. A binding is built only once every lookup succeeds; otherwise bind throws and no
 * partial object is returned.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;
import com.calravel.pma.common.android.widget.CirclePageIndicator;
import com.calravel.pma.feature.main.view.PagedTabsView;

public final class LayoutOnDemandBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PagedTabsView indicator;

  @NonNull
  public final ListView list;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final RecyclerView newsGrid;

  @NonNull
  public final RelativeLayout onDemandTab;

  @NonNull
  public final CirclePageIndicator pageIndicator;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout sideIndex;

  @NonNull
  public final LinearLayout streamsIndicatorContainer;

  /**
   * Called only from bind after every view was found, so each field is non-null for the whole life
   * of the binding.
   */
  private LayoutOnDemandBinding(@NonNull RelativeLayout rootView,
      @NonNull PagedTabsView indicator, @NonNull ListView list,
      @NonNull LinearLayout listContainer, @NonNull RecyclerView newsGrid,
      @NonNull RelativeLayout onDemandTab, @NonNull CirclePageIndicator pageIndicator,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout sideIndex,
      @NonNull LinearLayout streamsIndicatorContainer) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.list = list;
    this.listContainer = listContainer;
    this.newsGrid = newsGrid;
    this.onDemandTab = onDemandTab;
    this.pageIndicator = pageIndicator;
    this.progressBar = progressBar;
    this.sideIndex = sideIndex;
    this.streamsIndicatorContainer = streamsIndicatorContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOnDemandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOnDemandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while leaving attachToRoot false lets the inflater build layout params
    // for the root from the parent. Attaching happens separately, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_on_demand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOnDemandBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its id before searching, so a break leaves id holding the first view not
    // found. Checks run in field order: if both list and news_grid are missing, the error names
    // list.
    missingId: {
      id = R.id.indicator;
      // The result is assigned to the declared type, so a view with this id but another class
      // fails with a cast error instead of the missing-id message.
      PagedTabsView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.listContainer;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.news_grid;
      RecyclerView newsGrid = ViewBindings.findChildViewById(rootView, id);
      if (newsGrid == null) {
        break missingId;
      }

      // No lookup here: the root itself is reused as onDemandTab, so a root that is not a
      // RelativeLayout makes this cast throw.
      RelativeLayout onDemandTab = (RelativeLayout) rootView;

      id = R.id.pageIndicator;
      CirclePageIndicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sideIndex;
      LinearLayout sideIndex = ViewBindings.findChildViewById(rootView, id);
      if (sideIndex == null) {
        break missingId;
      }

      id = R.id.streams_indicator_container;
      LinearLayout streamsIndicatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (streamsIndicatorContainer == null) {
        break missingId;
      }

      return new LayoutOnDemandBinding((RelativeLayout) rootView, indicator, list, listContainer,
          newsGrid, onDemandTab, pageIndicator, progressBar, sideIndex, streamsIndicatorContainer);
    }
    // Reached only through a break. The resource name of the failed id points the message at the
    // layout entry that lacks the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
