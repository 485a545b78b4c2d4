/*
 * Converts segment grouping style text to and from ProgramGroupingStyle for Simple XML. The static
 * parse is also called directly by ProgramParser for the segment-grouping-style element.
 */
package com.calravel.rbm.impl;

import com.calravel.rbm.data.Program.ProgramGroupingStyle;

import java.util.Locale;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

public class ProgramGroupingStyleConverter implements Converter<ProgramGroupingStyle> {
	@Override
	public ProgramGroupingStyle read(final InputNode node) {
		String value = null;
		// If reading the value fails, the stack trace is printed and parse receives null, so the
		// result is null rather than an exception.
		try {
			value = node.getValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return parse(value);
	}
	@Override
	public void write(OutputNode node, ProgramGroupingStyle value	) {
		node.setValue(value.toString().toLowerCase(Locale.ENGLISH));
	}
	/**
	 * Matching is case-insensitive, so "Week" gives WEEK, while null or any unknown word gives
	 * null.
	 */
	public static ProgramGroupingStyle parse(final String value) {
		return value == null ? null
				: value.equalsIgnoreCase("separate") ? ProgramGroupingStyle.SEPARATE
						: value.equalsIgnoreCase("day") ? ProgramGroupingStyle.DAY
								: value.equalsIgnoreCase("week") ? ProgramGroupingStyle.WEEK
										: value.equalsIgnoreCase("month") ? ProgramGroupingStyle.MONTH
												: value.equalsIgnoreCase("year") ? ProgramGroupingStyle.YEAR
														: null;
	}
}
