/*
 * Simple XML binding for Schedule elements listed inline under a non-strict root; the base class
 * replaces a null list with an empty one.
 */
package com.calravel.rbm.impl;

import com.calravel.rbm.data.Schedule;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class ScheduleList extends ListResponse<Schedule> {
	public ScheduleList(@ElementList(inline = true, name="list") List<Schedule> list) {
		super(list);
	}
	@ElementList(inline = true, name="list")
	public List<Schedule> getList() {
		return list;
	}

}
