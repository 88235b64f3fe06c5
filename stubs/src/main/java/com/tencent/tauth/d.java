/*
 * Stand-in for the QQ SDK's error (UiError), which no registry serves.
 */
package com.tencent.tauth;

public class d {
    public int errorCode;
    public String errorMessage;
}
