/*
 * Defines a two-way conversion between objects and strings; JSON and XML hold suppliers that
 * LangUtils.lazy builds from the Gson and Simple XML implementations.
 */
package com.calravel.commons.serialization;

import com.google.common.base.Supplier;
import com.calravel.commons.lang.LangUtils;
import com.calravel.commons.serialization.json.GsonSerDes;
import com.calravel.commons.serialization.simplexml.SimpleXmlSerDes;

public interface SerDes {
	Supplier<SerDes> JSON = LangUtils.lazy(GsonSerDes::new);
	Supplier<SerDes> XML = LangUtils.lazy(SimpleXmlSerDes::new);

	String serialize(Object o);
	<T> T deserialize(String s, Class<T> objectClass);
}
