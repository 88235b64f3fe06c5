/*
 * One brand entry mapped from a brand element. The @Element defaults make the id and name children
 * required, so parsing fails when either is missing.
 */
package com.pelviren.finance.a1003.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 二级条目，表示品牌
 */
@Root(name = "brand")
public class GoldShopItem {

    @Element(name = "id")
    String id;

    @Element(name = "name")
    String name;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "GoldShopItem{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
