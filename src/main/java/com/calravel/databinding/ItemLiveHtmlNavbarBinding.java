/*
 * Binds the HTML navbar layout: a ConstraintLayout root with three ImageView buttons, two
 * LinearLayout containers and a WebView, all required. The inflate overloads build the tree and
 * hand it to bind, which resolves each child by id in a fixed order. Every reference is final, so
 * a binding is either complete or never created.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

/**
 * ViewBinding wrapper for {@code item_live_html_navbar.xml}.
 *
 * Provides direct access to the navigation controls and web view contained
 * within the HTML navigation bar live item.
 */
public final class ItemLiveHtmlNavbarBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;

    /**
     * Each public view field is non-null once constructed, because bind does not build the object
     * if any lookup failed.
     */
    @NonNull public final ImageView btnBack;

    @NonNull public final ImageView btnForward;

    @NonNull public final ImageView btnRefresh;

    @NonNull public final LinearLayout buttonPanel;

    @NonNull public final LinearLayout staticLayout;

    @NonNull public final WebView webView;

    private ItemLiveHtmlNavbarBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView btnBack,
            @NonNull ImageView btnForward,
            @NonNull ImageView btnRefresh,
            @NonNull LinearLayout buttonPanel,
            @NonNull LinearLayout staticLayout,
            @NonNull WebView webView) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnForward = btnForward;
        this.btnRefresh = btnRefresh;
        this.buttonPanel = buttonPanel;
        this.staticLayout = staticLayout;
        this.webView = webView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLiveHtmlNavbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLiveHtmlNavbarBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Layout params come from parent while the view stays detached until the explicit addView,
        // so a true attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.item_live_html_navbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLiveHtmlNavbarBinding bind(@NonNull View rootView) {
        // Holds the id of the most recent lookup, so the throw after the block can name exactly
        // the view that was missing.
        int id;
        // Each break leaves this labeled block and skips the return, landing on the throw, so
        // reaching the return means all six lookups succeeded. Example: with btn_back present but
        // btn_forward absent, id holds R.id.btn_forward at the break, the found btn_back is
        // dropped and the message names btn_forward.
        missingId: {
            id = R.id.btn_back;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btn_forward;
            ImageView btnForward = ViewBindings.findChildViewById(rootView, id);
            if (btnForward == null) {
                break missingId;
            }

            id = R.id.btn_refresh;
            ImageView btnRefresh = ViewBindings.findChildViewById(rootView, id);
            if (btnRefresh == null) {
                break missingId;
            }

            id = R.id.buttonPanel;
            LinearLayout buttonPanel = ViewBindings.findChildViewById(rootView, id);
            if (buttonPanel == null) {
                break missingId;
            }

            id = R.id.staticLayout;
            LinearLayout staticLayout = ViewBindings.findChildViewById(rootView, id);
            if (staticLayout == null) {
                break missingId;
            }

            // The WebView is looked up last, so a missing WebView is reported only once every
            // earlier view was found.
            id = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            return new ItemLiveHtmlNavbarBinding(
                    (ConstraintLayout) rootView,
                    btnBack,
                    btnForward,
                    btnRefresh,
                    buttonPanel,
                    staticLayout,
                    webView);
        }
        // Only the first missing view is named, because later ids are never tried.
        throw new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }
}
