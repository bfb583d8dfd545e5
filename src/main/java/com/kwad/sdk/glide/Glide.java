package com.kwad.sdk.glide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.kwad.sdk.glide.request.RequestLoadListener;
import com.kwai.theater.api.core.fragment.KSFragment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The image loader: Glide.with(context).load(url)…into(view). The image library (Glide) does the
 * loading, caching and decoding.
 */
public class Glide {

    private static final List<RequestLoadListener> LOAD_LISTENERS = new CopyOnWriteArrayList<>();

    static void addLoadListener(RequestLoadListener listener) {
        LOAD_LISTENERS.add(listener);
    }

    static List<RequestLoadListener> loadListeners() {
        return LOAD_LISTENERS;
    }

    @NonNull
    public static RequestManager with(@NonNull Context context) {
        return new RequestManager(com.bumptech.glide.Glide.with(context));
    }

    @NonNull
    public static RequestManager with(@NonNull Activity activity) {
        return new RequestManager(com.bumptech.glide.Glide.with(activity));
    }

    @NonNull
    public static RequestManager with(@NonNull FragmentActivity activity) {
        return new RequestManager(com.bumptech.glide.Glide.with(activity));
    }

    @NonNull
    public static RequestManager with(@NonNull Fragment fragment) {
        return new RequestManager(com.bumptech.glide.Glide.with(fragment));
    }

    @NonNull
    public static RequestManager with(@NonNull View view) {
        return new RequestManager(com.bumptech.glide.Glide.with(view));
    }

    /** A plug-in fragment loads for its activity. */
    @NonNull
    public static RequestManager with(@NonNull KSFragment fragment) {
        return with(fragment.getActivity());
    }
}
