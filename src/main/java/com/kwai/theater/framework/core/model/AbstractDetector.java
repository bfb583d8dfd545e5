/*
 * Base class for a tree of detectors. detect returns false when the detector is disabled.
 * Otherwise it asks any children in turn, or, for a leaf, runs onDetect and turns any Throwable
 * into false. Subclasses either fill the public children list or override onDetect, and the
 * enabled flag (true by default) gates both paths.
 */
package com.kwai.theater.framework.core.model;

import android.content.Context;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.List;

public abstract class AbstractDetector implements Detector {
    /**
     * Returned by enable() and checked first in detect; it is public, so it can be changed after
     * construction.
     */
    public boolean enabled;
    public List<Detector> children;

    public AbstractDetector(boolean enabled) {
        if (PatchProxy.applyVoidBoolean(AbstractDetector.class, "1", this, enabled)) {
            return;
        }
        this.enabled = enabled;
    }

    public AbstractDetector() {
        if (PatchProxy.applyVoid(this, AbstractDetector.class, "2")) {
            return;
        }
        this.enabled = true;
    }

    @Override
    public boolean enable() {
        return enabled;
    }

    public boolean onDetect(Context context) {
        return false;
    }

    @Override
    public boolean detect(Context context) {
        // Any PatchProxy result other than the PatchProxyResult.class sentinel replaces the whole
        // detection.
        Object result = PatchProxy.applyOneRefs(context, this, AbstractDetector.class, "3");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        if (!this.enabled) {
            return false;
        }

        // A detector with children reports a hit if any child does
        List<Detector> children = getChildren();
        // A null or empty list makes this a leaf. A non-empty list means this node's own onDetect
        // is never called. For example, children [false, true, x] return true at the second child,
        // and x is never asked.
        if (children != null && children.size() > 0) {
            for (Detector detector : children) {
                if (detector.detect(context)) {
                    return true;
                }
            }
            return false;
        }

        // Exceptions and errors thrown by onDetect are caught here and reported as no hit.
        try {
            return onDetect(context);
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public List<Detector> getChildren() {
        return this.children;
    }

}
