/*
 * Robolectric tests cover ContentWebPage, the in-app web screen opened through WebPageLauncher.
 * launch() has the launcher start from a plain activity and returns the intent it captured, and
 * each test builds the page from that intent; webView() runs the looper before it returns the
 * WebView. The tests check the title and URL, that a null title starts nothing, inline HTML,
 * JavaScript alert and confirm answered by native dialogs, and an advert button driven by a stored
 * slot. The static analytics list is cleared before and after each test.
 */
package com.pelviren.finance.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.ShadowMobclickAgent;
import com.pelviren.finance.util2.WebPageLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Outside links open the in-app web page, which shows the title and loads the page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
public class ContentWebPageTest {

    @Before
    @After
    public void clearAnalytics() {
        ShadowMobclickAgent.calls.clear();
    }

    private Intent launch(String url, String title) {
        Activity caller = Robolectric.setupActivity(Activity.class);
        // getNextStartedActivity() returns null when the launcher started nothing, which
        // nullTitleOpensNothing relies on.
        new WebPageLauncher().openWebPage(caller, url, title);
        return shadowOf(caller).getNextStartedActivity();
    }

    private static WebView webView(Activity page) {
        shadowOf(Looper.getMainLooper()).idle();
        return (WebView) page.findViewById(R.id.webview);
    }

    @Test
    public void linkOpensThePageWithItsTitleAndUrl() {
        Intent intent = launch("http://news.example/about.htm", "关于我们");
        assertEquals(ContentWebPage.class.getName(), intent.getComponent().getClassName());

        ActivityController<ContentWebPage> controller = Robolectric.buildActivity(ContentWebPage.class, intent).setup();
        ContentWebPage page = controller.get();
        assertEquals("关于我们", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("http://news.example/about.htm", shadowOf(webView(page)).getLastLoadedUrl());
        // No ADVERT_WEB slot is stored in this test, so the advert button stays gone.
        assertEquals(View.GONE, page.findViewById(R.id.openAD).getVisibility());

        controller.pause();
        // setup() adds the resume and pause() adds the pause, so the list is exactly these two
        // entries.
        assertEquals(Arrays.asList("onResume ContentWebPage", "onPause ContentWebPage"), ShadowMobclickAgent.calls);
    }

    @Test
    public void nullTitleOpensNothing() {
        // A null title makes the launcher start nothing, so no intent is captured.
        assertNull(launch("http://news.example/about.htm", null));
    }

    @Test
    public void htmlContentTypeLoadsTheHtmlInline() {
        Intent intent = launch("http://news.example/ignored.htm", "免责声明");
        // With web_type "html", the page loads web_html inline and ignores the URL.
        intent.putExtra("web_type", "html");
        intent.putExtra("web_html", "<p>投资有风险</p>");
        ContentWebPage page = Robolectric.buildActivity(ContentWebPage.class, intent).setup().get();

        WebView web = webView(page);
        assertEquals("<p>投资有风险</p>", shadowOf(web).getLastLoadData().data);
        assertEquals("text/html; charset=UTF-8", shadowOf(web).getLastLoadData().mimeType);
        // No URL load happened, only the HTML data load.
        assertNull(shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pageAlertAndConfirmAreAnsweredByNativeDialogs() {
        ContentWebPage page = Robolectric.buildActivity(ContentWebPage.class,
                launch("http://news.example/form.htm", "表单")).setup().get();
        WebView web = webView(page);
        // The chrome client that the page set on its WebView.
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        final boolean[] answered = new boolean[2];
        // The receiver records that a result was completed and whether it was a confirm.
        JsResult.ResultReceiver receiver = new JsResult.ResultReceiver() {
            @Override public void onJsResultComplete(JsResult result) {
                answered[0] = true;
                answered[1] = result.getResult();
            }
        };

        // true means the page handles the alert itself; the result stays open until the dialog's
        // button is pressed.
        assertTrue(chrome.onJsAlert(web, "http://news.example/form.htm", "已提交", new JsResult(receiver)));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("已提交", shadowOf(alert).getMessage().toString());
        assertEquals(false, answered[0]);
        // The positive button confirms the result, so answered becomes true, true.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answered[0] && answered[1]);

        JsResult confirmResult = new JsResult(receiver);
        chrome.onJsConfirm(web, "http://news.example/form.htm", "确定删除？", confirmResult);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除？", shadowOf(confirm).getMessage().toString());
        // The negative button on a confirm cancels its result.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(confirmResult).wasCancelled());
    }

    @Test
    public void storedAdSlotShowsTheButtonWhichLogsAndOpensTheAdPage() {
        // The slot key is "ADVERT_WEB"; its url and title prefs feed the button and the page that
        // it opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.fx678.finance.ad", Context.MODE_PRIVATE).edit()
                .putString("keyADVERT_WEB", "ADVERT_WEB")
                .putString("urlADVERT_WEB", "http://ad.example/open.htm")
                .putString("titleADVERT_WEB", "免费开户")
                .commit();
        ContentWebPage page = Robolectric.buildActivity(ContentWebPage.class,
                launch("http://news.example/about.htm", "关于我们")).setup().get();
        Button ad = (Button) page.findViewById(R.id.openAD);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals("免费开户", ad.getText().toString());

        ad.performClick();
        // The tap logs the slot key to analytics and opens a new ContentWebPage with the advert's
        // url and title.
        assertTrue(ShadowMobclickAgent.calls.contains("ADVERT_WEB"));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ContentWebPage.class.getName(), next.getComponent().getClassName());
        assertEquals("http://ad.example/open.htm", next.getStringExtra("web_url"));
        assertEquals("免费开户", next.getStringExtra("web_title"));
    }
}
