/*
 * Every ThumbHandler starts its own HandlerThread named "Service - Thumb" and handles all its
 * messages there, so requests run one after another and never at once. enqueue wraps the request
 * as the message object, and handleMessage casts it back and runs it.
 */
package cn.sybedor.android.service.impl;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the thumb service's requests one at a time on its own thread; one enqueued at the front
 * runs before those already waiting.
 */
class ThumbHandler extends Handler {
	final KscThumbService service;

	ThumbHandler(KscThumbService service) {
		super(newLooper());
		this.service = service;
	}

	private static Looper newLooper() {
		HandlerThread thread = new HandlerThread("Service - Thumb");
		thread.start();
		return thread.getLooper();
	}

	void enqueue(ThumbRequest request, boolean front) {
		Message message = obtainMessage(0, request);
		if (front) {
			// Front placement goes ahead of waiting messages; a request already running is not
			// interrupted.
			sendMessageAtFrontOfQueue(message);
		} else {
			sendMessage(message);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		((ThumbRequest) msg.obj).run();
	}
}
