/*
 * Plain mutable holder for a station id, a content-type string and an authenticated flag, with one
 * getter and one setter for each field. Unset fields keep the Java defaults of zero, null and
 * false.
 */
package com.calravel.rbm.data;

public class LogingData {
    private int stationId;
    private String contentType;
    private boolean authenticated;

    public void setStationId(int stationId) {
        this.stationId = stationId;
    }

    public int getStationId() {
        return stationId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setAuthenticated(boolean isAuthenticated) {
        this.authenticated = isAuthenticated;
    }

    public boolean getAuthenticated() {
        return authenticated;
    }

}
