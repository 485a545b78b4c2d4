package com.calravel.rbm.data;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A time at which a program gets an audio insert:
 * {@code <audio-insert-times><audio-insert-time><time>00:12:00</time></audio-insert-time></audio-insert-times>}
 */
@Root(name = "audio-insert-time", strict = false)
public class AudioInsertTime implements Serializable {
    private static final long serialVersionUID = -1571539254116426434L;

    @Element(name = "time", required = false)
    private String time;

    public String getTime() {
        return time;
    }
}
