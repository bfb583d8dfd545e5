/*
 * A tracer whose writeToFile GZip-compresses a block of buffered log bytes, encrypts the result
 * with SecurityUtils.atlasEncrypt, and writes one framed record: the MAGIC bytes, a 4-byte length,
 * then the ciphertext. Each write puts a fresh EncryptCostBean in mEncryptCostBean. compress and
 * getEncryptBytes fill that bean with sizes, timings and an error code before reportEncryptCost
 * sends it to ReporterManager, subject to sampling. If compression or encryption yields null,
 * nothing is written for that block, and the failure is reported instead.
 */
package com.kwai.logger.io;

import android.os.SystemClock;
import android.util.Log;

import com.kwai.logger.reporter.ReporterManager;
import com.kwai.logger.sample.SampleUtils;
import com.kwai.logger.utils.SecurityUtils;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.zip.GZIPOutputStream;

public class EncryptMMAPTracerV2 extends MMAPTracer {
    private static final String TAG = "EncryptMMAPTracerV2";
    /**
     * Written at the start of every record so a reader can find record boundaries; it also sets
     * the frame header size as MAGIC.length plus 4.
     */
    private static final byte[] MAGIC = "OBW1".getBytes();
    private EncryptCostBean mEncryptCostBean;
    private int CUT_BUFFER_SIZE;

    public EncryptMMAPTracerV2(ObiwanLoggerConfig config, LogFileManager logFileManager, String path, int expireHour) {
        super(config, logFileManager, path, expireHour);
        if (PatchProxy.isSupport(EncryptMMAPTracerV2.class) && PatchProxy.applyVoidFourRefs(config, logFileManager, path, Integer.valueOf(expireHour), this, EncryptMMAPTracerV2.class, "1")) {
            return;
        }
        CUT_BUFFER_SIZE = 1 * 1024 * 1024;
    }

    @Override
    public void writeToFile(FileOutputStream out, byte[] buffer, int mWriteBufferIndex) throws IOException {
        if (PatchProxy.applyVoidObjectObjectInt(EncryptMMAPTracerV2.class, "2", this, out, buffer, mWriteBufferIndex)) {
            return;
        }
        //do cost log
        mEncryptCostBean = new EncryptCostBean(TAG);
        int compressBufferIndex = mWriteBufferIndex;
        // mHasCut defaults to 0 for each write and becomes 1 only when the block is truncated
        // below.
        mEncryptCostBean.mHasCut = 0;
        // Only the first 1,048,576 bytes are compressed. For example, mWriteBufferIndex 1,500,000
        // compresses 1,048,576 bytes, records buffer.length as mOriginalDataSize, and sets mHasCut
        // to 1. Smaller indexes compress exactly mWriteBufferIndex bytes.
        if (mWriteBufferIndex >= 1 * 1024 * 1024) {
            compressBufferIndex = 1 * 1024 * 1024;
            mEncryptCostBean.mOriginalDataSize = buffer.length;
            mEncryptCostBean.mHasCut = 1;
        }
        byte[] compress = compress(buffer, compressBufferIndex);
        byte[] encrypt = getEncryptBytes(compress);
        // A null here means the failure was already reported by compress or getEncryptBytes, so
        // the block is skipped without writing.
        if (encrypt == null) {
            return;
        } else {
            out.write(encrypt, 0, encrypt.length);
        }
    }

    private byte[] compress(byte[] buffer, int mWriteBufferIndex) {
        Object apply = PatchProxy.applyObjectInt(EncryptMMAPTracerV2.class, "3", this, buffer, mWriteBufferIndex);
        if (apply != PatchProxyResult.class) {
            return (byte[]) apply;
        }
        // This records the whole array length, not the number of bytes actually compressed.
        mEncryptCostBean.mBeforeCompressSize = buffer.length;
        // An empty array returns null without reporting here; getEncryptBytes then reports it as
        // error code 2.
        if (buffer.length == 0) {
            return null;
        }
        long compressStart = SystemClock.elapsedRealtime();
        byte[] compress;
        //GZip 压缩
        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
        GZIPOutputStream gzip;
        // close() writes the GZIP trailer, so toByteArray must only be read after it. Any
        // exception sets error code 1, reports the stack trace and yields null.
        try {
            gzip = new GZIPOutputStream(byteOutputStream);
            gzip.write(buffer, 0, mWriteBufferIndex);
            gzip.close();
        } catch (Exception e) {
            e.printStackTrace();
            mEncryptCostBean.mErrorCode = 1;
            mEncryptCostBean.mErrorMsg = Log.getStackTraceString(e);
            reportEncryptCost(mEncryptCostBean);
            return null;
        }
        final long compressCost = SystemClock.elapsedRealtime() - compressStart;
        compress = byteOutputStream.toByteArray();
        mEncryptCostBean.mAfterCompressSize = compress.length;
        mEncryptCostBean.mCompressTimeCost = compressCost;
        return compress;
    }

    private byte[] getEncryptBytes(byte[] compress) {
        Object apply = PatchProxy.applyOneRefs(compress, this, EncryptMMAPTracerV2.class, "4");
        if (apply != PatchProxyResult.class) {
            return (byte[]) apply;
        }
        byte[] encryptByte;
        // Both empty input and a compress failure reach this branch. After a compress failure,
        // this branch reports a second time with code 2.
        if (compress == null || compress.length == 0) {
            mEncryptCostBean.mErrorMsg = "input compress buffer is null";
            mEncryptCostBean.mErrorCode = 2;
            reportEncryptCost(mEncryptCostBean);
            return null;
        }
        long encryptStart = SystemClock.elapsedRealtime();
        byte[] bytes = SecurityUtils.atlasEncrypt(compress);
        // The record is 4 + 4 + n bytes, with the length written big-endian, ByteBuffer's default.
        // For example, 1,000 encrypted bytes give a 1,008-byte record.
        ByteBuffer buffer = ByteBuffer.allocate(MAGIC.length + 4 + bytes.length);
        buffer.put(MAGIC);
        buffer.putInt(bytes.length);
        buffer.put(bytes);
        // The measured time includes building the frame, not just the encryption call.
        long encryptCost = SystemClock.elapsedRealtime() - encryptStart;
        mEncryptCostBean.mAfterEncryptSize = buffer.array().length;
        mEncryptCostBean.mEncryptTimeCost = encryptCost;

        // A successful write also reports its bean, so every write that reaches this point
        // produces one sampled report.
        mEncryptCostBean.mErrorCode = 0;
        reportEncryptCost(mEncryptCostBean);
        encryptByte = buffer.array();
        return encryptByte;
    }

    private void reportEncryptCost(EncryptCostBean bean) {
        if (PatchProxy.applyVoidOneRefs(bean, this, EncryptMMAPTracerV2.class, "5")) {
            return;
        }
        //先采样
        boolean needReport = SampleUtils.shouldSample(mObiwanLoggerConfig.mReportSampleRate);
        if (!needReport) {
            Log.i(TAG, "discard encryptCostBean random");
            return;
        }
        ReporterManager.get().logEncryptLogCost(
                bean.mTracerName,
                bean.mAfterEncryptSize,
                bean.mEncryptTimeCost,
                bean.mBeforeCompressSize,
                bean.mAfterCompressSize,
                bean.mCompressTimeCost,
                bean.mErrorCode,
                bean.mErrorMsg,
                bean.mOriginalDataSize,
                bean.mPath,
                bean.mHasCut);

    }

    /**
     * One bean holds the metrics of a single writeToFile call. A value of -1 marks a step that
     * never ran; for example, a GZIP failure leaves both encrypt fields at -1. mPath stays empty
     * because nothing in this class sets it.
     */
    public static class EncryptCostBean {
        public int mErrorCode;
        public String mErrorMsg;
        public long mOriginalDataSize;
        public int mHasCut;
        public String mPath;

        public String mTracerName;

        public long mEncryptTimeCost;
        public long mAfterEncryptSize;

        public long mCompressTimeCost;
        public long mBeforeCompressSize;
        public long mAfterCompressSize;

        public EncryptCostBean(String mTracerName) {
            if (PatchProxy.applyVoidOneRefs(mTracerName, this, EncryptCostBean.class, "1")) {
                return;
            }
            this.mEncryptTimeCost = -1;
            this.mAfterEncryptSize = -1;

            this.mCompressTimeCost = -1;
            this.mBeforeCompressSize = -1;
            this.mAfterCompressSize = -1;
            this.mErrorCode = -1;
            this.mErrorMsg = "";
            this.mOriginalDataSize = -1;
            this.mPath = "";
            this.mTracerName = mTracerName;
        }
    }
}
