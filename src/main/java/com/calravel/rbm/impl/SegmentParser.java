/*
 * Reads Segment objects from an XmlPullParser. readSearchResults expects a whole document whose
 * root is segments, while readSegment fills one Segment from its child elements. readSegment hands
 * nested program elements to ProgramParser and enclosure elements to readEnclosure, which routes
 * the url to the image, audio or video field by media type.
 */
package com.calravel.rbm.impl;

import android.util.Log;

import com.annimon.stream.Exceptional;
import com.annimon.stream.Optional;
import com.google.common.base.Strings;
import com.google.common.collect.Iterables;
import com.google.common.net.MediaType;
import com.calravel.commons.lang.LangUtils;
import com.calravel.rbm.api.util.XmlPullParsers;
import com.calravel.rbm.data.Segment;

import java.io.IOException;
import java.net.URLConnection;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SegmentParser {
	private static final String TAG = SegmentParser.class.getSimpleName();

	static List<Segment> readSearchResults(XmlPullParser parser) throws IOException {
		try {
			final List<Segment> results = new ArrayList<>();
			// The parser must sit at the start of the document. A structure mismatch throws
			// XmlPullParserException, which is logged and turned into an empty list, while IO
			// errors still propagate.
			parser.require(XmlPullParser.START_DOCUMENT, null, null);
			parser.nextTag();
			parser.require(XmlPullParser.START_TAG, null, "segments");
			parser.nextTag(); // advance past the segments start tag
			Iterables.addAll(results, XmlPullParsers.iterable(parser, "segment", SegmentParser::readSegment));
			return results;
		} catch (XmlPullParserException e) {
			Log.w(TAG, "Can't read search results: " + e.getMessage());
			return Collections.emptyList();
		}
	}

	static Segment readSegment(XmlPullParser parser) throws XmlPullParserException, IOException, ParseException {
		parser.require(XmlPullParser.START_TAG, null, "segment");
		Segment result = new Segment();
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
				case "description":
					result.setSegmentDescription(parser.nextText());
					break;
				case "air-date":
					// A date that doesn't fit the air-date format throws ParseException, which
					// aborts the whole segment read.
					result.setAirDate(TimeUtils.getAirDateFormat().parse(parser.nextText()));
					break;
				case "original-length":
					result.setOriginalLength(LangUtils.parseIntegerQuietly(parser.nextText()));
					break;
				case "thumbnail-url":
					result.setImageUrl(parser.nextText());
					break;
				case "audio-url":
					result.setAudioUrl(parser.nextText());
					break;
				case "program":
					result.setProgram(ProgramParser.readProgram(parser));
					break;
				case "enclosure":
					readEnclosure(parser, result);
					break;
				default:
					XmlPullParsers.skip(parser);
			}
		}
		return result;
	}

	private static void readEnclosure(XmlPullParser parser, Segment segment) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, null, "enclosure");
		Optional<String> url = nonEmptyString(parser.getAttributeValue(null, "url"));
		// Without a non-empty url attribute, the enclosure is skipped and the segment is left
		// unchanged.
		if (url.isEmpty()) {
			XmlPullParsers.skip(parser);
			return;
		}

		// explicit type attribute first, otherwise guessed from the url
		MediaType type = nonEmptyString(parser.getAttributeValue(null, "type"))
				.or(() -> url.map(URLConnection::guessContentTypeFromName))
				.flatMap(s -> Exceptional.of(() -> MediaType.parse(s))
						.ifException(e -> Log.e(TAG, "Can't parse mime-type = [" + s + "]"))
						.getOptional())
				.orElse(MediaType.ANY_TYPE);
		// The last setter call wins, so an enclosure can override a thumbnail-url or audio-url
		// read earlier, or be overridden by one read later. An unparsable or unknown type falls
		// back to ANY_TYPE, which matches no branch and is only logged.
		if (type.is(MediaType.ANY_IMAGE_TYPE)) {
			segment.setImageUrl(url.get());
		} else if (type.is(MediaType.ANY_AUDIO_TYPE)) {
			segment.setAudioUrl(url.get());
		} else if (type.is(MediaType.ANY_VIDEO_TYPE)) {
			segment.setVideoUrl(url.get());
		} else {
			Log.w(TAG, "readEnclosure: can't guess what to do with type: " + type);
		}
		// nextTag moves onto the end tag of the empty enclosure element, so the caller's loop
		// continues after it; non-whitespace text inside the element would make it throw.
		parser.nextTag();
	}

	/**
	 * Null and empty strings both become an empty Optional.
	 */
	private static Optional<String> nonEmptyString(String val) {
		return Optional.ofNullable(Strings.emptyToNull(val));
	}

}
