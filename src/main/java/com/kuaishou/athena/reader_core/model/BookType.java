/*
 * Names the integer values stored in Book.bookType. Book.isLocal accepts 3 and 4, and isVoiceType
 * accepts 2. The annotation is kept only in source, so nothing checks values against it at run
 * time.
 */
package com.kuaishou.athena.reader_core.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface BookType {
    /**
     * 未知类型
     */
    int UNKNOWN = 0;
    /**
     * 普通网文
     */
    int READ = 1;
    /**
     * 听书
     */
    int VOICE = 2;
    /**
     * 本地书籍
     */
    int LOCAL_EPUB = 3;
    /**
     * 本地书籍
     */
    int LOCAL_TXT = 4;

    @NotNull
    Companion COMPANION = Companion.$$INSTANCE;

    /**
     * Repeats the five numbers above as static fields. Both sets must stay identical, since Book
     * compares against the interface constants.
     */
    final class Companion {
        public static final Companion $$INSTANCE = new Companion();

        /**
         * 未知类型
         */
        public static final int UNKNOWN = 0;
        /**
         * 普通网文
         */
        public static final int READ = 1;
        /**
         * 听书
         */
        public static final int VOICE = 2;
        /**
         * 本地书籍
         */
        public static final int LOCAL_EPUB = 3;
        /**
         * 本地书籍
         */
        public static final int LOCAL_TXT = 4;

        private Companion() {
        }
    }
}
