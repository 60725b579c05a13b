package com.example.yanangroupon.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 自动轮播 for an ImageIndicatorView: every interval the pager moves one page, turning back at
 * either end; a tick within 2 s of the user's own swipe is skipped. Reaching an end completes a
 * pass; it stops after the set number of passes (-1: never). Ticks before show() find no pages
 * and just wait for the next one.
 */
public class AutoPlayManager {
	private ImageIndicatorView imageIndicatorView;
	private boolean broadcastEnable = false;
	private int broadcastTimes = -1;
	private long startMills = 3000;
	private long intevelMills = 3000;
	private int passes = 0;
	/**
	 * The direction persists between ticks and only flips at an end.
	 */
	private boolean forward = true;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			next();
		}
	};

	public AutoPlayManager(ImageIndicatorView imageIndicatorView) {
		this.imageIndicatorView = imageIndicatorView;
	}

	public void setBroadcastEnable(boolean flag) {
		this.broadcastEnable = flag;
	}

	public void setBroadCastTimes(int times) {
		this.broadcastTimes = times;
	}

	public void setBroadcastTimeIntevel(long startMills, long intevelMills) {
		this.startMills = startMills;
		this.intevelMills = intevelMills;
	}

	public void loop() {
		if (broadcastEnable) {
			// Call this once. Each call starts its own chain of ticks, so two calls move the pager
			// twice per interval.
			handler.sendEmptyMessageDelayed(0, startMills);
		}
	}

	private void next() {
		int total = imageIndicatorView.getTotalCount();
		// getRefreshTime must be on the SystemClock.uptimeMillis clock, or the 2000 ms gap
		// compares unrelated times.
		if (total > 1 && SystemClock.uptimeMillis() - imageIndicatorView.getRefreshTime() >= 2000) {
			int index = imageIndicatorView.getCurrentIndex();
			// With 3 pages the index runs 0, 1, 2, 1, 0, 1 and so on.
			if (index >= total - 1) {
				forward = false;
			} else if (index <= 0) {
				forward = true;
			}
			int nextIndex = forward ? index + 1 : index - 1;
			imageIndicatorView.getViewPager().setCurrentItem(nextIndex, true);
			// Each arrival at either end counts one pass. For example, 0 to 1 to 2 counts one at
			// 2, and 2 to 1 to 0 counts another at 0.
			if (nextIndex == 0 || nextIndex == total - 1) {
				passes++;
			}
		}
		// The next tick is queued even after a skipped tick, so skips do not end the loop.
		if (broadcastTimes < 0 || passes < broadcastTimes) {
			handler.sendEmptyMessageDelayed(0, intevelMills);
		}
	}
}
