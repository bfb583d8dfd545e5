/*
 * Watches connectivity changes and passes each one to registered listeners as one of three states.
 * The first registerNetworkListener call with a non-null context registers a broadcast receiver on
 * the application context, and later calls only add the listener. On each connectivity broadcast
 * the receiver reads the active network and notifies the listeners in turn, on the thread that
 * delivers the broadcast. A separate flag, shared through the single instance, records whether the
 * mobile-data tip has been shown.
 */
package com.kwai.theater.framework.core;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.kwai.theater.core.log.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络状态监听器
 */
public class NetworkMonitor {
	/**
	 * Copy-on-write, so a listener can register or unregister from inside onNetworkChange without
	 * disturbing the loop in notifyNetworkChange.
	 */
	private final List<NetworkListener> mListenerList = new CopyOnWriteArrayList<>();

	/**
	 * Starts false and is only ever set to true, so isNeedShowMobileTip returns false from the
	 * first setHasShowMobileTip call onward.
	 */
	private boolean mHasShowMobileTip = false;

	/**
	 * Set only after registration succeeds, so a failed registerReceiver leaves it false and the
	 * next register call tries again.
	 */
	private static volatile boolean  mInit;

	private NetworkMonitor() {

	}

	public static NetworkMonitor getInstance() {
		return Holder.INSTANCE.getInstance();
	}

	private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(@NonNull Context context, Intent intent) {
			try {
				// Without ACCESS_NETWORK_STATE the broadcast is dropped and no listener is
				// notified.
				boolean hasNetworkPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) ==
						PackageManager.PERMISSION_GRANTED;
				if (!hasNetworkPermission) {
					return;
				}
				ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (connectivityManager == null) {
					return;
				}
				NetworkInfo info = connectivityManager.getActiveNetworkInfo();

				// A connected wifi network gives NETWORK_WIFI and a connected mobile network gives
				// NETWORK_MOBILE. Any other connected type, no active network, or a disconnected
				// one all give NETWORK_NONE.
				if (info != null && info.isConnected()) {
					if (ConnectivityManager.TYPE_WIFI == info.getType()) {
						notifyNetworkChange(NetworkState.NETWORK_WIFI);
					} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
						notifyNetworkChange(NetworkState.NETWORK_MOBILE);
					} else {
						notifyNetworkChange(NetworkState.NETWORK_NONE);
					}
				} else { //没网
					notifyNetworkChange(NetworkState.NETWORK_NONE);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Synchronized so that two first registrations racing each other register the receiver once. A
	 * null context skips registration, but the caller still adds its listener.
	 */
	private synchronized void initBroadcastReceiver(Context context) {
		if (mInit || context == null) {
			return;
		}
		try {
			IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			context.getApplicationContext().registerReceiver(connectivityReceiver, filter);
			mInit = true;
		} catch (Throwable e) {
			Logger.printStackTrace(e);
		}
	}

	private void notifyNetworkChange(NetworkState state) {
		for (NetworkListener listener : mListenerList) {
			// Listeners are called one after another on this thread. If one throws, the listeners
			// after it miss this change, and the catch in onReceive absorbs the error.
			listener.onNetworkChange(state);
		}
	}

	public boolean isNeedShowMobileTip() {
		return !mHasShowMobileTip;
	}

	/**
	 * Adding the same listener a second time has no effect because of the contains check.
	 */
	public void registerNetworkListener(Context context, @NonNull NetworkListener l) {
		initBroadcastReceiver(context);
		if (!mListenerList.contains(l)) {
			mListenerList.add(l);
		}
	}

	public void setHasShowMobileTip() {
		mHasShowMobileTip = true;
	}

	/**
	 * A null listener, or one that was never added, leaves the list unchanged.
	 */
	public void unregisterNetworkListener(NetworkListener l) {
		if (l == null) {
			return;
		}
		mListenerList.remove(l);
	}


	public interface NetworkListener {
		void onNetworkChange(NetworkState state);
	}

	public enum NetworkState {
		NETWORK_NONE,//网络无连接或非wifi/运营商网络
		NETWORK_MOBILE,//网络切为运营商网络
		NETWORK_WIFI//网络切为wifi网络
	}

	/**
	 * The enum constant creates the one NetworkMonitor when Holder is first used, and class
	 * initialization keeps that creation thread-safe.
	 */
	public enum Holder {
		INSTANCE;

		private final NetworkMonitor mInstance = new NetworkMonitor();

		public NetworkMonitor getInstance() {
			return mInstance;
		}
	}
}
