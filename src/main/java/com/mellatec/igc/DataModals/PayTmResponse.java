/*
 * Wraps one status string, set by the constructor and returned by getSTATUS; null when built
 * empty.
 */
package com.mellatec.igc.DataModals;

public class PayTmResponse {

    String STATUS;

    public PayTmResponse(String status) {
        STATUS = status;
    }

    public PayTmResponse() {

    }

    public String getSTATUS() {
        return STATUS;
    }
}
