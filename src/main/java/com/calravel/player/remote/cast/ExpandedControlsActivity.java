/*
 * Cast expanded-controller screen that inflates its own menu and binds the cast route button into
 * it.
 */
package com.calravel.player.remote.cast;

import android.view.Menu;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;
import com.calravel.player.R;

public class ExpandedControlsActivity extends ExpandedControllerActivity {

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.sbtplayer__expanded_controller, menu);
        // The menu item id must exist in the inflated menu for the cast button to be attached.
        CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_route_menu_item);
        return true;
    }
}
