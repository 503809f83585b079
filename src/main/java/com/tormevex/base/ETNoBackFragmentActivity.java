package com.tormevex.base;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the tab host: a FragmentActivity without the back-button handler of ETActivity (the host
 * handles the back key itself).
 */
public class ETNoBackFragmentActivity extends FragmentActivity {
}
