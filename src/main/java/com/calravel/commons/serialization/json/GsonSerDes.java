/*
 * Implements SerDes with one Gson instance per object, turning objects into JSON text and JSON
 * text back into instances of the given class.
 */
package com.calravel.commons.serialization.json;

import com.google.gson.Gson;
import com.calravel.commons.serialization.SerDes;

public class GsonSerDes implements SerDes {
	private final Gson mGson = new Gson();

	@Override public String serialize(Object o) {
		return mGson.toJson(o);
	}

	@Override public <T> T deserialize(String s, Class<T> objectClass) {
		return mGson.fromJson(s, objectClass);
	}
}
