/*
 * Callbacks for auto-read opening and closing and for timer state changes.
 */
package com.kuaishou.novel.read.business.autoread;

public interface AutoReadListener {

    void onAutoReadOpen();

    void onAutoReadClose();

    void onTimerStart(long duration);

    void onTimerStop();

    void onTimerPause();

    void onTimerResume();

}
