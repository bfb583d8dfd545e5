/*
 * Wraps an existing FeedAd so it can be used where an ExtendedFeedAd is expected. Each overridden
 * call goes straight to the wrapped ad and returns its result unchanged. The wrapper keeps no
 * state beyond that reference, so ad data, bound views, listeners and lifecycle all live in the
 * wrapped object. Subclasses can override single methods to change one behaviour while the rest
 * keeps forwarding.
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
import com.lorradex.download.DownloadListener;
import com.lorradex.download.DownloadStatusListener;
import com.lorradex.listener.AdListener;
import com.lorradex.loader.ListenerBase;
import com.lorradex.model.AdCallHandle;
import com.lorradex.model.ControllerBase;
import com.lorradex.model.ControllerInfo;
import com.lorradex.model.DataBase;
import com.lorradex.model.ExtendedFeedAd;
import com.lorradex.model.FeedAd;
import com.lorradex.model.TextBase;

import java.util.List;
import java.util.Map;

/**
 * Abstract so that concrete subclasses decide which calls to intercept; any method they do not
 * override reaches the delegate unchanged.
 */
public abstract class ForwardingAd extends ExtendedFeedAd {
    /**
     * Set once in the constructor and never reassigned; because it is public, callers can also
     * reach the wrapped ad directly, skipping any subclass overrides.
     */
    public final FeedAd delegate;

    /**
     * The argument is not checked, so a null delegate is accepted here and only fails with a
     * NullPointerException on the first forwarded call.
     */
    public ForwardingAd(FeedAd delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns the same reference held in the public field.
     */
    public FeedAd getDelegate() {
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

    @Override
    public int getBidCode() {
        return delegate.getBidCode();
    }

    /**
     * Lifecycle calls are only forwarded; the wrapper has nothing of its own to free, and the
     * delegate reference stays set afterwards, so later calls still reach the released ad.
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
    public int getStatus() {
        return delegate.getStatus();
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
     * The boxed price is passed through as given, null included, so any handling of a missing
     * price happens in the delegate.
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

    @Override
    public View getView() {
        return delegate.getView();
    }

    @Override
    public void notifyLoss(Double price) {
        delegate.notifyLoss(price);
    }

    /**
     * Forwards the failing price, reference code and description in the same argument order they
     * arrive.
     */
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
     * The entity type array is passed on as the same array object, not copied here, so later
     * changes by the caller are visible to the delegate.
     */
    @Override
    public void bindDislikeDialog(Dialog dialog, Integer[] entityTypes) {
        delegate.bindDislikeDialog(dialog, entityTypes);
    }

    @Override
    public AdCallHandle createDislikeDialog(Dialog dialog, Integer[] entityTypes) {
        return delegate.createDislikeDialog(dialog, entityTypes);
    }

    @Override
    public ListenerBase getAdLoader() {
        return delegate.getAdLoader();
    }

    /**
     * Each bind variant hands its container, views and callback to the delegate method of the same
     * name; the callback is invoked, if at all, by the delegate and not by this wrapper.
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

    /**
     * Widest bind variant: the container, the click, creative, all and non-interactive view lists,
     * the target view and the callback, all forwarded in the same order.
     */
    @Override
    public void bindAllViews(ViewGroup container, List<View> clickViews, List<View> creativeViews, List<View> allViews, List<View> nonInteractiveViews, View targetView, BindCallback callback) {
        delegate.bindAllViews(container, clickViews, creativeViews, allViews, nonInteractiveViews, targetView, callback);
    }

    /**
     * Two overloads share this name; Java picks one by the argument's static type, and each goes
     * to the delegate overload with the same parameter type.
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
     * The download listeners are not stored here, so registering one affects only the delegate
     * that this wrapper was built with.
     */
    @Override
    public void setDownloadListener(DownloadListener listener) {
        delegate.setDownloadListener(listener);
    }

    @Override
    public void setDownloadStatusListener(DownloadStatusListener listener) {
        delegate.setDownloadStatusListener(listener);
    }

    @Override
    public void setVideoListener(VideoListener listener) {
        delegate.setVideoListener(listener);
    }

    /**
     * Returns the delegate's price as a primitive double, unlike the boxed Double prices of the
     * bid notifications.
     */
    @Override
    public double getPrice() {
        return delegate.getPrice();
    }
}
