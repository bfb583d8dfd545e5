package com.kwad.framework.filedownloader.services;

import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.liulishuo.filedownloader.util.FileDownloadHelper.ConnectionCreator;

/**
 * The file downloader's config as the plug-in gives it: the number of downloads at once and how
 * a connection is made, either a creator or a factory asked for one (a factory that gives none
 * leaves the library's own connection). It becomes the served library's init params.
 */
public class FileDownloadConfig {

    public interface ConnectionCreatorFactory {
        ConnectionCreator getConnectionCreator();
    }

    public static class Builder {
        private Integer mMaxNetworkThreadCount;
        private ConnectionCreator mConnectionCreator;
        private ConnectionCreatorFactory mConnectionCreatorFactory;

        public Builder setMaxNetworkThreadCount(int maxNetworkThreadCount) {
            mMaxNetworkThreadCount = maxNetworkThreadCount;
            return this;
        }

        public Builder setConnectionCreator(ConnectionCreator connectionCreator) {
            mConnectionCreator = connectionCreator;
            return this;
        }

        public Builder setConnectionCreatorFactory(ConnectionCreatorFactory connectionCreatorFactory) {
            mConnectionCreatorFactory = connectionCreatorFactory;
            return this;
        }

        public DownloadMgrInitialParams.InitCustomMaker toInitCustomMaker() {
            DownloadMgrInitialParams.InitCustomMaker maker = new DownloadMgrInitialParams.InitCustomMaker();
            if (mMaxNetworkThreadCount != null) {
                maker.maxNetworkThreadCount(mMaxNetworkThreadCount);
            }
            ConnectionCreator creator = mConnectionCreator;
            if (creator == null && mConnectionCreatorFactory != null) {
                creator = mConnectionCreatorFactory.getConnectionCreator();
            }
            if (creator != null) {
                maker.connectionCreator(creator);
            }
            return maker;
        }
    }
}
