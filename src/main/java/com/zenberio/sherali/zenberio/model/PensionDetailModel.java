/*
 * Holds three unchecked strings (description, increment and net), set through the setters or the
 * three-argument constructor; the no-argument constructor leaves all three null.
 */
package com.zenberio.sherali.zenberio.model;

public class PensionDetailModel {

    public PensionDetailModel(){

    }

    String description;
    String increment;
    String net;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIncrement() {
        return increment;
    }

    public void setIncrement(String increment) {
        this.increment = increment;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    /**
     * Arguments are stored in the order description, increment, net.
     */
    public PensionDetailModel(String description, String increment, String net) {
        this.description = description;
        this.increment = increment;
        this.net = net;
    }
}
