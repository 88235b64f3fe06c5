/*
 * Checks the push wiring that exists once the manifest's Application has started, using the
 * handlers PushAgent returns for that Application. One test feeds a custom message to the message
 * handler and reads the resulting toast and UTrack log. Another drives each notification-click
 * callback and compares, in order, the analytics events ShadowMobclickAgent recorded, plus the
 * title saved in preferences. The config instruments com.umeng.analytics so Robolectric can apply
 * the shadow to MobclickAgent.
 */
package com.pelviren.finance;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.callaza.finance.a0000.push.NotificationClickHandler;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.a.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Process start registers the push handlers; pushed messages and clicks. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
public class PushTest {

    @Test
    public void processStartRegistersBothPushHandlers() {
        // Robolectric creates the manifest's Application before the test body runs, so anything
        // registered at its startup is already in place.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        PushAgent agent = PushAgent.getInstance(app);
        assertTrue(agent.getMessageHandler() instanceof CustomMessageHandler);
        assertTrue(agent.getNotificationClickHandler() instanceof NotificationClickHandler);
    }

    @Test
    public void customMessageIsTrackedAndShownInALongToast() {
        Application app = RuntimeEnvironment.getApplication();
        a_2 msg = new a_2();
        msg.n = "黄金突破2000";
        PushAgent.getInstance(app).getMessageHandler().dealWithCustomMessage(app, msg);
        // Drains the main looper before the toast and the log are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("黄金突破2000", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        // Only the first UTrack entry is checked, so it must be the one for this message.
        assertTrue(ShadowLog.getLogsForTag("UTrack").get(0).msg.contains("黄金突破2000"));
    }

    @Test
    public void notificationClicksLogTheirEventsAndOpenActivityKeepsTheTitle() {
        // The recorded list is static and keeps entries from earlier tests, so it is emptied
        // before this sequence.
        ShadowMobclickAgent.calls.clear();
        Application app = RuntimeEnvironment.getApplication();
        UmengNotificationClickHandler handler = PushAgent.getInstance(app).getNotificationClickHandler();
        a_2 msg = new a_2();
        // Only the h field is set; its value is what must later appear under news_title.
        msg.h = "非农数据公布";
        handler.openActivity(app, msg);
        handler.openUrl(app, msg);
        handler.launchApp(app, msg);
        handler.autoUpdate(app, msg);
        handler.dealWithCustomAction(app, msg);
        handler.dismissNotification(app, msg);

        // Compared as a whole and in call order: the five click callbacks log click_notification
        // with an action map, while dismissal logs the bare event.
        assertEquals(Arrays.asList(
                "click_notification {action=open_activity}",
                "click_notification {action=open_url}",
                "click_notification {action=launch_app}",
                "click_notification {action=auto_update}",
                "click_notification {action=custom_action}",
                "dismiss_notification"), ShadowMobclickAgent.calls);
        // The message's h value ends up as news_title in the "notification" preferences after the
        // callbacks above.
        assertEquals("非农数据公布", app.getSharedPreferences("notification", Context.MODE_PRIVATE)
                .getString("news_title", null));
    }
}
