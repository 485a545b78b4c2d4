/*
 * Simple XML root for a response that holds programs as inline elements. It is non-strict, so
 * unknown elements are ignored. The annotated constructor receives the parsed list, and the
 * no-argument constructor starts with an empty one.
 */
package com.calravel.rbm.impl;

import com.calravel.rbm.data.Program;

import java.util.Collections;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class ProgramsResponse {
	private final List<Program> programs;

	public ProgramsResponse(@ElementList(inline = true, required = false) List<Program> list) {
		programs = list;
	}
	public ProgramsResponse() {
		this(Collections.emptyList());
	}
	@ElementList(inline = true, required = false)
	public List<Program> getPrograms() {
		return programs;
	}
}
