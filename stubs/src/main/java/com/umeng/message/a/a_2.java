/*
 * Stand-in for the push SDK's message class, which no registry serves, under the name the app
 * calls it: h is the title, n the custom text.
 */
package com.umeng.message.a;

public class a_2 {
    public String h;
    public String n;
}
