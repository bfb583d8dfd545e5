/*
 * Lists the block types the server sends in serverType; homeBlockConvert handles 1, 3, 5 and 6
 * (TODAY_READ, BOOK_RANK_LIST, BOOK_GUESS_YOU_LIKE, TAG) and drops every other value.
 */
package com.kwai.theater.component.recfeed.novel.widget;

public @interface NovelViewServerType {
    int BANNER = 0;
    int TODAY_READ = 1;
    int ACTION = 2;
    int BOOK_RANK_LIST = 3;
    int TOPIC = 4;
    int BOOK_GUESS_YOU_LIKE = 5;
    int TAG = 6;
    int TASK = 7;
    int TODAY_LISTEN = 8;
    int VOICE_BOOK_RANK_LIST = 9;
    int VOICE_BOOK_GUESS_YOU_LIKE = 10;
    int NEW_BOOK_RECOMMEND = 11;
    int BANNER_RECOMMEND = 12;
}
