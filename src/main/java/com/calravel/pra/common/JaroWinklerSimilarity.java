/*
 * Computes Jaro-Winkler similarity: matches gathers the match count, the transpositions and the
 * common prefix length, and apply folds them into a score between 0 and 1.
 */
package com.calravel.pra.common;

import java.util.Arrays;

/**
 * Jaro-Winkler similarity of two character sequences.
 */
class JaroWinklerSimilarity {

    public Double apply(final CharSequence left, final CharSequence right) {
        if (left == null || right == null) {
            throw new IllegalArgumentException("CharSequences must not be null");
        }

        if (left.length() == right.length() && left.equals(right)) {
            return 1.0;
        }

        final int[] mtp = matches(left, right);
        final double m = mtp[0];
        if (m == 0) {
            return 0D;
        }
        // The Jaro score averages the matched share of each string with the share of matches that
        // are in order, with mismatched positions halved; for MARTHA and MARHTA, m=6 and t=2,
        // giving (1+1+5/6)/3 ≈ 0.944.
        final double j = ((m / left.length() + m / right.length() + (m - mtp[1] / 2D) / m)) / 3;
        // The Winkler boost applies only when j is at least 0.7 and adds 0.1 per shared prefix
        // character, up to 4; MARTHA and MARHTA share 3, so the result is 0.944 + 0.3·0.056 ≈
        // 0.961.
        final double jw = j < 0.7D ? j : j + 0.1D * mtp[2] * (1D - j);
        return jw;
    }

    protected static int[] matches(final CharSequence seq1, final CharSequence seq2) {
        CharSequence max, min;
        if (seq1.length() > seq2.length()) {
            max = seq1;
            min = seq2;
        } else {
            max = seq2;
            min = seq1;
        }
        // A character can only match within this window around its own index, and the window is
        // sized from the longer string; at length 6 it spans ±2 positions.
        final int range = Math.max(max.length() / 2 - 1, 0);
        final int[] matchIndexes = new int[min.length()];
        Arrays.fill(matchIndexes, -1);
        final boolean[] matchFlags = new boolean[max.length()];
        int matches = 0;
        for (int mi = 0; mi < min.length(); mi++) {
            final char c1 = min.charAt(mi);
            for (int xi = Math.max(mi - range, 0), xn = Math.min(mi + range + 1, max.length()); xi < xn; xi++) {
                if (!matchFlags[xi] && c1 == max.charAt(xi)) {
                    matchIndexes[mi] = xi;
                    matchFlags[xi] = true;
                    matches++;
                    break;
                }
            }
        }
        // ms1 keeps the matched characters in the shorter string's order and ms2 keeps them in the
        // longer string's order; every position where the two differ counts toward transpositions.
        final char[] ms1 = new char[matches];
        final char[] ms2 = new char[matches];
        for (int i = 0, si = 0; i < min.length(); i++) {
            if (matchIndexes[i] != -1) {
                ms1[si] = min.charAt(i);
                si++;
            }
        }
        for (int i = 0, si = 0; i < max.length(); i++) {
            if (matchFlags[i]) {
                ms2[si] = max.charAt(i);
                si++;
            }
        }
        int transpositions = 0;
        for (int mi = 0; mi < ms1.length; mi++) {
            if (ms1[mi] != ms2[mi]) {
                transpositions++;
            }
        }
        int prefix = 0;
        for (int mi = 0; mi < Math.min(4, min.length()); mi++) {
            if (seq1.charAt(mi) == seq2.charAt(mi)) {
                prefix++;
            } else {
                break;
            }
        }
        return new int[]{matches, transpositions, prefix};
    }

}
