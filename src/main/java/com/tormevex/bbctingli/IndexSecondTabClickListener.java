/*
 * Click handler that switches the index fragment to its second tab, index 1.
 */
package com.tormevex.bbctingli;

import android.view.View;

class IndexSecondTabClickListener implements View.OnClickListener {
	final IndexTabFragment fragment;
	IndexSecondTabClickListener(IndexTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.selectTab(1);
	}
}
