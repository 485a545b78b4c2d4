/*
 * Binds the pledge center image layout. bind finds the header_logo and pledgeImageView image views
 * below a FrameLayout root and returns a binding holding both. inflate creates the tree from the
 * layout resource before calling bind.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class LayoutPledgeCenterImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView headerLogo;

  @NonNull
  public final ImageView pledgeImageView;

  private LayoutPledgeCenterImageBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView headerLogo, @NonNull ImageView pledgeImageView) {
    this.rootView = rootView;
    this.headerLogo = headerLogo;
    this.pledgeImageView = pledgeImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPledgeCenterImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPledgeCenterImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here, and attachToParent true needs it to be
    // non-null.
    View root = inflater.inflate(R.layout.layout_pledge_center_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPledgeCenterImageBinding bind(@NonNull View rootView) {
    int id;
    // header_logo is checked first, so when both images are missing the error names header_logo.
    // id is reassigned before each search, so the message always matches the failed lookup.
    missingId: {
      id = R.id.header_logo;
      ImageView headerLogo = ViewBindings.findChildViewById(rootView, id);
      if (headerLogo == null) {
        break missingId;
      }

      id = R.id.pledgeImageView;
      ImageView pledgeImageView = ViewBindings.findChildViewById(rootView, id);
      if (pledgeImageView == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws at this cast, after both lookups have succeeded.
      return new LayoutPledgeCenterImageBinding((FrameLayout) rootView, headerLogo,
          pledgeImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
