package com.callaza.finance.a1005.model;

import java.util.List;

/**
 * Home feed payload: a version, the list rows, and the server's code and message.
 */
public class HomeData {
    public String version;
    public List<ListItem> items;

    public String code;
    public String message;
}
