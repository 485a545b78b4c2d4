/*
 * Binds the about screen, whose outermost view is a LinearLayout kept in rootLayout. bind finds an
 * image, two link text views, an inner RelativeLayout and a version text by ID, throwing a
 * NullPointerException naming the first one absent; moreTab is not searched but is the outer view
 * itself. getRoot returns rootLayout, not the field named rootView.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class MainActivityAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView link1;

  @NonNull
  public final TextView link2;

  @NonNull
  public final LinearLayout moreTab;

  /**
   * An inner RelativeLayout found by ID, distinct from the root that getRoot returns.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView versionText;

  private MainActivityAboutBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView image,
      @NonNull TextView link1, @NonNull TextView link2, @NonNull LinearLayout moreTab,
      @NonNull RelativeLayout rootView, @NonNull TextView versionText) {
    this.rootLayout = rootLayout;
    this.image = image;
    this.link1 = link1;
    this.link2 = link2;
    this.moreTab = moreTab;
    this.rootView = rootView;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MainActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityAboutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, R.id.image);
      if (image == null) {
        break missingId;
      }

      id = R.id.link_1;
      TextView link1 = ViewBindings.findChildViewById(rootView, R.id.link_1);
      if (link1 == null) {
        break missingId;
      }

      id = R.id.link_2;
      TextView link2 = ViewBindings.findChildViewById(rootView, R.id.link_2);
      if (link2 == null) {
        break missingId;
      }

      // moreTab is the outer LinearLayout itself, so moreTab and rootLayout refer to the same
      // view; no lookup can fail here, which is why id is not updated.
      LinearLayout moreTab = (LinearLayout) rootView;

      id = R.id.rootView;
      // The local takes a trailing underscore because the parameter already uses the name
      // rootView; the parameter is the outer view, the local is the child.
      RelativeLayout rootView_ = ViewBindings.findChildViewById(rootView, R.id.rootView);
      if (rootView_ == null) {
        break missingId;
      }

      id = R.id.versionText;
      TextView versionText = ViewBindings.findChildViewById(rootView, R.id.versionText);
      if (versionText == null) {
        break missingId;
      }

      // The outer view is passed twice, as rootLayout and as moreTab.
      return new MainActivityAboutBinding((LinearLayout) rootView, image, link1, link2, moreTab,
          rootView_, versionText);
    }
    // id names the last lookup tried, for example versionText if everything before it was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
