/*
 * Streams the response body through an Android pull parser and expects a root "programs" element.
 * Each "program" child is read with ProgramParser.readProgram through XmlPullParsers.iterable, and
 * every Segment is then linked back to its owning Program. A malformed document is logged and
 * yields null instead of an overview, while IOException passes to the caller.
 */
package com.calravel.rbm.api;

import android.util.Log;
import android.util.Xml;

import com.google.common.collect.Iterables;
import com.calravel.rbm.api.util.XmlPullParsers;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.impl.ProgramParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import okhttp3.ResponseBody;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import retrofit2.Converter;

public class OnDemandOverviewResponseConverter implements Converter<ResponseBody, OnDemandOverview> {
    private static final String TAG = OnDemandOverviewResponseConverter.class.getSimpleName();

    @Nullable
    @Override
    public OnDemandOverview convert(ResponseBody body) throws IOException  {
        List<Program> programs = new ArrayList<>();

        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(body.charStream());
            // A missing document start or a root other than "programs" throws
            // XmlPullParserException, which is caught below.
            parser.require(XmlPullParser.START_DOCUMENT, null, null);
            parser.nextTag();
            parser.require(XmlPullParser.START_TAG, null, "programs");
            // Moves onto the first child so the iterator sees a "program" start tag; with an empty
            // root it lands on the closing tag and no programs are read.
            parser.nextTag();
            Iterables.addAll(programs, XmlPullParsers.iterable(parser, "program", ProgramParser::readProgram));
            // getSegments returns a read-only view, but the Segment objects in it can still be
            // given their parent here.
            for (Program p : programs) {
                for (Segment s : p.getSegments()) {
                    s.setProgram(p);
                }
            }
        } catch (XmlPullParserException e) {
            Log.w(TAG, "Can't parse ondemand overview response: " + e.getMessage());
            // Only the exception message is logged, not the stack trace.
            return null;
        }

        return new OnDemandOverview(programs);
    }
}
