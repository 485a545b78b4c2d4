package com.calravel.pma.feature.share.presenter;

import com.calravel.pma.app.navigation.NavigationRequest;
import com.calravel.rbm.data.Segment;

/**
 * Asks to share a segment: its handler offers the share methods for it.
 */
public class ShareSegmentNavigationRequest implements NavigationRequest {
    private final Segment segment;

    /**
     * Stored as given, with no null check; the handler reads it through getSegment.
     */
    public ShareSegmentNavigationRequest(Segment segment) {
        this.segment = segment;
    }

    public Segment getSegment() {
        return segment;
    }
}
