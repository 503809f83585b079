package com.tormevex.bbctingli;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.OnStubServer;
import com.tormevex.bbctingli.listen.LazyReadListenerPowerBrowser;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CategoryActicleTest extends OnStubServer {

    /** The navigator's entry, which only the section headers of the unhosted daily fragments call. */
    @Test
    public void categoryScreenListsAndOpensItsArticles() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleNavigator.openCategoryArticles(from, "homelisten", "听力精选");
        CategoryActicleActivity screen = openNext(from, CategoryActicleActivity.class);
        assertEquals("听力精选", ((TextView) screen.findViewById(R.id.titleText)).getText().toString());

        List<String> want = new ArrayList<>();
        for (Map<String, Object> row : server.table("category_acticles")) {
            if ("homelisten".equals(row.get("code"))) want.add((String) row.get("title"));
        }
        ListView list = screen.findViewById(R.id.xListView);
        assertTrue(StubServer.idleUntil(() -> titles(list).equals(want)));

        list.performItemClick(null, 1, 1);
        opened(screen, LazyReadListenerPowerBrowser.class);
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) titles.add(((TataActicle) list.getAdapter().getItem(i)).getTitle());
        return titles;
    }
}
