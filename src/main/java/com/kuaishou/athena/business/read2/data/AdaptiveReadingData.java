package com.kuaishou.athena.business.read2.data;

import com.kuaishou.athena.business.read2.ReadingData;

/** The reading widget's ReadingData, read from a ReadingDataAdapter. */
public class AdaptiveReadingData implements ReadingData {
    private final ReadingDataAdapter adapter;

    public AdaptiveReadingData(ReadingDataAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public String getBookId() {
        return adapter.getBookId();
    }

    @Override
    public String getBookName() {
        return adapter.getBookName();
    }

    @Override
    public long getLlsid() {
        return adapter.getLlsid();
    }
}
