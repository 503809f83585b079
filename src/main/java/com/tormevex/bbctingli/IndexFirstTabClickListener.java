/*
 * Click handler that switches the index fragment to its first tab, index 0.
 */
package com.tormevex.bbctingli;

import android.view.View;

class IndexFirstTabClickListener implements View.OnClickListener {
	final IndexTabFragment fragment;
	IndexFirstTabClickListener(IndexTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.selectTab(0);
	}
}
