/*
 * Lets a store's index rebuild be posted to a handler as a Runnable.
 */
package cn.sybedor.android.service.impl;

class RebuildTask implements Runnable {
	final ThumbStore store;

	RebuildTask(final ThumbStore store) {
		this.store = store;
	}

	@Override
	public void run() {
		store.rebuildIndex();
	}
}
