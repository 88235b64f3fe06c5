/*
 * Three string fields, up, down and rate, with no behaviour.
 */
package com.pelviren.finance.a1006.model;

public class AlertInfo {
    public String up;
    public String down;
    public String rate;
}
