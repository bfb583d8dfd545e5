/*
 * Holds one optional listener per player event and lets subclasses fire them through final notify
 * methods, each of which does nothing when its listener is unset. Each setter overwrites the
 * stored listener, so only the last one registered for an event receives calls, and resetListeners
 * drops all eleven at once. The error and info notifications return the listener's boolean answer
 * and fall back to false when no listener is set. The log-parameter and monitor hooks are empty
 * here, so a subclass that does not override them gets no behaviour from them.
 */
package com.kwai.theater.api.component.video.core.base;

import android.media.TimedText;
import android.view.ViewGroup;

import com.kwai.theater.api.host.video.IHostMediaPlayer;
import com.kwai.theater.api.host.video.info.HostVideoLogParams;
import com.kwai.theater.api.host.video.listener.IHostVideoBufferingUpdateListener;
import com.kwai.theater.api.host.video.listener.IHostVideoCompletionListener;
import com.kwai.theater.api.host.video.listener.IHostVideoErrorListener;
import com.kwai.theater.api.host.video.listener.IHostVideoFirstFrameListener;
import com.kwai.theater.api.host.video.listener.IHostVideoInfoListener;
import com.kwai.theater.api.host.video.listener.IHostVideoPreparedListener;
import com.kwai.theater.api.host.video.listener.IHostVideoPreparingListener;
import com.kwai.theater.api.host.video.listener.IHostVideoReleaseListener;
import com.kwai.theater.api.host.video.listener.IHostVideoSeekCompleteListener;
import com.kwai.theater.api.host.video.listener.IHostVideoTimedTextListener;
import com.kwai.theater.api.host.video.listener.IHostVideoVideoSizeChangedListener;

public abstract class AbstractMediaPlayer implements IHostMediaPlayer {

    private static final int VOLUME_CLOSE = 0;

    /**
     * Each field holds at most one listener. Null means the event is dropped, and that is the
     * state at construction and after resetListeners.
     */
    private IHostVideoPreparingListener mOnPreparingListener;
    private IHostVideoPreparedListener mOnPreparedListener;
    private IHostVideoBufferingUpdateListener mOnBufferingUpdateListener;
    private IHostVideoCompletionListener mOnCompletionListener;
    private IHostVideoSeekCompleteListener mOnSeekCompleteListener;
    private IHostVideoVideoSizeChangedListener mOnVideoSizeChangedListener;
    private IHostVideoErrorListener mOnErrorListener;
    private IHostVideoInfoListener mOnInfoListener;
    private IHostVideoTimedTextListener mOnTimedTextListener;
	private IHostVideoFirstFrameListener mOnFirstFrameListener;
	private IHostVideoReleaseListener mOnVideoReleaseListener;


	/**
	 * No-op in this class; a subclass must override it for the parameters to have any effect.
	 */
	@Override
	public void updatePlayLogParam(HostVideoLogParams params) {

	}

	/**
	 * Empty, like stopMonitor, so the viewGroup argument is ignored unless a subclass overrides
	 * it.
	 */
	@Override
	public void startMonitor(ViewGroup viewGroup) {

	}

	@Override
	public void stopMonitor(ViewGroup viewGroup) {

	}

	/**
	 * Passes percent through unchanged, and this player is the source; nothing here checks its
	 * range.
	 */
	public final void notifyOnBufferingUpdate(int percent) {
        if (mOnBufferingUpdateListener != null) {
            mOnBufferingUpdateListener.onBufferingUpdate(this, percent);
        }
    }

    public final void notifyOnCompletion() {
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(this);
        }
    }

    /**
     * Short-circuits: with no listener it returns false without making a call, and otherwise it
     * returns exactly what the listener returns, so a listener answering true yields true.
     */
    public final boolean notifyOnError(int what, int extra) {
		return mOnErrorListener != null && mOnErrorListener.onError(this, what, extra);
	}

	/**
	 * Same rule as notifyOnError: false when unset, otherwise the listener's own result.
	 */
	public final boolean notifyOnInfo(int what, int extra) {
		return mOnInfoListener != null && mOnInfoListener.onInfo(this, what, extra);
	}

	public final void notifyOnPrepared() {
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(this);
        }
    }

    public final void notifyOnPreparing() {
        if (mOnPreparingListener != null) {
            mOnPreparingListener.onPreparing(this);
        }
    }

    public final void notifyOnSeekComplete() {
        if (mOnSeekCompleteListener != null) {
            mOnSeekCompleteListener.onSeekComplete(this);
        }
    }

    public final void notifyOnVideoSizeChanged(int width, int height) {
        if (mOnVideoSizeChangedListener != null) {
            mOnVideoSizeChangedListener.onVideoSizeChanged(this, width, height);
        }
    }

    public final void notifyOnTimedText(TimedText timedText) {
        if (mOnTimedTextListener != null) {
            mOnTimedTextListener.onTimedText(this, timedText);
        }
    }

    public final void notifyVideoFirstFrame() {
		if (mOnFirstFrameListener != null) {
			mOnFirstFrameListener.onFirstFrame(this);
		}
	}

	/**
	 * Unlike the other notify methods, this one passes only the message string to the listener and
	 * not this player.
	 */
	public final void notifyVideoRelease(String cashExceptionMsg) {
		if (mOnVideoReleaseListener != null) {
			mOnVideoReleaseListener.onVideoRelease(cashExceptionMsg);
		}
	}

	/**
	 * Clears every listener.
	 */
	public void resetListeners() {
        // All eleven listener fields are nulled. Later notify calls stay silent until a setter
        // registers a listener again.
        mOnPreparingListener = null;
        mOnPreparedListener = null;
        mOnBufferingUpdateListener = null;
        mOnCompletionListener = null;
        mOnSeekCompleteListener = null;
        mOnVideoSizeChangedListener = null;
        mOnVideoReleaseListener = null;
        mOnFirstFrameListener = null;

		mOnErrorListener = null;
		mOnInfoListener = null;
		mOnTimedTextListener = null;
    }

    /**
     * Each setter replaces any earlier listener, and passing null turns that event off.
     */
    @Override
    public void setOnPreparingListener(IHostVideoPreparingListener listener) {
        mOnPreparingListener = listener;
    }

    @Override
    public void setOnPreparedListener(IHostVideoPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(IHostVideoBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public void setOnCompletionListener(IHostVideoCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(IHostVideoSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(IHostVideoVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

	@Override
	public void setOnVideoReleaseListener(IHostVideoReleaseListener videoReleaseListener) {
		mOnVideoReleaseListener = videoReleaseListener;
	}

	@Override
	public void setOnErrorListener(IHostVideoErrorListener listener) {
		mOnErrorListener = listener;
	}

	@Override
	public void setOnFirstFrameListener(IHostVideoFirstFrameListener firstFrameListener) {
		mOnFirstFrameListener = firstFrameListener;
	}

	@Override
	public void setOnInfoListener(IHostVideoInfoListener listener) {
		mOnInfoListener = listener;
	}

    @Override
    public void setOnTimedTextListener(IHostVideoTimedTextListener listener) {
        mOnTimedTextListener = listener;
    }

}
