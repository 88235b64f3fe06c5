/*
 * End-to-end Robolectric test of a price alert that fires. The test stores an alert locally, saves
 * the same alert on the stub warn server and runs the monitor service once. It then checks the
 * posted notification, the cleared side of the stored alert and the history row. It sends a UDP
 * heartbeat so a quote push creates a server notice, and finally follows the notification's second
 * action into the message box. The After step closes the test's own UDP socket, then the tracked
 * screens, then the server.
 */
package com.pelviren.finance.a1006.alert;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.callaza.finance.a1006.data.AlertItem;
import com.callaza.finance.a1006.net.QuoteRequest;
import com.callaza.finance.alert.ui.MessageBoxA;
import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.callaza.finance.pricealert.dao.AlertPriceDao;
import com.pelviren.finance.a1006.QuoteTests;
import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.a1006.services.AlertPriceS;
import com.pelviren.finance.m1005.udp.UdpClient;
import com.pelviren.finance.util2.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubserver.QuoteStore;
import stubserver.StubServer;
import stubserver.WarnStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A crossed threshold posts the notification, clears that side and writes the history; its action opens the notices. */
@RunWith(RobolectricTestRunner.class)
public class AlertNotificationTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(new File("../stubs/data"));
        // The warn handlers receive the installed quote store, so a quote push can also produce a
        // warn-server notice, which the last part of the test depends on.
        WarnStore.install(server, QuoteStore.install(server));
        server.start();
    }

    @After
    public void stopServer() {
        // The test opens the UDP socket itself, so it is closed here as well as by the screens'
        // pause.
        UdpClient.closeSocket();
        QuoteTests.closeAll();
        server.stop();
    }

    @Test
    public void crossedAlertIsNotifiedClearedAndKept() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        AlertItem item = new AlertItem();
        item.setKey("WGJS");
        item.setCode("XAU");
        item.setName("现货黄金");
        item.setDf("2");
        // Above 1925 is on, below is 0, and the change side is on at 5%.
        item.setAlertAbove("1925");
        item.setAboveEnabled(true);
        item.setAlertBelow("0");
        item.setAlertChange100("5");
        item.setChange100Enabled(true);
        AlertPriceDao dao = new AlertPriceDao(app);
        dao.insert(item);
        dao.close();
        // the set-alert screen saves the same alert on the warn server for this device
        LoginPrefs.setSpXgDeviceToken(app, "device-0002");
        // The key signs the token followed by the time value 1, the same pair the query sends.
        new QuoteRequest().get("http://htmdata.example/15/warn/save.php?device_token=device-0002&time=1&key="
                + StringUtils.sign("device-00021") + "&excode=WGJS&code=XAU&up=1925&down=0&rate=0");

        // the monitor finds 1928.18 below 1930 and hands it to the receiver
        Robolectric.buildService(AlertPriceS.class).create().startCommand(0, 1);
        final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        QuoteTests.waitFor(() -> shadowOf(manager).size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // 1928.18 is over 1925, so the above side fires. A 0.40% change is under the 5% limit, so
        // that side does not fire.
        assertEquals("[现货黄金],最新1928.18", shadowOf(notification).getContentTitle().toString());
        assertTrue(shadowOf(notification).getContentText().toString().startsWith("涨跌幅0.40%,高于设置的1925,时间:"));
        // Two actions; the second is opened at the end of the test.
        assertEquals(2, notification.actions.length);

        AlertItem stored = new AlertPriceDao(app).findByCode("XAU");
        // Only the side that fired is turned off and reset to "0"; the change side stays on.
        assertFalse(stored.isAboveEnabled());
        assertEquals("0", stored.getAlertAbove());
        assertTrue(stored.isChange100Enabled());

        // The history is read straight from its database file, and alerttype "0" is the above
        // side.
        Cursor history = SQLiteDatabase.openDatabase(app.getDatabasePath("pricealertmsg.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY).rawQuery("select title, alerttype from alertmsg", null);
        assertTrue(history.moveToFirst());
        assertEquals("[现货黄金],最新1928.18", history.getString(0));
        assertEquals("0", history.getString(1));
        // Posting the alert starts the monitor service again.
        assertEquals(AlertPriceS.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // a quote push moves the server's price past the alert too (1930.10), and the server keeps a notice
        UdpClient.sendHeartbeat("XAU");
        // With a 5 s timeout, a missing push fails the receive with an exception instead of
        // blocking forever.
        UdpClient.socket.setSoTimeout(5000);
        UdpClient.initReceiver();
        // Blocks until the server's push for XAU arrives, which is also when the server records
        // its notice.
        UdpClient.socket.receive(UdpClient.receivePacket);
        // the notification's 价格提醒 action opens the message box with that notice
        Intent action = shadowOf(notification.actions[1].actionIntent).getSavedIntent();
        assertEquals(MessageBoxA.class.getName(), action.getComponent().getClassName());
        MessageBoxA box = QuoteTests.track(Robolectric.buildActivity(MessageBoxA.class, action).setup()).get();
        final ListView list = (ListView) box.findViewById(R.id.message_list);
        // Three adapter entries; the notice being checked is at position 1.
        QuoteTests.waitFor(() -> list.getAdapter().getCount() == 3);
        View notice = list.getAdapter().getView(1, null, list);
        assertEquals("[现货黄金],最新1930.10", ((TextView) notice.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) notice.findViewById(R.id.tv_msg)).getText().toString().startsWith("高于设置的1925,时间:"));
    }
}
