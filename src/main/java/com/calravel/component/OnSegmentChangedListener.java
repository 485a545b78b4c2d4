/*
 * Callback that receives a Segment when the segment changes.
 */
package com.calravel.component;

import com.calravel.rbm.data.Segment;

public interface OnSegmentChangedListener {

    public void onSegmentChanged(Segment segment);

}
