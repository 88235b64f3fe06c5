/*
 * Key and value have getters but no setters, so only reflective parsing fills them.
 */
package com.pelviren.finance.net;

public class TextPair {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
