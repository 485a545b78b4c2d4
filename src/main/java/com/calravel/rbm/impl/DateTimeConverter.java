/*
 * Reads an XML node's text as a Joda DateTime and falls back to 0 ms since the epoch when the node
 * is null, its value cannot be read or is empty, or DateTime.parse fails. Each of these cases is
 * logged, at levels from wtf to warn. Writing uses DateTime.toString().
 */
package com.calravel.rbm.impl;

import android.util.Log;

import com.annimon.stream.Exceptional;
import com.calravel.commons.lang.LangUtils;

import org.joda.time.DateTime;
import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.Node;
import org.simpleframework.xml.stream.OutputNode;

@SuppressWarnings("WeakerAccess")
public class DateTimeConverter implements Converter<DateTime> {

    private static final String TAG = "DateTimeConverter";

    @Override
    public DateTime read(final InputNode node) {
        if (node == null) {
            Log.wtf(TAG, "Node is null");
            return createDefaultDate();
        }
        final String nodeValue = readValue(node);
        return nodeValue != null ? parseValue(nodeValue) : createDefaultDate();
    }

    @Override
    public void write(OutputNode node, DateTime value) {
        node.setValue(value.toString());
    }

    private static String readValue(final Node node) {
        try {
            return node.getValue();
        } catch (Exception e) {
            // A read failure is logged with the node name and turned into null, so read falls back
            // to the default date.
            Log.w(TAG, "Error getting node value. (name = " + node.getName() + ")", e);
        }
        return null;
    }

    private static DateTime parseValue(String value) {
        if (LangUtils.isNotEmpty(value)) {
            Log.d(TAG, "Node value is " + value);
            return
                    Exceptional.of(() -> DateTime.parse(value))
                            .ifException(e -> Log.w(TAG, "error parse " + value))
                            .getOrElse(DateTimeConverter::createDefaultDate);
        } else {
            Log.w(TAG, "Node value is empty");
            return createDefaultDate();
        }
    }

    private static DateTime createDefaultDate() {
        // Zero milliseconds since the epoch, in the default time zone.
        return new DateTime(0L);
    }

}
