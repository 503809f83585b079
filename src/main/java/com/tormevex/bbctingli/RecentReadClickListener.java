/*
 * Resumes whatever the user played last. RecentDataMan says whether a listen article or a radio
 * came last, and the matching data manager supplies that item to its player. Nothing opens when
 * there is no recent record or the chosen item is missing.
 */
package com.tormevex.bbctingli;

import android.support.v4.app.Fragment;
import android.view.View;

import com.tormevex.ebase.data.ListenActicle;
import com.tormevex.ebase.data.Radio;
import com.tormevex.ebase.data.RadioDataMan;
import com.tormevex.listen.ListenDataMan;
import com.tormevex.listen.ListenerPowerBrowser;
import com.tormevex.listen.RecentDataMan;
import com.tormevex.tradio.RadioNewBrowserActivity;

class RecentReadClickListener implements View.OnClickListener {
	final Fragment fragment;
	RecentReadClickListener(Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		RecentDataMan.Recent recent = RecentDataMan.getDataMan().getLastActicle();
		if (recent != null) {
			// Only this flag decides; if the listen article is missing, there is no fallback to
			// the last radio.
			if (recent.isListenFirst()) {
				ListenActicle article = ListenDataMan
						.getListenDataMan()
						.getLastListenActicle();
				if (article != null) {
					ListenerPowerBrowser.open(article,
							fragment.getActivity());
				}
			} else {
				Radio radio = RadioDataMan.getDataMan()
						.getLastRadioActicle();
				if (radio != null) {
					RadioNewBrowserActivity.open(radio,
							fragment.getActivity());
				}
			}
		}
	}
}
