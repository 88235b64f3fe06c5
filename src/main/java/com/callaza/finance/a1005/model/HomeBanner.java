/*
 * Plain holder pairing a banner title and URL with an optional AdItem.
 */
package com.callaza.finance.a1005.model;

public class HomeBanner {
    public String title;
    public String url;
    
    public AdItem item;
}
