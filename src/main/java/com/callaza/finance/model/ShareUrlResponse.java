/*
 * Plain holder for a server reply to the share-link request, filled through setters and printed by
 * toString. ShareUrlTask treats code "0" as success and overwrites imgUrl before passing the
 * object on.
 */
package com.callaza.finance.model;

/**
 * 服務器響應数据
 */
public class ShareUrlResponse {
    private String code;
    private String msg;
    private String shareUrl;
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }


    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * msg has a setter but no getter; only toString reads it.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    @Override
    public String toString() {
        // Key names in this text use underscores (share_url, img_url), unlike the field names.
        return "ShareURLRes{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", share_url='" + shareUrl + '\'' +
                ", img_url='" + imgUrl + '\'' +
                '}';
    }
}
