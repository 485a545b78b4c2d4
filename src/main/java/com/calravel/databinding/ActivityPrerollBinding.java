/*
 * Binds the preroll screen layout: a FrameLayout root holding a progress bar, a skip button, a
 * video container and an UnderwritingView. inflate hands the new root to bind, which looks up each
 * child by id and throws NullPointerException naming the first one missing.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;
import com.calravel.pma.feature.main.view.UnderwritingView;

public final class ActivityPrerollBinding implements ViewBinding {
  /**
   * The same object as the public rootView field; this one backs getRoot.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageButton skip;

  @NonNull
  public final FrameLayout videoView;

  @NonNull
  public final UnderwritingView webView;

  private ActivityPrerollBinding(@NonNull FrameLayout root, @NonNull ProgressBar progressBar,
      @NonNull FrameLayout rootView, @NonNull ImageButton skip, @NonNull FrameLayout videoView,
      @NonNull UnderwritingView webView) {
    this.root = root;
    this.progressBar = progressBar;
    this.rootView = rootView;
    this.skip = skip;
    this.videoView = videoView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityPrerollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrerollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done manually below; a null parent with attachToParent true throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_preroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrerollBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root itself fills rootView because findChildViewById never matches the view it starts
      // from; there is no lookup, so this step cannot take the missing-id path, but a root that is
      // not a FrameLayout throws ClassCastException here.
      FrameLayout rootView_ = (FrameLayout) rootView;

      id = R.id.skip;
      ImageButton skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      id = R.id.videoView;
      FrameLayout videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.webView;
      UnderwritingView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The first and third arguments are the same FrameLayout.
      return new ActivityPrerollBinding((FrameLayout) rootView, progressBar, rootView_, skip,
          videoView, webView);
    }
    // id still holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
