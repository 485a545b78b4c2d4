/*
 * Wraps an input stream and, on the first read, samples up to sampleSize bytes and compares them
 * with the origin array; when the whole sample matches a region of origin, it skips ahead in the
 * source, otherwise it replays the sample first.
 */
package com.calravel.commons.alg.lcsstr;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.annotation.Nullable;

public class DetectCommonDataStream extends FilterInputStream {

	private boolean requireAnalysis = true;
	private final byte[] origin;
	private final byte[] sample;
	private @Nullable ByteArrayInputStream sampleStream;
	
	public DetectCommonDataStream(InputStream in, byte[] origin, int sampleSize) {
		super(in);
		this.origin = origin;
		this.sample = new byte[sampleSize];
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		if (requireAnalysis) {
			analyze();
			requireAnalysis = false;
		}
		return readFromSampleOrSrc(b, off, len);
	}

	@Override
	public int read() throws IOException {
		byte[] one = new byte[1];
		int n = read(one, 0, 1);
		// Zero or negative counts are treated as end of stream; the mask maps the byte to 0..255.
		return n <= 0 ? -1 : one[0] & 0xff;
	}

	private int readFromSampleOrSrc(byte[] b, int off, int len) throws IOException {
		if (sampleStream == null) {
			return in.read(b, off, len);
		} else if (sampleStream.available() > 0) {
			return sampleStream.read(b, off, len);
		} else {
			// Once the sample is drained, it is dropped so later reads go straight to the source.
			sampleStream = null;
			return in.read(b, off, len);
		}
	}

	private void analyze() throws IOException {
		int read = in.read(sample);
		// At end of stream nothing is sampled, so all reads go to the source.
		if (read < 0) {
			return;
		}
		int[] commonRegion = LongestCommonSubstring.ofTwoArrays(
			sample, 0, read, origin, 0, origin.length, read, new int[3]);
		int commonStartOrigin = commonRegion[1];
		final long toSkip;
		if (commonStartOrigin >= 0 && commonRegion[2] == read) {
			// E.g. origin of 100 bytes, a 20-byte sample matching from 30: skip 100 - 30 - 20 =
			// 50.
			toSkip = origin.length - commonStartOrigin - read;
		} else {
			toSkip = -1;
		}
		if (toSkip >= 0) {
			in.skip(toSkip);
		} else {
			sampleStream = new ByteArrayInputStream(sample, 0, read);
		}
	}
}
