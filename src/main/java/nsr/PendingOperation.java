/*
 * Plain holder for one operation: an int type code, a payload object, int flags and an extra
 * object, all public and mutable. The copy constructor copies the four fields shallowly, so the
 * copy shares the same payload and extra objects as the source.
 */
package nsr;

import com.kwai.robust.PatchProxy;

public class PendingOperation {
    public int opType;
    public Object payload;
    public int flags;
    public Object extra;

    public PendingOperation(int opType, Object payload, int flags, Object extra) {
        if (PatchProxy.isSupport(PendingOperation.class) && PatchProxy.applyVoidFourRefs(opType, payload, flags, extra, this, PendingOperation.class, "1")) {
            return;
        }
        this.opType = opType;
        this.payload = payload;
        this.flags = flags;
        this.extra = extra;
    }

    public PendingOperation(PendingOperation queueItem) {
        if (PatchProxy.applyVoidOneRefs(queueItem, this, PendingOperation.class, "2")) {
            return;
        }

        // queueItem must be non-null, because its fields are read directly.
        this.opType = queueItem.opType;
        this.payload = queueItem.payload;
        this.flags = queueItem.flags;
        this.extra = queueItem.extra;
    }
}
