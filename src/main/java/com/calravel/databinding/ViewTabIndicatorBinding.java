package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

/**
 * ViewBinding for the view_tab_indicator layout
 */
public final class ViewTabIndicatorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView textView;

  private ViewTabIndicatorBinding(@NonNull RelativeLayout rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the ViewTabIndicator layout and returns the binding object.
   * 
   * @param inflater The layout inflater
   * @return The binding object
   */
  @NonNull
  public static ViewTabIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not turned into layout params; the caller
    // supplies them when adding the view.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the ViewTabIndicator layout and returns the binding object.
   * 
   * @param inflater The layout inflater
   * @param parent The parent view group
   * @param attachToParent Whether to attach to parent
   * @return The binding object
   */
  @NonNull
  public static ViewTabIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed with attach set to false so the inflater still builds layout params from
    // it. Attaching is done separately so that bind receives the inflated view itself rather than
    // parent.
    View root = inflater.inflate(R.layout.view_tab_indicator, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the views to the corresponding binding object.
   * 
   * @param rootView The root view of the layout
   * @return The binding object
   */
  @NonNull
  public static ViewTabIndicatorBinding bind(@NonNull View rootView) {
    // Get references to the views
    TextView textView = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView);
    
    // Verify all views are found
    if (textView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.textView));
    }

    // The layout's root must be a RelativeLayout; any other root type fails here with
    // ClassCastException.
    return new ViewTabIndicatorBinding((RelativeLayout) rootView, textView);
  }
}
