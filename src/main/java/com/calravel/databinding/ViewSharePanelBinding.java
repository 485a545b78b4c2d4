package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

/**
 * A view binding class for the view_share_panel layout
 * Provides access to all views in the layout
 */
public final class ViewSharePanelBinding implements ViewBinding {
    /**
     * The root is whatever view bind received; after inflate this is the caller's parent, not a
     * view created from the layout.
     */
    @NonNull 
    private final View rootView;
    
    // Views accessible from the layout
    public final ImageButton bookmarkButton;
    public final ImageButton emailButton;
    public final ImageButton facebookButton;
    public final ImageButton messageButton;
    public final ImageButton shareButton;
    public final LinearLayout shareIconContainer;
    public final ImageButton twitterButton;

    // Private constructor to enforce use of static factory methods
    private ViewSharePanelBinding(
            @NonNull View rootView,
            @NonNull ImageButton bookmarkButton,
            @NonNull ImageButton emailButton,
            @NonNull ImageButton facebookButton,
            @NonNull ImageButton messageButton,
            @NonNull ImageButton shareButton,
            @NonNull LinearLayout shareIconContainer,
            @NonNull ImageButton twitterButton) {
        this.rootView = rootView;
        this.bookmarkButton = bookmarkButton;
        this.emailButton = emailButton;
        this.facebookButton = facebookButton;
        this.messageButton = messageButton;
        this.shareButton = shareButton;
        this.shareIconContainer = shareIconContainer;
        this.twitterButton = twitterButton;
    }

    /**
     * Returns the root view of this binding.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflate the layout into a parent ViewGroup and create a ViewSharePanelBinding instance.
     * @param inflater The layout inflater
     * @param parent The parent ViewGroup; must not be null
     * @return A new instance of ViewSharePanelBinding
     */
    @NonNull
    public static ViewSharePanelBinding inflate(@NonNull LayoutInflater inflater, 
                                               @Nullable ViewGroup parent) {
        // A null parent is rejected up front because the layout is attached straight into it, and
        // bind then searches from it.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        
        // Attaching is required here: the new views can only be found once they sit under parent.
        inflater.inflate(R.layout.view_share_panel, parent, true);
        // Binding from parent makes getRoot return parent. If parent already holds views with
        // these IDs, for example from an earlier inflate, the first match in the tree is bound,
        // which need not be the new one.
        return bind(parent);
    }

    /**
     * Bind an existing view hierarchy to a ViewSharePanelBinding instance.
     * @param rootView The root view of the layout
     * @return A new instance of ViewSharePanelBinding bound to the views
     * @throws NullPointerException if any required view is not found
     */
    @NonNull
    public static ViewSharePanelBinding bind(@NonNull View rootView) {
        // Identify views by their IDs
        int id;
        
        // The shared id variable holds the ID last looked up, so each error message names the
        // exact view that was missing. A view found under an ID but of another type fails the cast
        // with ClassCastException, not with this NullPointerException.
        id = R.id.bookmarkButton;
        // Only views below rootView are searched, so rootView itself never matches an ID.
        ImageButton bookmarkButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
        if (bookmarkButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        
        id = R.id.emailButton;
        ImageButton emailButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
        if (emailButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        
        id = R.id.facebookButton;
        ImageButton facebookButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
        if (facebookButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        
        id = R.id.messageButton;
        ImageButton messageButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
        if (messageButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        
        id = R.id.shareButton;
        ImageButton shareButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
        if (shareButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        
        // This is the one entry whose field name differs from its ID (share_icon_container) and
        // whose type is LinearLayout rather than ImageButton.
        id = R.id.share_icon_container;
        LinearLayout shareIconContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (shareIconContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        
        id = R.id.twitterButton;
        ImageButton twitterButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
        if (twitterButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        
        // Create and return the binding object with all views set
        return new ViewSharePanelBinding(
            rootView,
            bookmarkButton,
            emailButton,
            facebookButton,
            messageButton,
            shareButton,
            shareIconContainer,
            twitterButton);
    }
}
