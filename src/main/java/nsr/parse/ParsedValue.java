/*
 * Pairs an evaluated expression's value with its ReadableType, which checkExist requires to be
 * Boolean.
 */
package nsr.parse;

import com.facebook.react.bridge.ReadableType;
import com.kwai.robust.PatchProxy;

//表达式解析后的结果
public class ParsedValue {
    public Object value;
    public ReadableType valueType;

    public ParsedValue(ReadableType valueType, Object value) {
        // A PatchProxy hit skips both field assignments.
        if (PatchProxy.applyVoidTwoRefs(valueType, value, this, ParsedValue.class, "1")) {
            return;
        }
        this.valueType = valueType;
        this.value = value;
    }
}
