package com.calravel.rbm.impl;

import com.calravel.rbm.data.LogingData;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects login data from an authenticated-content document. getLoginData stays null until that
 * element has started.
 */
class LoginDataXmlHandler extends DefaultHandler {
  private Boolean currentElement = false;
  private String currentValue = "";
  private LogingData item = null; 
  
  /**
   * Called on the event of Start Tag of an element; starts collecting its text
   * and creates the login data on the root element.
   */
  @Override
  public void startElement(String uri, String localName,
    String qName, Attributes attributes) throws SAXException {
   
    currentElement = true;
    currentValue = "";
    if (localName.equalsIgnoreCase("authenticated-content"))
    {
      item = new LogingData();
    }      
  }

  /**
   * Called on the event of End Tag of an element; based on the element name
   * the collected content is assigned to the matching property of the login data.
   */
  @Override
  public void endElement(String uri, String localName, String qName)
    throws SAXException 
  { 
    // Element names match ignoring case. station-id goes through parseInt, which throws on
    // non-numeric text. authenticated is true only for "true" in any case.
    currentElement = false;
   
    /** set value */
    if (localName.equalsIgnoreCase("station-id"))
    	item.setStationId(Integer.parseInt(currentValue)); 
    else if (localName.equalsIgnoreCase("content-type"))
    	item.setContentType(currentValue); 
    else if (localName.equalsIgnoreCase("authenticated")){ 
    	item.setAuthenticated(Boolean.parseBoolean(currentValue)); 
    }
  }

  /**
   * Called on the event of occurrence of text inside an element; the text is
   * appended to the value of the current element.
   */
  @Override
  public void characters(char[] ch, int start, int length) throws SAXException {
    if (currentElement) {
      // SAX may deliver one text node in several chunks, so the chunks are appended rather than
      // replacing each other.
      currentValue = currentValue + new String(ch, start, length);
    }
  }
  
	public LogingData getLoginData() {
		return item;
	}
}
