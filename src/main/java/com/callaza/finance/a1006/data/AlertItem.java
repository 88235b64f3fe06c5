package com.callaza.finance.a1006.data;

import java.io.Serializable;

public class AlertItem implements Serializable {
    private String key;
    private String code;
    private String name;
    private String df;
    private String alertAbove;
    private boolean aboveEnabled;
    private String alertBelow;
    private boolean belowEnabled;
    private String alertChange100;
    private boolean change100Enabled;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDf() {
        return df;
    }

    public void setDf(String df) {
        this.df = df;
    }

    public String getAlertAbove() {
        return alertAbove;
    }

    public void setAlertAbove(String alertAbove) {
        this.alertAbove = alertAbove;
    }

    public boolean isAboveEnabled() {
        return aboveEnabled;
    }

    public void setAboveEnabled(boolean aboveEnabled) {
        this.aboveEnabled = aboveEnabled;
    }

    public String getAlertBelow() {
        return alertBelow;
    }

    public void setAlertBelow(String alertBelow) {
        this.alertBelow = alertBelow;
    }

    public boolean isBelowEnabled() {
        return belowEnabled;
    }

    public void setBelowEnabled(boolean belowEnabled) {
        this.belowEnabled = belowEnabled;
    }

    public String getAlertChange100() {
        return alertChange100;
    }

    public void setAlertChange100(String alertChange100) {
        this.alertChange100 = alertChange100;
    }

    public boolean isChange100Enabled() {
        return change100Enabled;
    }

    public void setChange100Enabled(boolean change100Enabled) {
        this.change100Enabled = change100Enabled;
    }
}
