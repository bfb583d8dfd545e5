package com.kwai.video.wayne.extend.prefetcher;

import com.kwai.video.hodor.AbstractHodorPreloadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The prefetch queue: each added model's preload task goes to the download engine, highest
 * priority first. The queue holds at most PrefetchConfig's queue limit; past it the model of the
 * lowest priority is dropped and its task cancelled.
 */
public final class KSPrefetcher {
    private static final KSPrefetcher sInstance = new KSPrefetcher();

    private final List<BasePrefetchModel> mModels = new ArrayList<>();
    private final PrefetchConfig mConfig = new PrefetchConfig();

    private KSPrefetcher() {
    }

    public static KSPrefetcher getInstance() {
        return sInstance;
    }

    public synchronized void addTask(BasePrefetchModel model) {
        if (model == null || mModels.contains(model)) {
            return;
        }
        AbstractHodorPreloadTask task = model.createPreloadTask();
        if (task == null) {
            return;
        }
        int index = 0;
        while (index < mModels.size() && mModels.get(index).getPriority() >= model.getPriority()) {
            index++;
        }
        mModels.add(index, model);
        model.running = true;
        task.submit();
        while (mModels.size() > mConfig.getQueueLimit()) {
            stop(mModels.remove(mModels.size() - 1));
        }
    }

    public synchronized void removePrefetchModel(BasePrefetchModel model) {
        if (mModels.remove(model)) {
            stop(model);
        }
    }

    public synchronized void removeAll() {
        for (BasePrefetchModel model : mModels) {
            stop(model);
        }
        mModels.clear();
    }

    private static void stop(BasePrefetchModel model) {
        model.running = false;
        if (model.preloadTask != null) {
            model.preloadTask.cancel();
        }
    }
}
