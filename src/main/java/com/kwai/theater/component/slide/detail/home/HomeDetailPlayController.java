/*
 * Lets home-page code pause, resume, seek and restart whichever detail play module registered
 * last, and lets it block that module's video through an interceptor. Registering stores the
 * module and adds the interceptor; pause() and resume() set a flag that the interceptor returns,
 * then forward the call to the module if one is set. Pause and resume calls made before a module
 * registers still set the flag. Their module calls are skipped, while seekTo() and restart() are
 * skipped entirely.
 */
package com.kwai.theater.component.slide.detail.home;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.slide.detail.detail.video.IDetailPlayModule;
import com.kwai.theater.component.slide.detail.detail.video.Interceptor;

public class HomeDetailPlayController {
    /**
     * Read by the interceptor; true from pause() until resume() or releaseInterceptor().
     */
    private boolean mShouldInterceptor;
    @Nullable
    private IDetailPlayModule mDetailPlayModule;
    /**
     * A single instance is held so that removeVideoInterceptor() gets the same object that was
     * added.
     */
    private Interceptor mInterceptor = new Interceptor() {
        @Override
        public boolean intercept() {
            return mShouldInterceptor;
        }
    };

    public HomeDetailPlayController() {
    }

    public void pause() {
        this.mShouldInterceptor = true;
        if (this.mDetailPlayModule != null) {
            this.mDetailPlayModule.pause();
        }

    }

    public void resume() {
        this.mShouldInterceptor = false;
        if (this.mDetailPlayModule != null) {
            this.mDetailPlayModule.resume(true);
        }

    }

    public void seekTo(long time) {
        if (this.mDetailPlayModule != null) {
            // Negative times are clamped before seeking; for example, seekTo(-500) seeks to 0.
            if (time < 0L) {
                time = 0L;
            }

            this.mDetailPlayModule.seekTo(time);
        }

    }

    /** Plays the registered module's video again from its start; with no module the call does nothing. */
    public void restart() {
        if (this.mDetailPlayModule != null) {
            this.mDetailPlayModule.restart();
        }
    }

    public void registerDetailPlayModule(@NonNull IDetailPlayModule iDetailPlayModule) {
        // Replaces any earlier module, which keeps this interceptor until it is unregistered.
        this.mDetailPlayModule = iDetailPlayModule;
        this.mDetailPlayModule.addVideoInterceptor(this.mInterceptor);
    }

    public void unregisterDetailPlayModule(@NonNull IDetailPlayModule iDetailPlayModule) {
        // Only the interceptor is removed; mDetailPlayModule is left as it is.
        iDetailPlayModule.removeVideoInterceptor(this.mInterceptor);
    }

    /**
     * Clears the flag without asking the module to resume, unlike resume().
     */
    public void releaseInterceptor() {
        this.mShouldInterceptor = false;
    }
}
