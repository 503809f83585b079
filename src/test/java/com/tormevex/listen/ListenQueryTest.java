/*
 * Searches "bbc" from the home screen's search button and checks the results against the server's
 * tingshu_menus table. The expected titles are computed in the test by one rule: a row matches
 * when its title and subtitle, joined by a space and lower-cased, contain the keyword.
 */
package com.tormevex.listen;

import android.widget.EditText;
import android.widget.ListView;

import com.tormevex.OnStubServer;
import com.tormevex.bbctingli.R;
import com.tormevex.bbctingli.Tabhome;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.stubserver.StubServer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Search from the home's search button.
 */
public class ListenQueryTest extends OnStubServer {

    @Test
    public void searchFindsTheArticlesWithTheKeyword() {
        Tabhome home = openHome();
        home.findViewById(R.id.queryBtn).performClick();
        ListenQueryActivity query = openNext(home, ListenQueryActivity.class);

        ((EditText) query.findViewById(R.id.queryInput)).setText("bbc");
        query.findViewById(R.id.queryBtn).performClick();
        final List<String> expected = new ArrayList<String>();
        for (Map<String, Object> row : server.table("tingshu_menus")) {
            // Lower-casing makes the match ignore case, so a title with "BBC" matches the keyword
            // "bbc"; results are expected in table order.
            if ((row.get("title") + " " + row.get("subtitle")).toLowerCase().contains("bbc")) {
                expected.add((String) row.get("title"));
            }
        }
        final ListView list = (ListView) query.findViewById(R.id.xListView);
        assertTrue(StubServer.idleUntil(() -> list.getCount() == expected.size()));
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(expected.get(i), ((TataActicle) list.getItemAtPosition(i)).getTitle());
        }
        // The keyword must match more than one row but not all of them, so the check tells
        // filtering apart from returning everything or a single row.
        assertTrue(expected.size() > 1 && expected.size() < server.table("tingshu_menus").size());
    }
}
