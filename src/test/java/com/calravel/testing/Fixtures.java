package com.calravel.testing;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Responses of the station's servers, kept under src/test/resources. */
public final class Fixtures {
    private Fixtures() {
    }

    public static String read(String resource) {
        // A resource that is not on the class path gives a null stream and a NullPointerException
        // here.
        try (InputStream in = Fixtures.class.getResourceAsStream(resource)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(resource, e);
        }
    }

    /** The station group of the brand station: the brand station with channels 14 and 15. */
    public static String stationGroup(int brandStationId, String serverUrl) {
        // Every placeholder is replaced: stationGroup(7, url) writes 7 wherever @BRAND@ stands.
        return read("/rbm/station_group.xml")
                .replace("@BRAND@", String.valueOf(brandStationId))
                .replace("@SERVER@", serverUrl);
    }
}
