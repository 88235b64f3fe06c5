/*
 * One country's indicators as public strings: a name, then a time and value pair each for GDP,
 * CPI, PPI, unemployment, industry, retail and trade.
 */
package com.callaza.finance.m1006.model;

public class CountryData {
    public String name;
    public String gdpTime;
    public String gdpValue;
    public String cpiTime;
    public String cpiValue;
    public String ppiTime;
    public String ppiValue;
    public String unemploymentTime;
    public String unemploymentValue;
    public String industryTime;
    public String industryValue;
    public String retailTime;
    public String retailValue;
    public String tradeTime;
    public String tradeValue;
}
