/*
 * Measures video stalls and sums them. startVideoBlock stamps a start time from elapsedRealtime.
 * recordVideoBlock or getVideoBlockInfo then closes the open stall and adds its length and one
 * count to the shared VideoBlockInfo. A start while a stall is already open is ignored, so
 * overlapping starts count as one stall timed from the first.
 */
package com.kwai.theater.component.base.core.video;

import android.os.SystemClock;

import androidx.annotation.NonNull;

public class VideoBlockRecorder {

	private long blockStartTimestamp;

	private volatile boolean hasStartBlock;
	private VideoBlockInfo videoBlockInfo = new VideoBlockInfo();

	public long getBlockStartTimestamp() {
		return blockStartTimestamp;
	}

	@NonNull
	public VideoBlockInfo getVideoBlockInfo() {
		// Reading closes any stall still running, counting it up to now. A later recordVideoBlock
		// then adds nothing for that stall.
		if (hasStartBlock) {
			videoBlockInfo.accumulate(SystemClock.elapsedRealtime() - blockStartTimestamp);
			hasStartBlock = false;
		}
		return videoBlockInfo;
	}

	public boolean isHasStartBlock() {
		return hasStartBlock;
	}

	public void recordVideoBlock() {
		if (hasStartBlock) {
			final long currentTimeMillis = SystemClock.elapsedRealtime();
			final long duration = currentTimeMillis - blockStartTimestamp;

			videoBlockInfo.accumulate(duration);

			hasStartBlock = false;
		}
	}

	public void reset() {
		hasStartBlock = false;
		blockStartTimestamp = 0;
		videoBlockInfo.reset();
	}

	public void startVideoBlock() {
		if (hasStartBlock) {
			return;
		}
		hasStartBlock = true;
		blockStartTimestamp = SystemClock.elapsedRealtime();
	}

	public static class VideoBlockInfo {
		private long blockAllDuration = 0;
		private int blockTimes = 0;

		public void accumulate(long addedBlockDuration) {
			blockAllDuration += addedBlockDuration;
			++blockTimes;
		}

		public long getBlockAllDuration() {
			return blockAllDuration;
		}

		public int getBlockTimes() {
			return blockTimes;
		}

		public void reset() {
			blockAllDuration = 0;
			blockTimes = 0;
		}
	}
}
