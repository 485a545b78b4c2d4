/*
 * Wraps a response list so callers get an empty list instead of null when either the list or the
 * whole response is absent.
 */
package com.calravel.rbm.impl;

import java.util.Collections;
import java.util.List;

public class ListResponse<T> {
	public final List<T> list;

	public ListResponse(List<T> list) {
		this.list = list == null ?  Collections.emptyList() : list;
	}

	public static <T> List<T> extract(ListResponse<T> response) {
		return response != null ? response.list : Collections.emptyList();
	}
}
