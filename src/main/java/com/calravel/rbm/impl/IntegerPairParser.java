/*
 * Parses text such as "4-2, 7-1" into a list of integers. Each comma-separated pair is split on
 * its hyphen, the pairs are ordered by their second number, and the first numbers are returned in
 * that order, so the example gives [7, 4]. Text that fails the syntax check is logged and yields
 * an empty list.
 */
package com.calravel.rbm.impl;

import android.util.Log;
import android.util.Pair;

import com.calravel.commons.lang.LangUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Pattern;

public class IntegerPairParser {
	private static final String TAG = IntegerPairParser.class.getSimpleName();
	public static List<Integer> parse(final String text) {
		if (isValid(text)) {
			return parsingValidString(text);
		} else {
			Log.w(TAG, "Invalid station channel order format : \"" + text + "\"");
			return Collections.emptyList();
		}
	}
	/**
	 * Whole-string match for one or more digit pairs joined by commas, with whitespace allowed
	 * around every separator; empty text does not match.
	 */
	private static final Pattern SYNTAX = Pattern.compile("\\s*\\d+\\s*-\\s*\\d+(\\s*,\\s*\\d+\\s*-\\s*\\d+)*\\s*");
	private static final Pattern PAIR_SEPARATOR_PATTERN = Pattern.compile("\\s*,\\s*");
	private static final Pattern INT_SEPARATOR_PATTERN = Pattern.compile("\\s*-\\s*");

	private static List<Integer> parsingValidString(final String text) {
		// Pairs with equal second numbers compare as equal, so the TreeSet keeps only the first
		// one added; "5-1, 9-1" yields [5].
		final Collection<Pair<Integer,Integer>> sortedPairs = new TreeSet<>(new PairComparator());
		for (final String i : PAIR_SEPARATOR_PATTERN.split(text.trim())) {
			final String[] intValues = INT_SEPARATOR_PATTERN.split(i);
			sortedPairs.add(Pair.create(LangUtils.parseInteger(intValues[0]), LangUtils.parseInteger(intValues[1])));
		}
		final List<Integer> result = new ArrayList<>(sortedPairs.size());
		for (final Pair<Integer, Integer> i : sortedPairs) {
			result.add(i.first);
		}
		return result;
	}
	private static boolean isValid(final String text) {
		return SYNTAX.matcher(text).matches();
	}
	private static class PairComparator implements Comparator<Pair<Integer, Integer>> {
		@Override
		public int compare(final Pair<Integer, Integer> lhs, final Pair<Integer, Integer> rhs) {
			final int l = LangUtils.intValue(lhs.second);
			final int r = LangUtils.intValue(rhs.second);
			return (l > r) ? 1 : (l < r) ? -1 : 0;
		}
	}
}
