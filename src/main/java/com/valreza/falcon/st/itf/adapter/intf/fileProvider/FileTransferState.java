/*
 * Defines the state of one file transfer that can be read and changed: the file's name and path,
 * chunk size, offset, total length, progress, status, error code, timeout, and the retry count
 * with its maximum. Priority, content type, block index and last-modified time can only be read
 * through this interface.
 */
package com.valreza.falcon.st.itf.adapter.intf.fileProvider;

public interface FileTransferState {

    int getPriority();

    String getContentType();

    int getRetryCount();

    void setRetryCount(int retryCount);

    String getFileName();

    void setFileName(String fileName);

    String getFilePath();

    void setFilePath(String filePath);

    int getChunkSize();

    void setChunkSize(int chunkSize);

    int getOffset();

    void setOffset(int offset);

    int getTotalLength();

    void setTotalLength(int totalLength);

    int getProgress();

    void setProgress(int progress);

    int getStatus();

    void setStatus(int status);

    int getErrorCode();

    void setErrorCode(int errorCode);

    int getTimeout();

    void setTimeout(int timeout);

    int getMaxRetry();

    void setMaxRetry(int maxRetry);

    int getBlockIndex();

    long getLastModified();
}
