package com.calravel.rbm.data;

import com.calravel.rbm.impl.CodecConverter;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

/**
 * A live stream of a station:
 * <pre>
 * &lt;stream&gt;
 *   &lt;url&gt;https://..../ktsu.mp3&lt;/url&gt; &lt;codec&gt;mp3&lt;/codec&gt; &lt;bitrate&gt;128&lt;/bitrate&gt;
 *   &lt;audio-engine&gt;SgRewind&lt;/audio-engine&gt;   (optional: a StreamGuys rewindable stream)
 * &lt;/stream&gt;
 * </pre>
 */
@Root(name = "stream", strict = false)
public class Stream implements Serializable {
    private static final long serialVersionUID = 2384950398283729401L;

    private static final String AUDIO_ENGINE_SG_REWIND = "SgRewind";

    @Element(name = "url", required = false)
    private String url;

    @Element(name = "codec", required = false)
    @Convert(CodecConverter.class)
    private Codec codec = Codec.UNDEFINED;

    @Element(name = "bitrate", required = false)
    private int bitrate;

    @Element(name = "audio-engine", required = false)
    private String audioEngine;

    public String getUrl() {
        return url;
    }

    public Codec getCodec() {
        return codec;
    }

    public int getBitrate() {
        return bitrate;
    }

    /** Whether the stream is served by the StreamGuys rewind engine, so the live audio can be seeked back. */
    public boolean isAudioEngineSgRewing() {
        return AUDIO_ENGINE_SG_REWIND.equalsIgnoreCase(audioEngine);
    }

    @Override
    public String toString() {
        return "Stream{url='" + url + "', codec=" + codec + ", bitrate=" + bitrate + '}';
    }
}
