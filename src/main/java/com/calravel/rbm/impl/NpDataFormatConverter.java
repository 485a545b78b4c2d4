/*
 * Maps an XML element's text to an NpDataFormat for the Simple XML framework; it only reads, since
 * write always throws.
 */
package com.calravel.rbm.impl;

import com.calravel.rbm.data.NpDataFormat;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

public class NpDataFormatConverter implements Converter<NpDataFormat> {
	@Override
	public NpDataFormat read(final InputNode node) throws Exception {
		final String v = node.getValue();
		// Switching on a null string would throw NullPointerException, so null is handled before
		// the switch.
		if (v == null) {
			return NpDataFormat.NONE;
		}
		// Matching is exact and case-sensitive, so "jsonlivemap" or any unlisted string falls
		// through to NONE.
		switch(v) {
		case "jsonLiveMap":   
			return NpDataFormat.MAPPING_SNAPSHOT_JSON;
		case "xmlLiveMap":    
			return NpDataFormat.MAPPING_SNAPSHOT_XML;
		case "jsonLiveMapDaily": 
			return NpDataFormat.MAPPING_DAILY_JSON;
		case "xmlLiveMapDaily": 
			return NpDataFormat.MAPPING_DAILY_XML;
		case "NPR Composer HTML Widget": 
			return NpDataFormat.NPR_COMPOSER_DATA;
		case "Stream ID3":     
			return NpDataFormat.ICY_METADATA;
		default:              
			return NpDataFormat.NONE;
		}
	}
	@Override
	public void write(OutputNode node, NpDataFormat format)
	{
		throw new UnsupportedOperationException();
	}
}
