/*
 * Lists the word-book entries saved for the article and source given in the extras, newest first
 * as WordBookDataMan.listWords returns them. Each row shows the entry's word and meaning in a
 * two-line layout.
 */
package com.tormevex.rwordbook;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.tormevex.base.ETActivity;
import com.tormevex.bbctingli.R;

import java.util.List;
import java.util.Map;

/**
 * The words added to the word book from one article (extras id, source): word and meaning.
 */
public class WordBookListActivity extends ETActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addons_list);
        ((TextView) findViewById(R.id.titleText)).setText("生词本");
        // A missing "id" extra gives null, which listWords treats as every article; the source
        // must still match.
        List<Map<String, String>> words = WordBookDataMan.getWordBookDataMan().listWords(
                getIntent().getStringExtra("id"), getIntent().getStringExtra("source"));
        ListView list = (ListView) findViewById(R.id.xListView);
        TextView empty = (TextView) findViewById(R.id.emptyText);
        empty.setText(R.string.addons_no_word);
        // The empty view replaces the list whenever the adapter has no entries.
        list.setEmptyView(empty);
        list.setAdapter(new SimpleAdapter(this, words, android.R.layout.simple_list_item_2,
                new String[]{"word", "meaning"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
