/*
 * Binds the segment details fragment layout: a web view for content, a progress bar and a toolbar
 * inside a LinearLayout root. inflate builds the view tree and passes its root to bind, which
 * looks up the three children by ID in that order and either returns a holder over all of them or
 * throws a NullPointerException naming the first ID not found.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

public final class MainFragmentSegmentDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView contentWebView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  private MainFragmentSegmentDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull WebView contentWebView, @NonNull ProgressBar progressBar,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.contentWebView = contentWebView;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainFragmentSegmentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainFragmentSegmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_fragment_segment_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainFragmentSegmentDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Assigning id before the lookup is what lets the message after the block report this ID
      // when the web view is missing.
      id = R.id.content_web_view;
      WebView contentWebView = ViewBindings.findChildViewById(rootView, R.id.content_web_view);
      if (contentWebView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progress_bar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      return new MainFragmentSegmentDetailsBinding((LinearLayout) rootView, contentWebView,
          progressBar, toolbar);
    }
    // The name lookup happens only on failure, so a successful bind does no resource name work.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
