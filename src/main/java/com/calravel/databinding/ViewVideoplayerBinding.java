package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calravel.R;

/**
 * A view binding class for the view_videoplayer layout
 * Provides access to all views in the layout
 */
public final class ViewVideoplayerBinding implements ViewBinding {
    /**
     * The root is whatever view bind received; after inflate this is the caller's parent, not a
     * view created from the layout.
     */
    @NonNull 
    private final View rootView;
    
    // Views accessible from the layout
    public final ImageView coverImage;
    public final MediaRouteButton mediaRouteButton;
    public final ImageView playIcon;
    public final ProgressBar progressBar;
    public final ImageView shareIcon;
    public final LinearLayout topPanel;
    public final FrameLayout videoView;

    // Private constructor to enforce use of static factory methods
    private ViewVideoplayerBinding(
            @NonNull View rootView,
            @NonNull ImageView coverImage,
            @NonNull MediaRouteButton mediaRouteButton,
            @NonNull ImageView playIcon,
            @NonNull ProgressBar progressBar,
            @NonNull ImageView shareIcon,
            @NonNull LinearLayout topPanel,
            @NonNull FrameLayout videoView) {
        this.rootView = rootView;
        this.coverImage = coverImage;
        this.mediaRouteButton = mediaRouteButton;
        this.playIcon = playIcon;
        this.progressBar = progressBar;
        this.shareIcon = shareIcon;
        this.topPanel = topPanel;
        this.videoView = videoView;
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
     * Inflate the layout into a parent ViewGroup and create a ViewVideoplayerBinding instance.
     * @param inflater The layout inflater
     * @param parent The parent ViewGroup; must not be null
     * @return A new instance of ViewVideoplayerBinding
     */
    @NonNull
    public static ViewVideoplayerBinding inflate(@NonNull LayoutInflater inflater, 
                                                @Nullable ViewGroup parent) {
        // A null parent is rejected up front because the layout is attached straight into it, and
        // bind then searches from it.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        
        // Attaching is required here: the new views can only be found once they sit under parent.
        inflater.inflate(R.layout.view_videoplayer, parent, true);
        // Binding from parent makes getRoot return parent. If parent already holds views with
        // these IDs, for example from an earlier inflate, the first match in the tree is bound,
        // which need not be the new one.
        return bind(parent);
    }

    /**
     * Bind an existing view hierarchy to a ViewVideoplayerBinding instance.
     * @param rootView The root view of the layout
     * @return A new instance of ViewVideoplayerBinding bound to the views
     * @throws NullPointerException if any required view is not found
     */
    @NonNull
    public static ViewVideoplayerBinding bind(@NonNull View rootView) {
        // Identify views by their IDs
        int id;
        
        // The shared id variable holds the ID last looked up, so each error message names the
        // exact view that was missing. A view found under an ID but of another type fails the cast
        // with ClassCastException instead.
        id = R.id.coverImage;
        // Only views below rootView are searched, so rootView itself never matches an ID.
        ImageView coverImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (coverImage == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        
        // The ID here is media_route_button, unlike the field name; the view must be an androidx
        // MediaRouteButton.
        id = R.id.media_route_button;
        MediaRouteButton mediaRouteButton = (MediaRouteButton) ViewBindings.findChildViewById(rootView, id);
        if (mediaRouteButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        
        id = R.id.playIcon;
        ImageView playIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (playIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        
        id = R.id.progressBar;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
        if (progressBar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        
        id = R.id.shareIcon;
        ImageView shareIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (shareIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        
        id = R.id.topPanel;
        LinearLayout topPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (topPanel == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        
        id = R.id.videoView;
        FrameLayout videoView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (videoView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        
        // Create and return the binding object with all views set
        return new ViewVideoplayerBinding(
            rootView,
            coverImage,
            mediaRouteButton,
            playIcon,
            progressBar,
            shareIcon,
            topPanel,
            videoView);
    }
}
