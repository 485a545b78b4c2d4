package com.calravel.commons.visual;

import android.graphics.Color;

import java.util.Locale;

public final class Colors {
	public static String toHex(int colorInt) {
		// The mask drops the alpha byte, so 0x80FF0000 gives #FF0000.
		return String.format("#%06X", (0xFFFFFF & colorInt));
	}

	public static String toHexWithAlpha(int colorInt) {
		// Alpha comes first and a negative int prints as its unsigned bits, e.g. 0x80FF0000 gives
		// #80FF0000.
		return String.format("#%08X", colorInt);
	}

	public static String toCssRgbaExpression(final int colorInt) {
		int r = Color.red(colorInt);
		int g = Color.green(colorInt);
		int b = Color.blue(colorInt);
		// Scales alpha to 0..1, e.g. 128 gives 0.502.
		float a = (float)Color.alpha(colorInt) / (float)255;
		// CSS needs ASCII digits and a dot as decimal separator regardless of the device locale
		return String.format(Locale.US, "rgba(%d, %d, %d, %.3f)", r, g, b, a);
	}
}
