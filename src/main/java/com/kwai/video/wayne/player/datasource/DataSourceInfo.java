package com.kwai.video.wayne.player.datasource;

/**
 * The data source that a player build was last given.
 */
public class DataSourceInfo {
    private DataSource2 mDataSource;

    public DataSourceInfo(DataSource2 dataSource) {
        mDataSource = dataSource;
    }

    public void setDataSource(DataSource2 dataSource) {
        mDataSource = dataSource;
    }

    public DataSource2 getDataSource() {
        return mDataSource;
    }
}
