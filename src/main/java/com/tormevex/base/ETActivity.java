package com.tormevex.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.tormevex.stat.graph.StatGraph;

import java.util.HashMap;

/**
 * Base of every screen: sets the status bar colour on create, reports the page to the statistics
 * service while it is shown, and finishes on the layouts' back button (android:onClick="loginBack").
 */
public class ETActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusColor();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String type = getStatType();
        if (type != null) {
            StatGraph.doPageStat(this, type, getStatValue(), new HashMap<String, String>());
        }
    }

    /** Screens with their own bar colour override this; the default keeps the theme's colour. */
    public void setStatusColor() {
    }

    /** Page name for statistics; null = the page is not counted. */
    public String getStatType() {
        return null;
    }

    public String getStatValue() {
        return null;
    }

    public void loginBack(View v) {
        finish();
    }
}
