/*
 * Reads XML node text as a Date with the shared air-date format and returns new Date(0) when
 * reading or parsing throws. Writing emits Date.toString() in upper case.
 */
package com.calravel.rbm.impl;

import java.text.ParseException;
import java.util.Date;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

public class AirDateConverter implements Converter<Date> {

	@Override
	public Date read(InputNode node) {
		try {
			String dateString = node.getValue();
			return TimeUtils.getAirDateFormat().parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new Date(0);
	}

	@Override
	public void write(OutputNode node, Date value) {
		node.setValue(value.toString().toUpperCase());
	}

}
