/*
 * Root of an XML document read with the Simple XML library: an item element whose brand children
 * are collected into brandList.
 */
package com.pelviren.finance.a1003.model;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**一级条目，表示品牌列表
 */
@Root(name = "item")
public class GoldShop {

    /**
     * With inline set to true, the brand elements sit directly under item, with no wrapping list
     * element.
     */
    @ElementList(inline = true)
    List<GoldShopItem> brandList;

    public List<GoldShopItem> getBrandList() {
        return brandList;
    }


    @Override
    public String toString() {
        return "GoldShop{" +
                "brandList=" + brandList +
                '}';
    }
}
