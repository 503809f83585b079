package com.tormevex.listen;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.tormevex.bbctingli.R;
import com.tormevex.bbctingli.Tabhome;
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

/**
 * Search from the home's search button.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenQueryTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void searchFindsTheArticlesWithTheKeyword() {
        Tabhome home = Robolectric.buildActivity(Tabhome.class).setup().get();
        home.findViewById(R.id.queryBtn).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        ListenQueryActivity query = Robolectric.buildActivity(ListenQueryActivity.class, intent).setup().get();

        ((EditText) query.findViewById(R.id.queryInput)).setText("bbc");
        query.findViewById(R.id.queryBtn).performClick();
        final List<String> expected = new ArrayList<String>();
        for (Map<String, Object> row : server.table("tingshu_menus")) {
            if ((row.get("title") + " " + row.get("subtitle")).toLowerCase().contains("bbc")) {
                expected.add((String) row.get("title"));
            }
        }
        final ListView list = (ListView) query.findViewById(R.id.xListView);
        assertTrue(StubServer.idleUntil(() -> list.getCount() == expected.size()));
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(expected.get(i), ((TataActicle) list.getItemAtPosition(i)).getTitle());
        }
        assertTrue(expected.size() > 1 && expected.size() < server.table("tingshu_menus").size());
    }
}
