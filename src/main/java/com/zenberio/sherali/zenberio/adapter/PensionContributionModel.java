/*
 * Holds one contribution period as three strings, set in the constructor and read through the
 * getters, for example from 1/1/2000 to 31/12/2004.
 */
package com.zenberio.sherali.zenberio.adapter;

public class PensionContributionModel {

    String from;
    String to;
    String bps;

    public PensionContributionModel(String from, String to, String bps) {
        this.from = from;
        this.to = to;
        this.bps = bps;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getBps() {
        return bps;
    }
}
