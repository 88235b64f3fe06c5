package com.pelviren.finance.news;

import android.app.Application;
import android.os.Looper;

import com.callaza.finance.a0000.network.ApiClient;
import com.pelviren.finance.m1010.bean.NewsConfig2;
import com.pelviren.finance.m1010.bean.NewsResponse2;
import com.pelviren.finance.m1010.db.NewsDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import stubserver.NewsStore;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 23-25: the channel store of the news tab and the channel lists it pages through. */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(new File("../stubs/data"));
        NewsStore.install(server);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void newsTabHasTheNineteenDefaultChannelsAndOtcItsThirteen() {
        Application app = RuntimeEnvironment.getApplication();
        NewsDao dao = new NewsDao(app, "1");
        List<NewsConfig2> mine = dao.getSelectedConfigs();
        dao.close();
        assertEquals(19, mine.size());
        assertEquals("股市", mine.get(0).getNewsName());
        assertEquals("NEWS_JIONGTU", mine.get(18).getNewsType());
        NewsDao otc = new NewsDao(app, "101");
        assertEquals("OTCB_N_9", otc.getSelectedConfigs().get(0).getNewsType());
        assertEquals(13, otc.getSelectedConfigs().size());
        otc.close();
    }

    @Test
    public void savingMovesAChannelToOtherAndKeepsTheNewOrder() {
        Application app = RuntimeEnvironment.getApplication();
        NewsDao dao = new NewsDao(app, "1");
        ArrayList<NewsConfig2> mine = dao.getSelectedConfigs();
        NewsConfig2 moved = mine.remove(1);
        moved.setChecked(false);
        mine.add(0, mine.remove(2));
        mine.add(moved);
        dao.saveNewsConfigs(mine);
        ArrayList<NewsConfig2> saved = dao.getSelectedConfigs();
        ArrayList<NewsConfig2> other = dao.getUnselectedConfigs();
        dao.close();
        assertEquals(18, saved.size());
        assertEquals("NEWS_ZHI_BO", saved.get(0).getNewsType());
        assertEquals("NEWS_GU_SHI", saved.get(1).getNewsType());
        assertEquals(1, other.size());
        assertEquals("要闻", other.get(0).getNewsName());
    }

    @Test
    public void channelListPagesByNidThirtyAtATime() {
        NewsResponse2 first = load("1", "NEWS_GU_SHI", "0");
        assertEquals("0", first.code);
        assertEquals(30, first.getNews().size());
        assertEquals("股市要闻第1条", first.getNews().get(0).getNewsTitle());
        NewsResponse2 next = load("1", "NEWS_GU_SHI", first.getNews().get(29).getNewsId());
        assertEquals(15, next.getNews().size());
        assertEquals("股市要闻第31条", next.getNews().get(0).getNewsTitle());
        assertEquals(3, load("101", "OTCB_N_9", "0").getNews().size());
    }

    private NewsResponse2 load(String oid, String column, String nid) {
        final NewsResponse2[] result = new NewsResponse2[1];
        Callback<NewsResponse2> callback = new Callback<NewsResponse2>() {
            public void success(NewsResponse2 r, Response response) {
                result[0] = r;
            }

            public void failure(RetrofitError error) {
                throw error;
            }
        };
        if (oid.equals("101")) {
            ApiClient.getService().getOTCNews("YOUR_API_KEY", oid, column, nid, "1", "k", callback);
        } else {
            ApiClient.getService().getNews("YOUR_API_KEY", oid, column, nid, "1", "k", callback);
        }
        for (int i = 0; i < 200 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return result[0];
    }
}
