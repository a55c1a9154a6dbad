/*
 * Holds a millisecond clock that only moves forward and reports the gap of each update.
 */
package com.zxy.video.danmuku.danmaku.model;

public class DanmakuTimer {

	public long currMillisecond;
	private long lastInterval;

	public DanmakuTimer() {
	}	

	public DanmakuTimer(long start) {
		update(start);
	}
	
	/**
	 * Example: at 1000, update(800) returns -200 and keeps 1000.
	 */
	public long update(long time) {
		lastInterval = time - currMillisecond;
		if(time > currMillisecond) {
			currMillisecond = time;
		}
		return lastInterval;
	}
	
	public long add(long timeOffset) {
		return update(currMillisecond+timeOffset);
	}
	
	/**
	 * time gap between this and last update
	 */
	public long lastInterval() {
		return lastInterval;
	}
}
