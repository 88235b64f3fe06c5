/*
 * Article item returned by listMagzineNews. It is Serializable, so instances can pass through Java
 * serialization.
 */
package com.pelviren.finance.net;

import java.io.Serializable;

public class PaperArticle implements Serializable {
    public String id;
    public String title;
    public String summary;
    public String content;
    public int sort;
}
