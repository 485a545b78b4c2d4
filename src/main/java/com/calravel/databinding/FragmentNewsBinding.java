/*
 * Holds typed references to the views of the news fragment layout: a LinearLayout root, the
 * connection problem layout, an indicator view and an expandable news list. The inflate methods
 * build the layout and pass it to bind, so both paths end with the same lookups by id and the same
 * failure when a child is missing.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class FragmentNewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout connectionProblemLayout;

  @NonNull
  public final View indicator;

  @NonNull
  public final ExpandableListView newsList;

  private FragmentNewsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout connectionProblemLayout, @NonNull View indicator,
      @NonNull ExpandableListView newsList) {
    this.rootView = rootView;
    this.connectionProblemLayout = connectionProblemLayout;
    this.indicator = indicator;
    this.newsList = newsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout params, then adds the view by
    // hand when asked. attachToParent set to true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before searching. When the first missing child ends the block,
    // that id is left behind for the message below. For example, a layout without news_list ends
    // with id set to R.id.news_list.
    missingId: {
      id = R.id.connection_problem_layout;
      LinearLayout connectionProblemLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectionProblemLayout == null) {
        break missingId;
      }

      id = R.id.indicator;
      View indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.news_list;
      ExpandableListView newsList = ViewBindings.findChildViewById(rootView, id);
      if (newsList == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new FragmentNewsBinding((LinearLayout) rootView, connectionProblemLayout, indicator,
          newsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
