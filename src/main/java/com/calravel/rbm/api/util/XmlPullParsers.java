/*
 * Helpers for walking XML with a pull parser. iterable turns a run of sibling start tags that
 * share one name into elements produced by a caller-supplied parse function. skip moves past a
 * whole element, including its children. Checked exceptions inside the iterator are rethrown
 * unchecked through LangUtils.throwUnchecked.
 */
package com.calravel.rbm.api.util;

import com.annimon.stream.function.ThrowableFunction;
import com.calravel.commons.lang.LangUtils;

import java.io.IOException;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlPullParsers {
    private static final String TAG = XmlPullParsers.class.getSimpleName();

    public static <T> Iterable<T> iterable(XmlPullParser scanner, String name,
                                           ThrowableFunction<XmlPullParser, T, ?> parser) {
        // Every iterator shares the one parser, so a second iteration continues from wherever the
        // parser currently is.
        return () -> new Iterator<T>() {
            @Override
            public boolean hasNext() {
                try {
                    // Tag names match case-insensitively; iteration stops at any end tag or at a
                    // start tag with a different name.
                    return scanner.getEventType() == XmlPullParser.START_TAG && name.equalsIgnoreCase(scanner.getName());
                } catch (XmlPullParserException e) {
                    return LangUtils.throwUnchecked(e);
                }
            }

            @Override
            public T next() {
                try {
                    // The parse function must leave the parser on the element's end tag; nextTag
                    // then moves to the next sibling or to the parent's end tag.
                    T rsp = parser.apply(scanner);
                    scanner.nextTag();
                    return rsp;
                } catch (Throwable e) {
                    return LangUtils.throwUnchecked(e);
                }
            }
        };
    }

    public static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Must be called on a START_TAG, otherwise IllegalStateException.
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // Depth counts the opening tag: for <a><b/></a>, b start gives 2, b end 1, a end 0,
        // leaving the parser on a's END_TAG.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }
}
