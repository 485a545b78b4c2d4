/*
 * Binds a layout made of a single ImageView root with no child lookups, so the binding is just a
 * typed handle on that root. The inflate overloads inflate detached, add the view to the parent
 * only when asked, and hand it to bind.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

public final class PbsVisualGridV2ItemImageBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private PbsVisualGridV2ItemImageBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static PbsVisualGridV2ItemImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PbsVisualGridV2ItemImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pbs_visual_grid_v2_item_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PbsVisualGridV2ItemImageBinding bind(@NonNull View rootView) {
    // This explicit null check takes the place of the per-id lookups the other bindings use. With
    // no children to find, it is the only check before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PbsVisualGridV2ItemImageBinding((ImageView) rootView);
  }
}
