/*
 * Lists the row types the client assigns in clientType; homeBlockConvert produces 1, 3, 5, 6 and
 * 8, which here are TODAY_READ, BOOK_RANK_LIST, GUESS_YOU_LIKE_TITLE, BOOK_ITEM and TAG.
 */
package com.kwai.theater.component.recfeed.novel.widget;

public @interface NovelViewType {
    int BANNER = 0;
    int TODAY_READ = 1;
    int ACTION = 2;
    int BOOK_RANK_LIST = 3;
    int TOPIC_TITLE = 4;
    int GUESS_YOU_LIKE_TITLE = 5;
    int BOOK_ITEM = 6;
    int TASK = 7;
    int TAG = 8;
    int READING_PREFER = 9;
    int TODAY_LISTEN = 10;
    int VOICE_BOOK_RANK_LIST = 11;
    int VOICE_BOOK_ITEM = 12;
    int NEW_BOOK_RECOMMEND = 13;
    int BANNER_RECOMMEND = 14;
}
