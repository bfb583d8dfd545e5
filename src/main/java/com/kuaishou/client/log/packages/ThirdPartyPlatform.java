/*
 * Enumerates the int codes for third-party platforms and related targets as constants on an
 * annotation for parameters and type uses, kept in class files only and given the same targets for
 * Kotlin. The codes fill 0 to 70, each used once, with UNKNOWN1 at 0. The doc comment above names
 * just ten of them; the rest, such as COPY_LINK, REPORT and SCREENSHOT, share the same numbering,
 * so one value of this type may carry any of them. Every code is declared again in the nested
 * Companion, reached through Companion_2, and both copies must agree.
 */
package com.kuaishou.client.log.packages;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

import org.jetbrains.annotations.NotNull;

/**
 * 平台<br/>
 * EMAIL 邮件<br/>
 * PHONE 电话<br/>
 * WECHAT_TIMELINE 微信朋友圈<br/>
 * QQ_ZONE QQ空间<br/>
 * WECHAT 微信<br/>
 * QQ QQ<br/>
 * SINA_WEIBO 微博<br/>
 * FACEBOOK FB<br/>
 * TWITTER 推特<br/>
 * WHATS_APP WhatsApp<br/>
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.PARAMETER, ElementType.TYPE_USE})
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@kotlin.annotation.Target(allowedTargets = {AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.PROPERTY})
public @interface ThirdPartyPlatform {
    // Fields here are sorted by name, not value, so the highest code, 70 for
    // NATIONAL_NETWORK_IDENTITY, is not last; a new code must take 71 or another unused number to
    // avoid colliding with an existing one.
    int APPLE_ID = 44;
    int BBM = 20;
    int BLOCK_OR_UNBLOCK = 53;
    int COPY_LINK = 23;
    int DELETE = 56;
    int DISLIKE = 51;
    int DOWNLOAD = 41;
    int DUET = 37;
    int EMAIL = 1;
    int FACEBOOK = 8;
    int FACEBOOK_LITE = 30;
    int FACEBOOK_REELS = 64;
    int FACEBOOK_STORY = 38;
    int FM_WHATS_APP = 68;
    int GB_WHATS_APP = 63;
    int GOOGLE = 21;
    int GOOGLEPLUS = 27;
    int IMO = 58;
    int IM_CONVERSATION = 48;
    int IM_FRIEND = 24;
    int INSTAGRAM = 16;
    int INSTAGRAM_CHAT = 61;
    int INSTAGRAM_STORY = 31;
    int KAKAOTALK = 14;
    int KAKAOTALK_STORY = 29;
    int KIK = 15;
    // KUAISHOU (59), KWAI (39) and NEBULA (60) are three separate codes, so a value logged for one
    // is never read back as another.
    int KUAISHOU = 59;
    int KWAI = 39;
    int LAST_INFORMATION_QUICK_LOGIN = 45;
    int LINE = 19;
    int MESSENGER = 11;
    int MESSENGER_LITE = 32;
    int MORE = 28;
    int MV = 42;
    int NATIONAL_NETWORK_IDENTITY = 70;
    int NAVER = 22;
    int NEBULA = 60;
    int OPEN_SD_CARD = 50;
    int PHONE = 2;
    int PHONE_QUICK_LOGIN = 36;
    int PIN = 46;
    int PINTEREST = 13;
    // PLACE_HOLDER is an ordinary member of the sequence at 69, with NATIONAL_NETWORK_IDENTITY
    // right after it at 70.
    int PLACE_HOLDER = 69;
    int PRIVATE_OR_PUBLIC = 54;
    int QQ = 6;
    int QQ_ZONE = 4;
    int REPORT = 52;
    int SAVE_PHOTO_TO_LOCAL = 49;
    int SAVE_TO_LOCAL = 40;
    int SCREENSHOT = 57;
    int SHAREIT = 35;
    int SINA_WEIBO = 7;
    int SMS = 34;
    int SNAPCHAT = 62;
    int TELEGRAM = 26;
    int TWITTER = 9;
    int TWITTER_LITE = 33;
    int UNFOLLOW = 55;
    int UNKNOWN1 = 0;
    int UNPIN = 47;
    int VIBER = 18;
    int VK = 17;
    int WECHAT = 5;
    int WECHAT_TIMELINE = 3;
    int WHATS_APP = 10;
    int WHATS_APP_BUSINESS = 66;
    int WHATS_APP_GROUP = 65;
    int WHATS_APP_STATUS = 43;
    int YOUTUBE = 12;
    int YO_WHATS_APP = 67;
    int ZALO = 25;
    // Named apart from the nested class so both can be declared in Java.
    @NotNull
    Companion Companion_2 = Companion.$$INSTANCE;

    // Lists all 71 codes again, mostly in numeric order, and the private constructor with the
    // single $$INSTANCE below keeps it as one shared holder.
    final class Companion {
        public static final int UNKNOWN1 = 0;

        public static final int EMAIL = 1;

        public static final int PHONE = 2;

        public static final int WECHAT_TIMELINE = 3;

        public static final int QQ_ZONE = 4;

        public static final int WECHAT = 5;

        public static final int QQ = 6;

        public static final int SINA_WEIBO = 7;

        public static final int FACEBOOK = 8;

        public static final int TWITTER = 9;

        public static final int WHATS_APP = 10;

        /**
         * Order departs from value here: YOUTUBE (12) precedes MESSENGER (11), as BBM (20)
         * precedes LINE (19) and SMS (34) precedes TWITTER_LITE (33), so a member's position in
         * this list is not its code.
         */
        public static final int YOUTUBE = 12;

        public static final int MESSENGER = 11;

        public static final int PINTEREST = 13;

        public static final int KAKAOTALK = 14;

        public static final int KIK = 15;

        public static final int INSTAGRAM = 16;

        public static final int VK = 17;

        public static final int VIBER = 18;

        public static final int BBM = 20;

        public static final int LINE = 19;

        public static final int GOOGLE = 21;

        public static final int NAVER = 22;

        public static final int COPY_LINK = 23;

        public static final int IM_FRIEND = 24;

        public static final int ZALO = 25;

        public static final int TELEGRAM = 26;

        public static final int GOOGLEPLUS = 27;

        public static final int MORE = 28;

        public static final int KAKAOTALK_STORY = 29;

        public static final int FACEBOOK_LITE = 30;

        public static final int INSTAGRAM_STORY = 31;

        public static final int MESSENGER_LITE = 32;

        public static final int SMS = 34;

        public static final int TWITTER_LITE = 33;

        public static final int SHAREIT = 35;

        public static final int PHONE_QUICK_LOGIN = 36;

        public static final int DUET = 37;

        public static final int FACEBOOK_STORY = 38;

        public static final int KWAI = 39;

        public static final int SAVE_TO_LOCAL = 40;

        public static final int DOWNLOAD = 41;

        public static final int MV = 42;

        public static final int WHATS_APP_STATUS = 43;

        public static final int APPLE_ID = 44;

        public static final int LAST_INFORMATION_QUICK_LOGIN = 45;

        public static final int PIN = 46;

        public static final int UNPIN = 47;

        public static final int IM_CONVERSATION = 48;

        public static final int SAVE_PHOTO_TO_LOCAL = 49;

        public static final int OPEN_SD_CARD = 50;

        public static final int DISLIKE = 51;

        public static final int REPORT = 52;

        public static final int BLOCK_OR_UNBLOCK = 53;

        public static final int PRIVATE_OR_PUBLIC = 54;

        public static final int UNFOLLOW = 55;

        public static final int DELETE = 56;

        public static final int SCREENSHOT = 57;

        public static final int IMO = 58;

        public static final int KUAISHOU = 59;

        public static final int NEBULA = 60;

        public static final int INSTAGRAM_CHAT = 61;

        public static final int SNAPCHAT = 62;

        public static final int GB_WHATS_APP = 63;

        public static final int FACEBOOK_REELS = 64;

        public static final int WHATS_APP_GROUP = 65;

        public static final int WHATS_APP_BUSINESS = 66;

        public static final int YO_WHATS_APP = 67;

        public static final int FM_WHATS_APP = 68;

        /**
         * 69 and 70 are the highest codes in use, and a new one at 71 must be declared both here
         * and among the annotation fields.
         */
        public static final int PLACE_HOLDER = 69;

        public static final int NATIONAL_NETWORK_IDENTITY = 70;

        private Companion() {
        }

        /**
         * Built eagerly during class initialization, and since Companion_2 in the annotation is
         * assigned from this final field, both names refer to the same object.
         */
        public static final Companion $$INSTANCE = new Companion();
    }
}
