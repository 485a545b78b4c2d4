/*
 * A frame layout that inflates the cast mini controller layout into itself only when the cast
 * helper reports cast as usable, and otherwise stays empty.
 */
package com.calravel.player.remote.cast.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.calravel.player.R;
import com.calravel.player.remote.cast.CastHelper;

public class RemoteCastMiniController extends FrameLayout {

    public RemoteCastMiniController(Context context) {
        super(context);
        init();
    }

    public RemoteCastMiniController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RemoteCastMiniController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // In the layout editor preview the view stays empty and the cast helper is never queried.
        if (isInEditMode()) {
            return;
        }

        if (CastHelper.isCastOk()) {
            inflate(getContext(), R.layout.sbtplayer__cast_mini_controller, this);
        }
    }

}
