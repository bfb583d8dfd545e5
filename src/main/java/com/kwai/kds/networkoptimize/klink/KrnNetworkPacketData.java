/*
 * Carries one network packet between processes as an Android Parcelable: its payload, error
 * details, fragment counters, and trace and log extras. writeToParcel and readFromParcel handle
 * the same fields in the same order. Each byte array is length-checked on both sides, so a null or
 * oversized array travels as a -1 marker and comes back as an empty array. Each new instance takes
 * a process-wide increasing id, which a parceled read then replaces with the sender's id.
 * isDispatchTimeout keeps the first-dispatch timestamp as mutable state across calls.
 */
package com.kwai.kds.networkoptimize.klink;

import android.os.Parcel;
import android.os.Parcelable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.concurrent.atomic.AtomicInteger;

public class KrnNetworkPacketData implements Parcelable, Cloneable {
    /**
     * Byte limits for the three arrays; an array whose length reaches its limit is not sent. For
     * example, a logParam of exactly 1024 bytes is written as -1 and read back empty.
     */
    private static final int LOG_PARAM_LIMIT = 1024;
    private static final int DATA_SIZE_LIMIT = 1024 * 1024;
    /**
     * default krn network send data limit
     */
    private static final int DATA_LIMIT = 1024 * 1024;
    private static final int ERROR_DATA_LIMIT = 1024 * 1024;
    /**
     * Starts at 1 and is shared by every instance in the process; getAndIncrement keeps packets
     * constructed at the same time on different threads from getting the same id.
     */
    private static final AtomicInteger UNIQUE_ID = new AtomicInteger(1);

    /**
     * Parcelable requires this so a receiver can rebuild packets. createFromParcel returns the
     * object PatchProxy supplies when it supplies one, and otherwise decodes through the private
     * Parcel constructor.
     */
    public static final Creator<KrnNetworkPacketData> CREATOR = new Creator<KrnNetworkPacketData>() {
        @Override
        public KrnNetworkPacketData createFromParcel(Parcel in) {
            Object result = PatchProxy.applyOneRefs(in, this, getClass(), "1");
            if (result != PatchProxyResult.class) {
                return (KrnNetworkPacketData) result;
            }
            return new KrnNetworkPacketData(in);
        }

        @Override
        public KrnNetworkPacketData[] newArray(int size) {
            return new KrnNetworkPacketData[size];
        }
    };
    /**
     * Window used by isDispatchTimeout: 10000 in whatever units the caller's timestamps use, which
     * is ten seconds when those are milliseconds.
     */
    private static final long DISPATCH_TIMEOUT = 10 * 1000;

    private byte[] data;

    private long seqNo;

    private String command;

    private boolean isPushPacket;

    private long klinkPushId;

    private int errorCode;
    private String errorMsg;
    private byte[] errorData;

    private int id;
    private String subBiz;
    private int largeDataLength;
    private int fragmentIndex;
    private int totalFragments;

    /**
     * Boxed so that null can mean no dispatch has been recorded yet.
     */
    private Long firstDispatchTime;

    private String packetHeaderUid;

    private String traceContext;

    private byte[] logParam;

    private boolean pushStatSampled;

    private long hashId;

    public KrnNetworkPacketData() {
        if (PatchProxy.applyVoid(this, KrnNetworkPacketData.class, "3")) {
            return;
        }

        id = UNIQUE_ID.getAndIncrement();
    }

    /**
     * readFromParcel replaces the id assigned here with the id stored in the parcel, unless the
     * parcel fails the size check and reading stops early.
     */
    private KrnNetworkPacketData(Parcel in) {
        if (PatchProxy.applyVoidOneRefs(in, this, KrnNetworkPacketData.class, "4")) {
            return;
        }

        id = UNIQUE_ID.getAndIncrement();
        readFromParcel(in);
    }

    /**
     * Checks the data size of the whole parcel, not of one field. It must be at least 0 and
     * strictly below the limit, so a parcel of exactly 1 MiB is rejected.
     */
    private boolean dataSizeValid(Parcel in, int defaultLimit) {
        Object result = PatchProxy.applyObjectInt(KrnNetworkPacketData.class, "6", this, in,
                defaultLimit);
        if (result != PatchProxyResult.class) {
            return (boolean) result;
        }

        int dataSize = in.dataSize();
        return dataSize >= 0 && (dataSize < defaultLimit);
    }

    /**
     * Object.clone makes a shallow copy, so the copy shares the byte arrays and keeps the same id
     * and first-dispatch time.
     */
    @Override
    public Object clone() {
        Object result = PatchProxy.apply(this, KrnNetworkPacketData.class, "2");
        if (result != PatchProxyResult.class) {
            return result;
        }

        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getCommand() {
        return command;
    }

    public byte[] getData() {
        return data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public byte[] getErrorData() {
        return errorData;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getFragmentIndex() {
        return fragmentIndex;
    }

    public long getHashId() {
        return hashId;
    }

    public int getID() {
        return id;
    }

    public long getKlinkPushId() {
        return klinkPushId;
    }

    public int getLargeDataLength() {
        return largeDataLength;
    }

    public byte[] getLogParam() {
        return logParam;
    }

    public String getPacketHeaderUid() {
        return packetHeaderUid;
    }

    public long getSeqNo() {
        return seqNo;
    }

    public String getSubBiz() {
        return subBiz;
    }

    public int getTotalFragments() {
        return totalFragments;
    }

    public String getTraceContext() {
        return traceContext;
    }

    /**
     * The first call only records nowTimeStamp as the first dispatch and returns false. Later
     * calls return true once the gap reaches DISPATCH_TIMEOUT: after a first call at 5000, a call
     * at 14999 gives false and a call at 15000 gives true.
     */
    public boolean isDispatchTimeout(long nowTimeStamp) {
        Object result = PatchProxy.applyLong(KrnNetworkPacketData.class, "1", this, nowTimeStamp);
        if (result != PatchProxyResult.class) {
            return (boolean) result;
        }

        if (firstDispatchTime == null) {
            firstDispatchTime = nowTimeStamp;
            return false;
        }

        return nowTimeStamp - firstDispatchTime >= DISPATCH_TIMEOUT;
    }

    /**
     * Any positive total marks a fragment; zero, which is the default, or a negative total means a
     * whole packet.
     */
    public boolean isFragment() {
        return totalFragments > 0;
    }

    public boolean isPushPacket() {
        return isPushPacket;
    }

    public boolean isPushStatSampled() {
        return pushStatSampled;
    }

    /**
     * Reads the int prefix written by writeByteArray. A length from 0 up to limit minus 1
     * allocates that many bytes and reads them. A -1 or any other out-of-range length yields an
     * empty array and reads nothing more for this field, which keeps later reads aligned with the
     * writer's -1 marker.
     */
    public byte[] readByteArray(Parcel in, int defaultLimit) {
        Object result = PatchProxy.applyObjectInt(
                KrnNetworkPacketData.class, "7", this, in, defaultLimit);

        if (result != PatchProxyResult.class) {
            return (byte[]) result;
        }

        int len = in.readInt();
        byte[] byteArray;
        if (len >= 0 && (len < defaultLimit)) {
            byteArray = new byte[len];
            // Parcel.readByteArray expects its own length prefix to match the array size, so this
            // reads the second copy of the length followed by the bytes.
            in.readByteArray(byteArray);
        } else {
            byteArray = new byte[0];
        }

        return byteArray;
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them; reordering, adding or
     * removing a field on one side shifts every later read. If the parcel fails the size check,
     * every field keeps its current value.
     */
    public void readFromParcel(Parcel in) {
        if (PatchProxy.applyVoidOneRefs(in, this, KrnNetworkPacketData.class, "5")) {
            return;
        }

        if (!dataSizeValid(in, DATA_SIZE_LIMIT)) {
            return;
        }

        data = readByteArray(in, DATA_SIZE_LIMIT);

        seqNo = in.readLong();
        command = in.readString();
        // Booleans travel as one byte, and only the value 1 reads as true.
        isPushPacket = in.readByte() == 1;
        klinkPushId = in.readLong();

        errorCode = in.readInt();
        errorMsg = in.readString();
        errorData = readByteArray(in, ERROR_DATA_LIMIT);

        // Replaces the locally assigned unique id with the sender's id, so a packet keeps its id
        // across processes.
        id = in.readInt();
        subBiz = in.readString();
        largeDataLength = in.readInt();
        fragmentIndex = in.readInt();
        totalFragments = in.readInt();

        packetHeaderUid = in.readString();

        traceContext = in.readString();

        logParam = readByteArray(in, LOG_PARAM_LIMIT);

        pushStatSampled = in.readByte() == 1;

        hashId = in.readLong();
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorData(byte[] errorData) {
        this.errorData = errorData;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setFragmentIndex(int fragmentIndex) {
        this.fragmentIndex = fragmentIndex;
    }

    public void setHashId(long hashId) {
        this.hashId = hashId;
    }

    public void setIsPushPacket(boolean isPushPacket) {
        this.isPushPacket = isPushPacket;
    }

    public void setKlinkPushId(long klinkPushId) {
        this.klinkPushId = klinkPushId;
    }

    public void setLargeDataLength(int largeDataLength) {
        this.largeDataLength = largeDataLength;
    }

    public void setLogParam(byte[] logParam) {
        this.logParam = logParam;
    }

    public void setPacketHeaderUid(String packetHeaderUid) {
        this.packetHeaderUid = packetHeaderUid;
    }

    public void setPushStatSampled(boolean pushStatSampled) {
        this.pushStatSampled = pushStatSampled;
    }

    public void setSeqNo(long seqNo) {
        this.seqNo = seqNo;
    }

    public void setSubBiz(String subBiz) {
        this.subBiz = subBiz;
    }

    public void setTotalFragments(int totalFragments) {
        this.totalFragments = totalFragments;
    }

    public void setTraceContext(String traceContext) {
        this.traceContext = traceContext;
    }

    /**
     * The length goes out twice: once as an explicit int, then again inside
     * Parcel.writeByteArray's own prefix. A null array, or one of limit bytes or more, is written
     * as the single int -1, which readByteArray turns into an empty array, so null never survives
     * the round trip.
     */
    public void writeByteArray(Parcel out, byte[] bytes, int limit) {
        if (PatchProxy.applyVoidObjectObjectInt(
                KrnNetworkPacketData.class, "9", this, out, bytes, limit)) {
            return;
        }

        if (bytes != null && bytes.length < limit) {
            out.writeInt(bytes.length);
            out.writeByteArray(bytes);
        } else {
            out.writeInt(-1);
        }
    }

    /**
     * The field order here is the wire format that readFromParcel mirrors step for step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.applyVoidObjectInt(KrnNetworkPacketData.class, "8", this, dest, flags)) {
            return;
        }

        // This limit and the reader's DATA_SIZE_LIMIT are both 1 MiB. The reader also requires the
        // whole parcel, other fields included, to stay under 1 MiB.
        writeByteArray(dest, data, DATA_LIMIT);

        dest.writeLong(seqNo);
        dest.writeString(command);
        dest.writeByte((byte) (isPushPacket ? 1 : 0));
        dest.writeLong(klinkPushId);

        dest.writeInt(errorCode);
        dest.writeString(errorMsg);
        writeByteArray(dest, errorData, ERROR_DATA_LIMIT);

        dest.writeInt(id);
        dest.writeString(subBiz);
        dest.writeInt(largeDataLength);
        dest.writeInt(fragmentIndex);
        dest.writeInt(totalFragments);

        dest.writeString(packetHeaderUid);
        dest.writeString(traceContext);

        writeByteArray(dest, logParam, LOG_PARAM_LIMIT);
        dest.writeByte((byte) (pushStatSampled ? 1 : 0));

        dest.writeLong(hashId);
    }
}
