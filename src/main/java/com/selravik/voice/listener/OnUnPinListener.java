/*
 * Callback carrying the _id of a pinned word the user unpinned.
 */
package com.selravik.voice.listener;

public interface OnUnPinListener {
	public void onUnPin(int id);
}
