/*
 * Holds only the root view of the collapsed-player separator layout; inflate creates it from the
 * layout resource and bind stores it without searching for any child.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

public final class LayoutPlayerCollapsedSeparatorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private LayoutPlayerCollapsedSeparatorBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlayerCollapsedSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlayerCollapsedSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; attaching is done below and needs that
    // parent.
    View root = inflater.inflate(R.layout.layout_player_collapsed_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlayerCollapsedSeparatorBinding bind(@NonNull View rootView) {
    // This is the only check bind makes: a null root is rejected with a NullPointerException
    // naming rootView, so getRoot never returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutPlayerCollapsedSeparatorBinding(rootView);
  }
}
