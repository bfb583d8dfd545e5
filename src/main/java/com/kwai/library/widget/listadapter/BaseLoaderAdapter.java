/*
 * Fills a list adapter from a background load driven by LoaderManager. onCreateLoader returns an
 * AsyncTaskLoader that loads whenever it is started, calling the subclass's loadDataInBackground
 * on a worker thread with the request bundle. onLoadFinished then replaces all items, notifies
 * observers and informs the listener. While loading is under way, publishProgress hands single
 * items to the main thread through one shared ProgressUpdater and a Handler on the context's main
 * looper.
 */
package com.kwai.library.widget.listadapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.Collection;

public abstract class BaseLoaderAdapter<T> extends GenericListAdapter<T>
      implements LoaderManager.LoaderCallbacks<Collection<T>> {

  private BaseLoaderAdapter<T>.ProgressUpdater mUpdater;

  private Handler mHandler;

  private Context mContext;

  public BaseLoaderAdapter(Context context) {
    if (PatchProxy.applyVoidOneRefs(context, this, BaseLoaderAdapter.class, "1")) {
      return;
    }
    // The handler targets the main looper, so listener callbacks from publishProgress run on the
    // UI thread even when publishProgress is called from the loader thread.
    mHandler = new Handler(context.getMainLooper());
    mUpdater = new ProgressUpdater();
    mContext = context;
  }

  public Context getContext() {
    return mContext;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  public abstract Collection<T> loadDataInBackground(AsyncTaskLoader<Collection<T>> loader,
                                                     Bundle data);

  public void publishProgress(T item) {
    if (PatchProxy.applyVoidOneRefs(item, this, BaseLoaderAdapter.class, "2")) {
      return;
    }
    // Without a listener nothing is posted. A null item cancels pending updates instead of posting
    // one. The single updater is reused, so if two items are published before the main thread runs
    // it, both runs report the second item.
    if (mLsnr != null) {
      mUpdater.set(item);
      if (item == null) {
        mHandler.removeCallbacks(mUpdater);
      } else {
        mHandler.post(mUpdater);
      }
    }
  }

  public OnAdapterDataLoadingListener<T> mLsnr;

  public void setOnAdapterDataLoadingListener(OnAdapterDataLoadingListener<T> lsnr) {
    mLsnr = lsnr;
  }

  @Override
  public Loader<Collection<T>> onCreateLoader(int id, final Bundle bundle) {
    Object result = PatchProxy.applyIntObject(BaseLoaderAdapter.class, "3", this, id, bundle);
    if (result != PatchProxyResult.class) {
      return (Loader) result;
    }
    AsyncTaskLoader<Collection<T>> loader = new AsyncTaskLoader<Collection<T>>(getContext()) {
      @Override
      public void onStartLoading() {
        if (PatchProxy.applyVoid(this, getClass(), "2")) {
          return;
        }
        // forceLoad on every start means no earlier result is reused; each start runs
        // loadDataInBackground again.
        forceLoad();
      }

      @Override
      public Collection<T> loadInBackground() {
        Object patched = PatchProxy.apply(this, getClass(), "1");
        if (patched != PatchProxyResult.class) {
          return (Collection) patched;
        }
        Collection<T> data = loadDataInBackground(this, bundle);
        return data;
      }
    };
    return loader;
  }

  @Override
  public void onLoadFinished(Loader<Collection<T>> loader, Collection<T> data) {
    if (PatchProxy.applyVoidTwoRefs(loader, data, this, BaseLoaderAdapter.class, "4")) {
      return;
    }
    // Clears first, so the loaded data replaces the current items instead of being appended to
    // them.
    clear();
    addAll(data);
    notifyDataSetChanged();
    if (mLsnr != null) {
      mLsnr.onAdapterDataLoaded(data);
    }
  }

  @Override
  public void onLoaderReset(Loader<Collection<T>> loader) {
    if (PatchProxy.applyVoidOneRefs(loader, this, BaseLoaderAdapter.class, "5")) {
      return;
    }
    clear();
    notifyDataSetChanged();
  }

  public interface OnAdapterDataLoadingListener<T> {
    void onAdapterDataLoading(T item);
    void onAdapterDataLoaded(Collection<T> data);
  }

  public class ProgressUpdater implements Runnable {

    private T _item;

    /**
     * Synchronized with run because set is called on the loading thread while run executes on the
     * main thread.
     */
    public synchronized void set(T item) {
      _item = item;
    }

    @Override
    public synchronized void run() {
      if (PatchProxy.applyVoid(this, ProgressUpdater.class, "1")) {
        return;
      }
      if (mLsnr != null && _item != null) {
        mLsnr.onAdapterDataLoading(_item);
      }
    }
  }
}
