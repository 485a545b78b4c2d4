/*
 * Simple XML root for a response whose Station elements sit inline under the root. The constructor
 * parameter and the getter carry the same "list" mapping, so the data reads in and writes back out
 * through one shape.
 */
package com.calravel.rbm.impl;

import com.calravel.rbm.data.Station;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class StationInfoList extends ListResponse<Station> {
    public StationInfoList(@ElementList(name = "list", inline = true) List<Station> stations) {
        super(stations);
    }

    @ElementList(name = "list", inline = true)
    public List<Station> getList() {
        return list;
    }
}
