/*
 * Pairs an integer code with a string label, both held in public fields set by the single
 * constructor.
 */
package nsr;

import com.kwai.robust.PatchProxy;

public class TaggedText {
    public String label;
    public int code;

    public TaggedText(int code, String label) {
        if (PatchProxy.applyVoidIntObject(TaggedText.class, "1", this, code, label)) {
            return;
        }
        this.code = code;
        this.label = label;
    }
}
