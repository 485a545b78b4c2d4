/*
 * Simple XML converter that turns an element's text into a StationLayoutDisplayStyle2; it only
 * reads, since write always throws.
 */
package com.calravel.rbm.impl;

import com.google.common.base.Strings;
import com.calravel.rbm.data.StationLayoutDisplayStyle2;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

public class DisplayStyleConverter implements Converter {
	@Override
	public Object read(InputNode node) throws Exception {
		final String text = node.getValue();
		// A missing value is turned into an empty string, so the constructor never receives null.
		return new StationLayoutDisplayStyle2(Strings.nullToEmpty(text));		
	}
	@Override
	public void write(OutputNode node, Object value) {
		throw new UnsupportedOperationException("DisplayStyle can't be serialized into XML");
	}
}
