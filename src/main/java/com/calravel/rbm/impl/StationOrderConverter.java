package com.calravel.rbm.impl;

import com.calravel.rbm.RbmApi;

import java.util.regex.Pattern;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

/**
 * Reads a station order that is either a plain number or a comma-separated list of
 * "stationId-order" pairs, picking the pair of the brand station. When no order can be
 * found, an artificial increasing position is handed out.
 */
public class StationOrderConverter implements Converter<Integer> {
    /**
     * Artificial positions count up per converter instance: 100, 101, 102, and so on.
     */
    private final static int STARTING_POSITION = 100;
    private final static Pattern REGEX_STUFF_TO_REMOVE = Pattern.compile("\\s");
    //a thread unsafe increment of station order.
    private int position = STARTING_POSITION;

    @Override
    public Integer read(InputNode node) {
        String value = null;
        // A failure to read the value is printed and then treated like a missing value.
        try {
            value = node.getValue();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (value == null) {
            //no order specified for a station, let's invent it
            return getArtificialPosition();
        }

        if (!value.contains("-")) {
            //a single plain order value
            return Integer.valueOf(value);
        }

        // Whitespace is stripped so "12 - 3, 45 - 6" splits into clean pairs.
        value = REGEX_STUFF_TO_REMOVE.matcher(value).replaceAll("");

        int brandStationId = RbmApi.config.brandStationIdSupplier.getAsInt();

        // With brand id 45, "12-3,45-6" gives 6. A malformed pair seen before the match ends the
        // search with an artificial position.
        for (String idStationPair : value.split(",")) {
            try {
                String[] stationIdAndOrder = idStationPair.split("-");
                int stationId = Integer.valueOf(stationIdAndOrder[0]);
                if (stationId == brandStationId) {
                    //There is some order existing for a brand station id
                    return Integer.valueOf(stationIdAndOrder[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return getArtificialPosition();
            }
        }

        //there is no order for a brand station id
        return getArtificialPosition();
    }

    private int getArtificialPosition() {
        return position++;
    }

    @Override
    public void write(OutputNode node, Integer position) {
        node.setValue(position.toString());
    }
}
