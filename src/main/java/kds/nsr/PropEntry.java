/*
 * Pairs an integer index with a string label; the constructor just stores both.
 */
package kds.nsr;

import com.kwai.robust.PatchProxy;

public class PropEntry {
    public int index;
    public String label;

    public PropEntry(int index, String label) {
        if (PatchProxy.applyVoidIntObject(PropEntry.class, "1", this, index, label)) {
            return;
        }
        this.index = index;
        this.label = label;
    }
}
