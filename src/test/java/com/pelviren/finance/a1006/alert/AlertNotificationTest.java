package com.pelviren.finance.a1006.alert;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.callaza.finance.a1006.data.AlertItem;
import com.callaza.finance.pricealert.dao.AlertPriceDao;
import com.pelviren.finance.a1006.QuoteTests;
import com.pelviren.finance.a1006.services.AlertPriceS;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 21: a crossed threshold posts the notification, clears that side and writes the history. */
@RunWith(RobolectricTestRunner.class)
public class AlertNotificationTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(new File("../stubs/data"));
        QuoteStore.install(server);
        server.start();
    }

    @After
    public void stopServer() {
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
        item.setAlertAbove("0");
        item.setAlertBelow("1930");
        item.setBelowEnabled(true);
        item.setAlertChange100("5");
        item.setChange100Enabled(true);
        AlertPriceDao dao = new AlertPriceDao(app);
        dao.insert(item);
        dao.close();

        // the monitor finds 1928.18 below 1930 and hands it to the receiver
        Robolectric.buildService(AlertPriceS.class).create().startCommand(0, 1);
        final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        QuoteTests.waitFor(() -> shadowOf(manager).size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("[现货黄金],最新1928.18", shadowOf(notification).getContentTitle().toString());
        assertTrue(shadowOf(notification).getContentText().toString().startsWith("涨跌幅0.40%,低于设置的1930,时间:"));
        assertEquals(2, notification.actions.length);

        AlertItem stored = new AlertPriceDao(app).findByCode("XAU");
        assertFalse(stored.isBelowEnabled());
        assertEquals("0", stored.getAlertBelow());
        assertTrue(stored.isChange100Enabled());

        Cursor history = SQLiteDatabase.openDatabase(app.getDatabasePath("pricealertmsg.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY).rawQuery("select title, alerttype from alertmsg", null);
        assertTrue(history.moveToFirst());
        assertEquals("[现货黄金],最新1928.18", history.getString(0));
        assertEquals("1", history.getString(1));
        assertEquals(AlertPriceS.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
