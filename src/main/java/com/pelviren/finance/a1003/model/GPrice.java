/*
 * Plain holder for one price record, with every field kept as a string. Only setters exist for id,
 * brand id and creation time, so those values are read back only through toString.
 */
package com.pelviren.finance.a1003.model;

public class GPrice {

    private String id;
    private String brandId;
    private String product;
    private String price;
    private String degree;
    private String updateTime;
    private String createTime;
    private String change;

    public String getProduct() {
        return product;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Although the parameter is named id, this sets brandId, not id.
     */
    public void setBrandId(String id) {
        this.brandId = id;
    }

    public String getDegree() {
        return degree;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getChange() {
        return change;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setChange(String change) {
        this.change = change;
    }

    /**
     * Debug text that lists all eight fields; any unset field prints as null.
     */
    @Override
    public String toString() {
        return "GPrice [id=" + id + ", brandid="+ brandId+", product=" + product + ", price=" + price + ", degree=" + degree
                + ", updatetime=" + updateTime + ", createtime=" + createTime + ", change=" + change + "]";
    }

}
