/*
 * Click handler that opens the listen query screen through ListenForwardHelper, using the activity
 * that hosts the index fragment.
 */
package com.tormevex.bbctingli;

import android.view.View;

import com.tormevex.listen.ListenForwardHelper;

class ListenQueryClickListener implements View.OnClickListener {
	final IndexTabFragment fragment;
	ListenQueryClickListener(IndexTabFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		ListenForwardHelper.toListenQuery(fragment.getActivity());
	}

}
