/*
 * Searches titles by keyword and opens the chosen result. A tap on the query button sends the
 * trimmed keyword to TingShuDataMan.searchTataMenu, asking for the first page. The reply replaces
 * the results list that backs the adapter, and an empty reply shows emptyText. Tapping a row hands
 * its TataActicle to ArticleNavigator, which decides how to open it.
 */
package com.tormevex.listen;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.base.ETActivity;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.bbctingli.ArticleNavigator;
import com.tormevex.bbctingli.R;
import com.tormevex.bbctingli.TingShuDataMan;
import com.tormevex.ebase.data.TataActicle;

import java.util.ArrayList;
import java.util.List;

/**
 * Search: the articles and albums whose title has the keyword, from the server; a row opens its
 * item.
 */
public class ListenQueryActivity extends ETActivity {
    /**
     * This list backs the adapter and holds only the latest search's results.
     */
    final List<TataActicle> results = new ArrayList<TataActicle>();
    ArrayAdapter<TataActicle> adapter;
    EditText input;
    TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listen_query);
        ((TextView) findViewById(R.id.titleText)).setText("搜索");
        input = (EditText) findViewById(R.id.queryInput);
        emptyText = (TextView) findViewById(R.id.emptyText);
        // simple_list_item_2 has two text views. Naming text1 as the field lets super.getView bind
        // it, then both lines are overwritten with title and subtitle, so toString never shows.
        adapter = new ArrayAdapter<TataActicle>(this, android.R.layout.simple_list_item_2, android.R.id.text1, results) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(android.R.id.text1)).setText(results.get(position).getTitle());
                ((TextView) row.findViewById(android.R.id.text2)).setText(results.get(position).getSubtitle());
                return row;
            }
        };
        ListView list = (ListView) findViewById(R.id.xListView);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes results directly, since the adapter shows that same
                // list.
                ArticleNavigator.openArticle(results.get(position), ListenQueryActivity.this);
            }
        });
        findViewById(R.id.queryBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    void search() {
        String keyword = input.getText().toString().trim();
        // A blank keyword sends no request and leaves the previous results on screen.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Only page 1 is requested, and there is no paging beyond it.
        TingShuDataMan.getInstance().searchTataMenu(keyword, 1, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String msg) {
                // On failure the earlier results and emptyText stay as they were.
                ToastUtils.show("搜索失败");
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onComplete(Object tag, Object data) {
                // The cast assumes searchTataMenu answers a List of TataActicle. The old results
                // are replaced rather than appended.
                results.clear();
                results.addAll((List<TataActicle>) data);
                adapter.notifyDataSetChanged();
                // emptyText appears only after a search that returned nothing, and it is hidden
                // again by any search with results.
                emptyText.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
