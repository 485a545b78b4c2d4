/*
 * Builds Program and Network objects from an XmlPullParser positioned at their start tag. Each
 * reader loops over child elements until the matching end tag and dispatches on the element name
 * to a setter. Unknown elements are skipped whole. A network element is read by readNetwork, and
 * segments are read by SegmentParser.readSegment, which can in turn call readProgram for a nested
 * program.
 */
package com.calravel.rbm.impl;

import com.google.common.collect.Iterables;
import com.calravel.commons.lang.LangUtils;
import com.calravel.rbm.api.util.XmlPullParsers;
import com.calravel.rbm.data.Network;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Segment;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ProgramParser {
	public static Program readProgram(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null, "program");
		Program result = new Program();
		// Each case consumes its element through to its end tag, using nextText, a nested reader
		// or skip. That way the next END_TAG seen here is the closing program tag. Text and other
		// events between child elements are ignored.
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			switch (parser.getName()) {
				case "id":
					result.setId(LangUtils.parseIntegerQuietly(parser.nextText()));
					break;
				case "title":
					result.setTitle(parser.nextText());
					break;
				case "url":
					result.setUrl(parser.nextText());
					break;
				case "network":
					result.setNetwork(readNetwork(parser));
					break;
				case "display-order":
					result.setDisplayOrder(LangUtils.parseIntegerQuietly(parser.nextText()));
					break;
				case "segments":
					// nextTag moves past the segments start tag onto its first child before the
					// segment elements are collected into a new list.
					parser.nextTag();
					ArrayList<Segment> segments = new ArrayList<>();
					Iterables.addAll(segments, XmlPullParsers.iterable(parser, "segment", SegmentParser::readSegment));
					result.setSegments(segments);
					break;
				case "segment-grouping-style":
					result.setGroupingStyle(ProgramGroupingStyleConverter.parse(parser.nextText()));
					break;
				case "program-logo-header":
					result.setProgramLogo(parser.nextText());
					break;
				case "auto-segue":
					result.setAutoSegue(Boolean.parseBoolean(parser.nextText()));
					break;
				default:
					XmlPullParsers.skip(parser);
			}
		}
		return result;
	}
	static Network readNetwork(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null, "network");
		Network result = new Network();
		// Same loop as readProgram: unknown children are skipped, so only the closing network tag
		// ends it.
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			switch (parser.getName()) {
				case "id":
					result.setId(LangUtils.parseIntegerQuietly(parser.nextText()));
					break;
				case "name":
					result.setName(parser.nextText());
					break;
				case "url":
					result.setUrl(parser.nextText());
					break;
				case "logo-url":
					result.setLogoUrl(parser.nextText());
					break;
				default:
					XmlPullParsers.skip(parser);
			}
		}
		return result;
	}

}
