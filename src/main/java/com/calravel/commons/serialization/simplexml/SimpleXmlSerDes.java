/*
 * Implements SerDes with a Simple XML Persister that applies converter annotations through
 * AnnotationStrategy and writes the given XML declaration as the prolog. In both directions any
 * checked exception from the persister is wrapped in a RuntimeException, so callers see failures
 * as unchecked.
 */
package com.calravel.commons.serialization.simplexml;

import com.calravel.commons.serialization.SerDes;

import java.io.StringWriter;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;

public class SimpleXmlSerDes implements SerDes {
	private static final String TAG = "SimpleXmlSerDes";

	private final Serializer mSerializer = new Persister(new AnnotationStrategy(), new Format("<?xml version=\"1.0\" encoding= \"UTF-8\"?>"));

	public SimpleXmlSerDes() {
	}

	@Override
	public String serialize(Object o) {
		try {
			// 1024 is only the starting buffer size, and the writer grows for larger documents.
			StringWriter sw = new StringWriter(1024);
			mSerializer.write(o, sw);
			return sw.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public <T> T deserialize(String s, Class<T> objectClass) {
		try {
			return mSerializer.read(objectClass, s);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
