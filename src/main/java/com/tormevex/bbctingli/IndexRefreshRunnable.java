/*
 * Task that asks the index fragment to refresh its playing state each time it runs.
 */
package com.tormevex.bbctingli;

class IndexRefreshRunnable implements Runnable {
	final IndexTabFragment fragment;
	IndexRefreshRunnable(IndexTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.updatePlayingState();
	}
}
