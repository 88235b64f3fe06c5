/*
 * Holds one saved price entry, matching a customprice row: code, codename and ex map to the text
 * columns, and position is the sort index that CustomPriceDao writes to custom_position. id has no
 * setter, so it keeps its default of 0.
 */
package com.pelviren.finance.model;

public class CustomPrice {

    private int id;
    private String code;
    private String ex;
    private String codename;
    private int position;


    public String getCode() {
        return code;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getEx() {
        return ex;
    }


    public void setEx(String ex) {
        this.ex = ex;
    }

    public String getCodename() {
        return codename;
    }

    public void setCodename(String codename) {
        this.codename = codename;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public String toString() {
        return "A1004CustomPrice{" +
                "id=" + id +
                ", code='" + code + '\'' +
                ", ex='" + ex + '\'' +
                ", codename='" + codename + '\'' +
                ", position='" + position + '\'' +
                '}';
    }
}
