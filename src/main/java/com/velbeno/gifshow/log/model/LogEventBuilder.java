package com.velbeno.gifshow.log.model;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kuaishou.client.log.task.detail.packages.nano.ClientTaskDetail;

/**
 * Builders of the client log's events, which the log manager (ILogManager.logEvent) turns into
 * the protos it uploads.
 */
public class LogEventBuilder {

    /**
     * A task event: its status (e.g. 7 success, 8 failure), its action (a number, or the action2
     * name), and the packages that describe where and on what it happened.
     */
    public static class TaskEventBuilder {
        private final int mStatus;
        private final int mAction;
        private final String mAction2;
        private ClientEvent.UrlPackage mUrlPackage;
        private ClientEvent.ElementPackage mElementPackage;
        private ClientEvent.ResultPackage mResultPackage;
        private ClientTaskDetail.TaskDetailPackage mTaskDetailPackage;
        private FeedLogCtx mFeedLogCtx;
        private String mContentWrapper;
        private int mTrigger;
        private float mRatio = 1.0f;
        private boolean mRealTime;

        private TaskEventBuilder(int status, int action, String action2) {
            mStatus = status;
            mAction = action;
            mAction2 = action2;
        }

        public static TaskEventBuilder newBuilder(int status, int action) {
            return new TaskEventBuilder(status, action, null);
        }

        public static TaskEventBuilder newBuilder(int status, String action2) {
            return new TaskEventBuilder(status, 0, action2);
        }

        public TaskEventBuilder setUrlPackage(ClientEvent.UrlPackage urlPackage) {
            mUrlPackage = urlPackage;
            return this;
        }

        public TaskEventBuilder setElementPackage(ClientEvent.ElementPackage elementPackage) {
            mElementPackage = elementPackage;
            return this;
        }

        public TaskEventBuilder setResultPackage(ClientEvent.ResultPackage resultPackage) {
            mResultPackage = resultPackage;
            return this;
        }

        public TaskEventBuilder setTaskDetailPackage(ClientTaskDetail.TaskDetailPackage taskDetailPackage) {
            mTaskDetailPackage = taskDetailPackage;
            return this;
        }

        public TaskEventBuilder setFeedLogCtx(FeedLogCtx feedLogCtx) {
            mFeedLogCtx = feedLogCtx;
            return this;
        }

        /** The event's content wrapper in its JSON form, as the page's details give it. */
        public TaskEventBuilder setContentWrapper(String contentWrapper) {
            mContentWrapper = contentWrapper;
            return this;
        }

        public TaskEventBuilder setTrigger(int trigger) {
            mTrigger = trigger;
            return this;
        }

        /** The share of such events that is kept (1 keeps all). */
        public TaskEventBuilder setRatio(float ratio) {
            mRatio = ratio;
            return this;
        }

        public TaskEventBuilder setRealTime(boolean realTime) {
            mRealTime = realTime;
            return this;
        }

        public int getStatus() {
            return mStatus;
        }

        public int getAction() {
            return mAction;
        }

        public String getAction2() {
            return mAction2;
        }

        public ClientEvent.UrlPackage getUrlPackage() {
            return mUrlPackage;
        }

        public ClientEvent.ElementPackage getElementPackage() {
            return mElementPackage;
        }

        public ClientEvent.ResultPackage getResultPackage() {
            return mResultPackage;
        }

        public ClientTaskDetail.TaskDetailPackage getTaskDetailPackage() {
            return mTaskDetailPackage;
        }

        public FeedLogCtx getFeedLogCtx() {
            return mFeedLogCtx;
        }

        public int getTrigger() {
            return mTrigger;
        }

        public float getRatio() {
            return mRatio;
        }

        public boolean isRealTime() {
            return mRealTime;
        }
    }

    /**
     * A search event, handed to the log manager as the task events are (no code of the app makes
     * one yet).
     */
    public static class SearchEventBuilder {
    }
}
