/*
 * Reply model for checkUpdate. versionCode and type are ints, and url and description are strings.
 */
package com.pelviren.finance.net;

public class UpdateInfo {
    public int versionCode;
    public int type;
    public String url;
    public String description;

}
