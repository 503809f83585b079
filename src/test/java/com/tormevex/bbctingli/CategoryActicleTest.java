package com.tormevex.bbctingli;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.bbctingli.listen.LazyReadListenerPowerBrowser;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoryActicleTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sectionHeaderOpensTheCategoryScreenWhichListsAndOpensItsArticles() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleNavigator.openCategoryArticles(from, "homelisten", "听力精选");
        Intent intent = shadowOf(from).getNextStartedActivity();
        CategoryActicleActivity screen = Robolectric.buildActivity(CategoryActicleActivity.class, intent).setup().get();
        assertEquals("听力精选", ((TextView) screen.findViewById(R.id.titleText)).getText().toString());

        List<String> want = new ArrayList<>();
        for (Map<String, Object> row : server.table("category_acticles")) {
            if ("homelisten".equals(row.get("code"))) want.add((String) row.get("title"));
        }
        ListView list = screen.findViewById(R.id.xListView);
        assertTrue(StubServer.idleUntil(() -> titles(list).equals(want)));

        list.performItemClick(null, 1, 1);
        MeiWenTabTest.assertOpens(screen, LazyReadListenerPowerBrowser.class);
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) titles.add(((TataActicle) list.getAdapter().getItem(i)).getTitle());
        return titles;
    }
}
