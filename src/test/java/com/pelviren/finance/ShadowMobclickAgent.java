/*
 * Replaces MobclickAgent's static calls with strings appended to one shared list. Lifecycle calls
 * record the method and the context's simple class name; events record the id, followed by the
 * values map when one is given. Tests read the list's contents and order.
 */
package com.pelviren.finance;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Records the analytics calls that reach MobclickAgent, so tests can read them; each test clears them. */
@Implements(MobclickAgent.class)
public class ShadowMobclickAgent {
    /**
     * Static and never cleared here, so entries pile up across tests in one run until a test calls
     * clear().
     */
    public static final List<String> calls = new ArrayList<>();

    @Implementation
    public static void onResume(Context context) {
        // Only the simple name is kept, so two classes both named HomeActivity both record
        // "onResume HomeActivity".
        calls.add("onResume " + context.getClass().getSimpleName());
    }

    @Implementation
    public static void onPause(Context context) {
        calls.add("onPause " + context.getClass().getSimpleName());
    }

    @Implementation
    public static void onEvent(Context context, String event) {
        calls.add(event);
    }

    @Implementation
    public static void onEvent(Context context, String event, Map<String, String> values) {
        // Uses the map's toString, so click_notification with an action of open_url becomes
        // "click_notification {action=open_url}".
        calls.add(event + " " + values);
    }
}
