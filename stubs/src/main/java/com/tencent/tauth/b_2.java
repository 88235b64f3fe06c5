/*
 * Stand-in for the QQ SDK's share callback (IUiListener), which no registry serves:
 * a() = cancelled, a(Object) = done, a(d) = failed.
 */
package com.tencent.tauth;

public interface b_2 {
    void a();

    void a(Object response);

    void a(d error);
}
