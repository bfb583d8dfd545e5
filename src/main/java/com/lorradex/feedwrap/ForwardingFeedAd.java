/*
 * Adapts a FeedAdSource into a FeedAd by forwarding every overridden call to that source and
 * returning its result unchanged. The only added behaviour is in getView, which logs the view the
 * source returned before handing it back. All ad data, bound views and listeners are held by the
 * source; the wrapper keeps just the reference and a fixed log tag.
 */
package com.lorradex.feedwrap;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.lorradex.aux.AdEventListener;
import com.lorradex.aux.BindCallback;
import com.lorradex.callback.InteractionListener;
import com.lorradex.callback.VideoListener;
import com.lorradex.model.AdCallHandle;
import com.lorradex.model.ControllerBase;
import com.lorradex.model.ControllerInfo;
import com.lorradex.model.DataBase;
import com.lorradex.model.FeedAd;
import com.lorradex.model.FeedAdSource;
import com.lorradex.model.TextBase;
import com.lorradex.ui.Logger2;
import com.lorradex.listener.AdListener;

import java.util.List;
import java.util.Map;

/**
 * Abstract so subclasses can intercept single calls while all the others keep reaching the source.
 */
public abstract class ForwardingFeedAd extends FeedAd {
    /**
     * Fixed tag passed to Logger2 by getView; changing it moves those log lines under a different
     * tag.
     */
    private static final String TAG = "dev";

    /**
     * Final and public, so it is set once by the constructor and can be read by anyone holding
     * this wrapper.
     */
    public final FeedAdSource delegate;

    /**
     * No null check; a null source fails with a NullPointerException on the first forwarded call,
     * not here.
     */
    public ForwardingFeedAd(FeedAdSource delegate) {
        this.delegate = delegate;
    }

    public FeedAdSource getDelegate() {
        return delegate;
    }

    @Override
    public TextBase getAdInfo() {
        return delegate.getAdInfo();
    }

    @Override
    public DataBase getAdSettings() {
        return delegate.getAdSettings();
    }

    /**
     * release and destroy act on the source only; the reference is kept, so later calls still
     * reach the released source.
     */
    @Override
    public void release() {
        delegate.release();
    }

    @Override
    public ControllerInfo getAdType() {
        return delegate.getAdType();
    }

    @Override
    public void destroy() {
        delegate.destroy();
    }

    @Override
    public String getTitle() {
        return delegate.getTitle();
    }

    @Override
    public List<TextBase> getAdList() {
        return delegate.getAdList();
    }

    @Override
    public int getAdWidth() {
        return delegate.getAdWidth();
    }

    @Override
    public int getAdHeight() {
        return delegate.getAdHeight();
    }

    @Override
    public TextBase getMaterial() {
        return delegate.getMaterial();
    }

    @Override
    public String getDescription() {
        return delegate.getDescription();
    }

    @Override
    public String getSource() {
        return delegate.getSource();
    }

    @Override
    public Bitmap getPreview() {
        return delegate.getPreview();
    }

    @Override
    public String getCode() {
        return delegate.getCode();
    }

    @Override
    public ControllerBase getSlot() {
        return delegate.getSlot();
    }

    /**
     * Bid results are passed through with the boxed price exactly as given, null included.
     */
    @Override
    public void notifyWin(Double price) {
        delegate.notifyWin(price);
    }

    @Override
    public int getTargetValue() {
        return delegate.getTargetValue();
    }

    @Override
    public int getUnitId() {
        return delegate.getUnitId();
    }

    @Override
    public Map<String, Object> getExtras() {
        return delegate.getExtras();
    }

    @Override
    public int getCount() {
        return delegate.getCount();
    }

    /**
     * The view is fetched once and held in a local, so the logged value and the returned value are
     * the same object even if the source built a new view on each call.
     */
    @Override
    public View getView() {
        final View view = delegate.getView();
        // Logs on every call, including when the view is null, which string concatenation renders
        // as the text null.
        Logger2.log(TAG, "3-BaseFeedAd:140016:view=" + view);
        return view;
    }

    @Override
    public void notifyLoss(Double price) {
        delegate.notifyLoss(price);
    }

    @Override
    public void notifyBidFailure(Double price, String refCode, String description) {
        delegate.notifyBidFailure(price, refCode, description);
    }

    @Override
    public void showAd(Activity activity) {
        delegate.showAd(activity);
    }

    @Override
    public AdCallHandle getDislikeDialog(Activity activity) {
        return delegate.getDislikeDialog(activity);
    }

    /**
     * The entity type array is passed on as the same array object, not copied here.
     */
    @Override
    public void bindDislikeDialog(Dialog dialog, Integer[] entityTypes) {
        delegate.bindDislikeDialog(dialog, entityTypes);
    }

    @Override
    public AdCallHandle createDislikeDialog(Dialog dialog, Integer[] entityTypes) {
        return delegate.createDislikeDialog(dialog, entityTypes);
    }

    /**
     * Each bind variant forwards the container, view lists, target view and callback in the same
     * order; the callback is called, if at all, by the source.
     */
    @Override
    public void bindView(ViewGroup container, View footerView, BindCallback callback) {
        delegate.bindView(container, footerView, callback);
    }

    @Override
    public void bindViews(ViewGroup container, List<View> clickViews, List<View> creativeViews, BindCallback callback) {
        delegate.bindViews(container, clickViews, creativeViews, callback);
    }

    @Override
    public void bindViewsWithTarget(ViewGroup container, List<View> clickViews, List<View> creativeViews, View targetView, BindCallback callback) {
        delegate.bindViewsWithTarget(container, clickViews, creativeViews, targetView, callback);
    }

    @Override
    public void bindClickViews(ViewGroup container, List<View> clickViews, List<View> creativeViews, List<View> nonInteractiveViews, View targetView, BindCallback callback) {
        delegate.bindClickViews(container, clickViews, creativeViews, nonInteractiveViews, targetView, callback);
    }

    @Override
    public void bindAllViews(ViewGroup container, List<View> clickViews, List<View> creativeViews, List<View> allViews, List<View> nonInteractiveViews, View targetView, BindCallback callback) {
        delegate.bindAllViews(container, clickViews, creativeViews, allViews, nonInteractiveViews, targetView, callback);
    }

    /**
     * Two overloads share this name: Java chooses by the argument's static type, and each forwards
     * to the source overload with the same parameter type.
     */
    @Override
    public void setInteractionListener(InteractionListener listener) {
        delegate.setInteractionListener(listener);
    }

    @Override
    public void setInteractionListener(AdEventListener listener) {
        delegate.setInteractionListener(listener);
    }

    @Override
    public void setActivityCallback(Activity activity, AdListener listener) {
        delegate.setActivityCallback(activity, listener);
    }

    @Override
    public void setTag(String tag) {
        delegate.setTag(tag);
    }

    /**
     * The video listener is registered only on the source; this wrapper keeps no reference to it.
     */
    @Override
    public void setVideoListener(VideoListener listener) {
        delegate.setVideoListener(listener);
    }

}
