/*
 * Describes one RSS source, with its id fields, display fields, a read value, a status and a
 * timestamp, plus its list of PaperArticle items.
 */
package com.callaza.finance.m1010.data;

import com.pelviren.finance.net.PaperArticle;

import java.io.Serializable;
import java.util.List;

public class RssList implements Serializable{

    public String oid;
    public String pid;
    public int orderType;
    public String logo;
    public String name;
    public String rss;
    public String introduce;
    public String read;
    public String status;
    public String timestamp;

    public List<PaperArticle> news;

}
