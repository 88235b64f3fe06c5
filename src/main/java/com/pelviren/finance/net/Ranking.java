package com.pelviren.finance.net;

/**
 * One row of the simulated-trade ranking; the field names are the JSON keys.
 */
public class Ranking {
    public String realname;
    public String totalprofit;
    public String img;
}
