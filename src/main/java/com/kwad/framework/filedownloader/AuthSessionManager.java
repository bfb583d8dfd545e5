package com.kwad.framework.filedownloader;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A batch of downloads run one after another or together (the served library's queue set), that
 * can delete each task's target file first, so that a file already there is fetched anew.
 */
public class AuthSessionManager extends FileDownloadQueueSet {
    private List<BaseDownloadTask> mTasks = new ArrayList<>();
    private boolean mPreDeleteTargetFile;

    public AuthSessionManager(FileDownloadListener listener) {
        super(listener);
    }

    public AuthSessionManager enablePreDeleteTargetFile() {
        mPreDeleteTargetFile = true;
        return this;
    }

    @Override
    public FileDownloadQueueSet downloadSequentially(List<BaseDownloadTask> tasks) {
        mTasks = tasks;
        return super.downloadSequentially(tasks);
    }

    @Override
    public FileDownloadQueueSet downloadTogether(List<BaseDownloadTask> tasks) {
        mTasks = tasks;
        return super.downloadTogether(tasks);
    }

    @Override
    public void start() {
        if (mPreDeleteTargetFile) {
            for (BaseDownloadTask task : mTasks) {
                FileDownloadUtils.deleteTargetFile(task.getTargetFilePath());
            }
        }
        super.start();
    }
}
