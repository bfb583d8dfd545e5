/*
 * Holds one operation's type code, value, flags and extra object, and can be copied from another
 * instance.
 */
package kds.nsr;

import com.kwai.robust.PatchProxy;

public class PendingOperation {
    public int type;
    public Object value;
    public int flags;
    public Object extra;

    public PendingOperation(int type, Object value, int flags, Object extra) {
        if (PatchProxy.isSupport(PendingOperation.class) && PatchProxy.applyVoidFourRefs(Integer.valueOf(type), value, Integer.valueOf(flags), extra, this, PendingOperation.class, "1")) {
            return;
        }
        this.type = type;
        this.value = value;
        this.flags = flags;
        this.extra = extra;
    }

    /**
     * Copies field by field, so value and extra refer to the same objects as in other rather than
     * clones; other must be non-null.
     */
    public PendingOperation(PendingOperation other) {
        if (PatchProxy.applyVoidOneRefs(other, this, PendingOperation.class, "2")) {
            return;
        }
        this.type = other.type;
        this.value = other.value;
        this.flags = other.flags;
        this.extra = other.extra;
    }
}
