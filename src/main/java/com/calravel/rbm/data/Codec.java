package com.calravel.rbm.data;

import com.calravel.commons.lang.LangUtils;

/**
 * Media types of streams and programs. In XML and in the {@code accepts_media_types} request
 * parameter a codec is written by its name, in lower case ({@code mp3}, {@code aac}, ...);
 * see {@link com.calravel.rbm.impl.CodecConverter}.
 */
public enum Codec {
    MP3, AAC, AACP, HLS, MP4, UNDEFINED;

    /** The codec of the given name in any case; {@link #UNDEFINED} for an unknown name. */
    public static Codec parseIgnoreCase(String value) {
        for (Codec codec : values()) {
            if (codec.name().equalsIgnoreCase(value)) {
                return codec;
            }
        }
        return UNDEFINED;
    }

    @Override
    public String toString() {
        return LangUtils.toLowerCase(name());
    }
}
