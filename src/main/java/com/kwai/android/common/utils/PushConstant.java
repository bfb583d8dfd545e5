package com.kwai.android.common.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface PushConstant {

    /**
     * Suffix appended to the package name to form a process name; it begins with a colon, so on
     * Android it names a process private to the app.
     */
    String KLINK_PROCESS_NAME = ":messagesdk";

    String SUICIDE_PROCESS_NAME = ":suicide_notification";

    String PUSH_V3_PROCESS_NAME = ":push_v3";

    /**
     * Notification channel ids; renaming one creates a new channel on the device and leaves the
     * old one with its user settings.
     */
    String DEFAULT_NOTIFY_CHANNEL_ID_1 = "default_push_sdk_notify_channel";

    String DEFAULT_NOTIFY_CHANNEL_ID_2 = "push_sdk_notify_channel_no_limit";

    interface IntentKey {
        /**
         * Extra keys read by whoever receives the push intent, so a sender and a receiver must use
         * the same strings.
         */
        String PUSH_MSG_DATA = "PUSH_MSG_DATA";
        String PUSH_MSG_DATA_JSON = "PUSH_MSG_DATA_JSON";
        String PUSH_ID = "message_id";
        String PUSH_CHANNEL = "provider";
    }

    /**
     * Reason for the failure of push registration
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface REGISTER_FAILED_CODE {
        int UNKNOWN = 0;
        /**
         * Timed out obtaining the token
         */
        int GET_TOKEN_TIMEOUT = 1;

        /**
         * API request failed
         */
        int API_FAILED = 2;

        /**
         * Illegal parameters
         */
        int ILLEGAL_PARAMS = 3;


    }

    /**
     * Notification settings status
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface SETTING_STATUS {
        int UNKNOWN = 0;

        int ENABLE = 1;

        /**
         * DISABLE is negative, so callers must not treat the value as a count or as a plain
         * boolean.
         */
        int DISABLE = -1;

        int ENABLE_NOTIFY_HIDE_SHOWN = 2;
    }

    /**
     * Result of push initialization
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface PUSH_INIT_CODE {
        /**
         * Success
         */
        int SUCCESS = 0;

        /**
         * Illegal parameters
         */
        int PARAMS_ILLEGAL = 1;

        /**
         * Exception during initialization
         */
        int INIT_EXCEPTION = 2;

        int DEFAULT = 3;
    }

    /**
     * Internal code
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface PUSH_INTERNAL_CODE {
        int PROTOCOL_IS_OLD = 0;
    }

    /**
     * Push registration result code
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface PUSH_REGISTER_CODE {
        int UNKNOWN = 0;

        /**
         * The token is null
         */
        int TOKEN_IS_NULL = 1;


        int NOT_NEED_INIT = 2;

        /**
         * No need to register again
         */
        int NOT_NEED_REGISTER_AGAIN = 3;
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface PUSH_PROCESS_CODE {
        int UNKNOWN = 0;
        /**
         * Values 1, 2 and 6 are not used here; pick new codes above 9 rather than reuse a gap.
         */
        int NOTIFY_CENTER_DISABLE = 3;
        int NOTIFY_CHANNEL_DISABLE = 4;
        int NOT_SHOW_ON_FOREGROUND = 5;
        /**
         * Not detected on the status bar
         */
        int UNDETECTED_ON_STATUS_BAR = 7;
        int EMPTY_TITLE_OR_BODY = 8;
        int COMBINE_DROP = 9;
    }

}
