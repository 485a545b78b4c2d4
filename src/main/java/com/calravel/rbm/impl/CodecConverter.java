/*
 * Reads XML text as a Codec by upper-casing it and calling Codec.valueOf, and writes a codec back
 * as its lower-cased name. A failure while reading the node value or looking up the name prints
 * the stack trace and yields Codec.UNDEFINED.
 */
package com.calravel.rbm.impl;

import com.annimon.stream.Exceptional;
import com.calravel.commons.funx.Optional;
import com.calravel.commons.lang.LangUtils;
import com.calravel.rbm.data.Codec;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

public class CodecConverter implements Converter<Codec> {

    @Override
    public Codec read(InputNode node) {
        InputNode inputNode = node;
        return
                Exceptional.of(inputNode::getValue)
                        .map(this::parseValue)
                        .ifException(Throwable::printStackTrace)
                        .getOrElse(Codec.UNDEFINED);
    }

    @Override
    public void write(OutputNode node, Codec value) {
        node.setValue(LangUtils.toLowerCase(value.toString()));
    }

    /**
     * Upper-casing lets lower-case XML text match the enum constant names, the reverse of the
     * lower-casing in write.
     */
    private Codec parseValue(String value) {
        return Optional.from(value)
                .map(LangUtils::toUpperCase)
                .map(Codec::valueOf)
                .orElse(Codec.UNDEFINED);
    }

}
