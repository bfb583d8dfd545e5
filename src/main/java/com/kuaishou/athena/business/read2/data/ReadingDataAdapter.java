package com.kuaishou.athena.business.read2.data;

/**
 * What a reading source (a book, a voice book) tells the reading widget about itself;
 * AdaptiveReadingData turns it into the widget's ReadingData.
 */
public interface ReadingDataAdapter {
    String getBookId();

    String getBookName();

    long getLlsid();
}
