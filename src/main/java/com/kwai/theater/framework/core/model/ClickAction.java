/*
 * JSON model of an action given by a scheme string and a toast string. It has value-based equals
 * and hashCode, so equal actions match as keys in hash sets and maps.
 */
package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;
import java.util.Objects;

@KsJson
public class ClickAction extends BaseJsonParse implements Serializable {

    private static final long serialVersionUID = -214848366751595796L;
    public String scheme;
    public String showToast;

    @Override
    public boolean equals(Object obj) {
        Object result = PatchProxy.applyOneRefs(obj, this, ClickAction.class, "1");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        if (this == obj) {
            return true;
        }
        // Only the exact same class can be equal, so a subclass instance never equals a
        // ClickAction. scheme is compared first and then showToast, and two nulls count as equal.
        if (obj != null && this.getClass() == obj.getClass()) {
            ClickAction that = (ClickAction) obj;
            return !Objects.equals(this.scheme, that.scheme) ? false : Objects.equals(this.showToast, that.showToast);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        Object result = PatchProxy.apply(this, ClickAction.class, "2");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        } else {
            // Hashes the same two fields that equals compares, so equal objects get equal hashes.
            // For example, two actions with scheme "a" and a null showToast hash alike.
            return Objects.hash(new Object[]{this.scheme, this.showToast});
        }
    }
}
