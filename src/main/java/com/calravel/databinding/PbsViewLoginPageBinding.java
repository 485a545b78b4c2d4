/*
 * Binds a layout whose root is a LinearLayout holding an ImageView and a Button, and exposes both
 * as final fields. Callers either go through one of the two inflate overloads, which both end in
 * bind, or pass a root inflated elsewhere straight to bind. bind resolves each child id in a fixed
 * order and throws a NullPointerException naming the first id it cannot find, so a binding never
 * holds a missing view.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class PbsViewLoginPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView learnMore;

  @NonNull
  public final Button loginWithPbs;

  private PbsViewLoginPageBinding(@NonNull LinearLayout rootView, @NonNull ImageView learnMore,
      @NonNull Button loginWithPbs) {
    this.rootView = rootView;
    this.learnMore = learnMore;
    this.loginWithPbs = loginWithPbs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PbsViewLoginPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PbsViewLoginPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached, so the parent only supplies layout params. Attaching is done
    // below by hand so that bind receives the layout's own root rather than the parent, which an
    // attached inflate would return.
    View root = inflater.inflate(R.layout.pbs__view_login_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PbsViewLoginPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.learn_more;
      ImageView learnMore = ViewBindings.findChildViewById(rootView, id);
      if (learnMore == null) {
        break missingId;
      }

      id = R.id.login_with_pbs;
      Button loginWithPbs = ViewBindings.findChildViewById(rootView, id);
      if (loginWithPbs == null) {
        break missingId;
      }

      return new PbsViewLoginPageBinding((LinearLayout) rootView, learnMore, loginWithPbs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
