/*
 * Feeds XML strings through LoginDataXmlHandler with a SAX reader and checks the LogingData it
 * builds from an authenticated-content answer: the station id as a number, the content type and
 * the authenticated flag.
 */
package com.calravel.rbm.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calravel.rbm.data.LogingData;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

@RunWith(RobolectricTestRunner.class)
public class LoginDataXmlHandlerTest {

    /**
     * Each call builds a fresh namespace-aware reader and handler, so no state carries between
     * tests; the handler's result is read only after reader.parse has returned.
     */
    private static LogingData parse(String xml) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        LoginDataXmlHandler handler = new LoginDataXmlHandler();
        reader.setContentHandler(handler);
        reader.parse(new InputSource(new StringReader(xml)));
        return handler.getLoginData();
    }

    @Test
    public void readsTheAuthenticatedContentAnswer() throws Exception {
        LogingData data = parse("<authenticated-content><station-id>2001</station-id>"
                + "<content-type>audio</content-type><authenticated>true</authenticated></authenticated-content>");
        assertEquals(2001, data.getStationId());
        assertEquals("audio", data.getContentType());
        assertTrue(data.getAuthenticated());
    }

    @Test
    public void refusedWhenTheServerSaysNotAuthenticated() throws Exception {
        // This answer has no content-type element, and only the false flag is checked.
        LogingData data = parse("<authenticated-content><station-id>7</station-id>"
                + "<authenticated>false</authenticated></authenticated-content>");
        assertFalse(data.getAuthenticated());
    }
}
