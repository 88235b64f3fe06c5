package com.callaza.finance.m1005.model;

/**
 * One flash news item of live.php, or of a UDP push (the pushed text carries newstitle).
 * level: "1" 重要, "2" 中等, "3" 加红.
 */
public class LiveNews {
    public String nid;
    public String newstitle;
    public String newstime;
    public String level;
}
