/*
 * Binds a host view to a Yoga layout node and mirrors child insertion, removal and property
 * changes onto it. If the host view is a YogaLayout, its own node is reused and child operations
 * go through that layout. Otherwise a standalone node is created, and child operations are
 * dropped, or throw in debug builds. Properties arrive as an int-keyed map and are written through
 * SpStore after prepareNode. calculateRootLayout climbs to the outermost YogaLayout ancestor and
 * recomputes layout from there.
 */
package app.yoga;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwad.yoga.YogaNode;
import com.kwad.yoga.YogaNodeJNIBase;
import com.tk.core.component.TKBaseView;

import java.util.HashMap;
import java.util.Map;

import yr.DebugFlags;
import zr.YogaLayout;

/**
 * TKView辅助类, 处理yogaNode相关逻辑,
 *
 * @param <T>
 */
public class YogaViewHelper<T extends View> {
    public String key;

    private YogaNode yogaNode;

    private TKBaseView<T> hostView;


    public YogaViewHelper(TKBaseView<T> hostView, @Nullable String key) {
        this.hostView = hostView;

        // Reads hostView through getView, so hostView has to be assigned first.
        initYogaNode();

        // A generated key is "_" followed by the current nanoTime, for example "_123456789".
        this.key = key != null ? key : generateKey();
    }

    /**
     * The args array is ignored, and the key is always generated.
     */
    public static <T extends View> YogaViewHelper create(TKBaseView<T> hostView, @Nullable Object[] args) {
        return new YogaViewHelper<>(hostView, null);
    }

    public void applyPropsAndRefresh(HashMap props) {
        if (props == null || props.isEmpty()) {
            return;
        }

        updateProps(props);
        // Requests a layout pass after the node is updated, so the view tree picks up the new Yoga
        // values.
        getView().requestLayout();
    }


    public final void initYogaNode() {
        View view = getView();
        // A YogaLayout shares its existing node; any other view gets a fresh node whose data
        // points back to the view and whose size comes from YogaLayout.YogaMeasureFunction.
        if (view instanceof YogaLayout) {
            YogaLayout yogaLayout = (YogaLayout) view;
            this.yogaNode = yogaLayout.getYogaNode();
        } else {
            this.yogaNode = new YogaNodeJNIBase();
            this.yogaNode.setData(view);
            this.yogaNode.setMeasureFunction(new YogaLayout.YogaMeasureFunction());
        }
    }

    /**
     * hostView插入一个新的子节点
     *
     * @param child host view将插入的子节点
     * @param index 子节点的插入位置
     */
    public final void insertChildAt(TKBaseView child, int index) {
        if (child == null) {
            return;
        }
        // The child's own helper supplies the node that gets attached, so a child without a helper
        // is skipped.
        YogaViewHelper childNode = child.getYogaViewHelper();
        if (childNode == null) {
            return;
        }
        YogaLayout parentLayout = getParentLayout();
        if (parentLayout == null) {
            if (DebugFlags.isDebug()) {
                throw new IllegalStateException("Super view must be YogaLayout!");
            }
            return;
        }
        parentLayout.addChildView(child.getView(), childNode.getYogaNode2(), index);
    }

    public void insertChildBefore(TKBaseView child, TKBaseView before) {
        ViewGroup parentLayout = getParentLayout();
        if (parentLayout == null) {
            return;
        }
        // The position of before among the layout's child views; the new child is inserted at that
        // slot, ahead of before.
        int index = parentLayout.indexOfChild(before.getView());
        insertChildAt(child, index);
    }


    public void appendChild(TKBaseView newChild) {
        // Uses this node's current child count as the end position.
        insertChildAt(newChild, yogaNode.getChildCount());
    }

    public void removeChild(TKBaseView child) {
        if (child == null) {
            return;
        }
        YogaViewHelper childNode = child.getYogaViewHelper();
        if (childNode == null) {
            return;
        }
        YogaLayout parentLayout = getParentLayout();
        if (parentLayout == null) {
            if (DebugFlags.isDebug()) {
                throw new IllegalStateException("Super view must be YogaLayout!");
            }
            return;
        }
        parentLayout.removeView(child.getView());
    }

    public void replaceChild(TKBaseView newChild, TKBaseView oldChild) {
        if (newChild == null || oldChild == null) {
            return;
        }
        ViewGroup parentLayout = getParentLayout();
        if (parentLayout == null) {
            if (DebugFlags.isDebug()) {
                throw new IllegalStateException("Super view must be YogaLayout!");
            }
            return;
        }
        // The index is taken before removal so the new child takes the old one's slot, e.g. old at
        // 2 is removed and new goes in at 2.
        int index = parentLayout.indexOfChild(oldChild.getView());
        removeChild(oldChild);
        insertChildAt(newChild, index);
    }

    public void removeAllChildren() {
        YogaLayout parentLayout = getParentLayout();
        if (parentLayout == null) {
            return;
        }
        parentLayout.removeAllViews();
    }

    /**
     * 计算根节点的Layout
     */
    public void calculateRootLayout() {
        // Runs only when this host is itself a YogaLayout.
        if (getParentLayout() == null) {
            return;
        }
        YogaViewHelper rootYogaNode = this;
        YogaViewHelper iter = this;
        // Each step moves to the parent's helper, and rootYogaNode is updated whenever the parent
        // view is a YogaLayout. For A(YogaLayout) > B(plain) > this, the root becomes A. The walk
        // stops at a null parent or helper.
        while (iter != null && iter.hostView != null) {
            TKBaseView parent = iter.hostView.getParentView();
            if (parent == null) {
                break;
            }
            if (parent.getView() instanceof YogaLayout) {
                rootYogaNode = parent.getYogaViewHelper();
            }
            iter = parent.getYogaViewHelper();
        }
        if (rootYogaNode != null) {
            YogaNode rootNode = rootYogaNode.getYogaNode2();
            // Recomputes using the root's current layout width and height as the available size.
            rootNode.calculateLayout(rootNode.getLayoutWidth(), rootNode.getLayoutHeight());
        }
    }

    public void release() {
        if (yogaNode != null) {
            // Clears the node's data so the node no longer refers to the view.
            yogaNode.setData(null);
            yogaNode = null;
        }
        key = null;
        hostView = null;
    }

    public final void updateProps(HashMap props) {
        if (props == null) {
            return;
        }
        applyProps(props);
    }

    public final void applyProps(HashMap props) {
        if (props == null) {
            return;
        }
        final YogaNode yogaNode = getYogaNode2();
        // Prepares the node for this host once, before any property is written.
        SpStore.prepareNode(yogaNode, this.hostView);
        // Keys are treated as Integer property ids. Values that are HashMaps are skipped, and null
        // values are dropped in applyProp.
        for (Map.Entry<Integer, Object> entry : (Iterable<Map.Entry<Integer, Object>>) props.entrySet()) {
            int pid = entry.getKey();
            Object property = entry.getValue();
            if (property instanceof HashMap) continue;
            applyProp(pid, property, yogaNode);
        }
    }

    /**
     * 解析YogaLayout相关属性，设置到Yoga
     *
     * @param pid
     * @param property
     * @param updater
     */
    public final void applyProp(int pid, Object property, YogaNode updater) {
        if (property == null || updater == null) {
            return;
        }
        SpStore.applyProperty(updater, pid, property);
    }

    public final String generateKey() {
        return "_" + System.nanoTime();
    }

    public final View getView() {
        return hostView == null ? null : hostView.getView();
    }

    public YogaNode getYogaNode2() {
        return yogaNode;
    }

    /**
     * 获取本View对应的YogaLayout
     *
     * @return 本View为YogaLayout时返回它,否则返回null
     */
    public final YogaLayout getParentLayout() {
        View view = getView();
        if (!(view instanceof YogaLayout)) {
            return null;
        }
        return (YogaLayout) view;
    }
}
