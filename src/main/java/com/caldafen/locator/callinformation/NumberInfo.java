/*
 * Holds one lookup row: the number prefix, operator, state, area code and coordinates, all set
 * once by the constructor, with getters for only the operator and state.
 */
package com.caldafen.locator.callinformation;

public class NumberInfo {

    String state;
    String numberPrefix;
    String operator;
    int areaCode;
    double latitude;
    double longitude;

    public NumberInfo(String numberPrefix, String operator, String state, int areaCode,double latitude,double longitude) {
        this.numberPrefix = numberPrefix;
        this.operator = operator;
        this.state=state;
        this.areaCode=areaCode;
        this.latitude=latitude;
        this.longitude=longitude;
    }

    public String getOperator() {
        return operator;
    }

    public String getState() {
        return state;
    }
}
