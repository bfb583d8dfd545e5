/*
 * Runs a mapping request for the given bytes on the executor. getMappingResult has already checked
 * init and the bytes, and doRun adds no checks or error handling of its own.
 */
package com.kuaishou.dfp.session;

import com.kuaishou.dfp.ResponseDfpCallback;
import com.kuaishou.dfp.net.task.BaseTask;

/**
 * 映射信息请求
 */
public class MappingRequestTask extends BaseTask {
    public final DfpClient client;
    public final ResponseDfpCallback callback;
    public final byte[] mappingBytes;

    public MappingRequestTask(DfpClient client, ResponseDfpCallback callback, byte[] mappingBytes) {
        this.client = client;
        this.callback = callback;
        this.mappingBytes = mappingBytes;
    }

    @Override
    public void doRun() {
        DeviceInfo.getInstance().requestMapping(callback, mappingBytes);
    }
}
