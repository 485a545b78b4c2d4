/*
 * Produces random strings of fixed length drawn from a given alphabet, using the shared
 * LangUtils.RNG.
 */
package com.calravel.commons.lang;

import com.google.common.base.Preconditions;

import java.util.Random;

public final class Randoms {

    /**
     * Rejects an empty alphabet or a non-positive length up front, so next() never calls
     * nextInt(0).
     */
    public static RndSeq<String> onAlphabet(final String alphabet, final int length) {
        Preconditions.checkArgument(LangUtils.isNotEmpty(alphabet), "symbols shouldn't be empty");
        Preconditions.checkArgument(length > 0, "length should be positive number");
        return new RandomStringGen(LangUtils.RNG, alphabet.toCharArray(), length);
    }

    private static class RandomStringGen implements RndSeq<String> {
        private final Random mRng;
        private final char[] mSymbols;
        private final char[] mBuf;


        RandomStringGen(Random rng, char[] symbols, int length) {
            mRng = rng;
            mSymbols = symbols;
            // One buffer is reused by every next() call, so a generator must not be shared between
            // threads; each returned String is built from a fresh copy of it.
            mBuf = new char[length];
        }

        @Override
        public String next() {
            Random rng = mRng;
            char[] symbols = mSymbols;
            char[] buf = mBuf;
            int symbolsLen = symbols.length;
            int bufLen = buf.length;
            // Each symbol is equally likely per slot, so a repeated letter weighs more: alphabet
            // "aab" gives 'a' two times in three.
            for (int idx = 0; idx < bufLen; ++idx)
                buf[idx] = symbols[rng.nextInt(symbolsLen)];
            return new String(buf);
        }
    }

    public interface RndSeq<T> {

        T next();
    }
}
