/*
 * Decides whether an OkHttp request is high or normal priority, using a scene-to-paths config and
 * the set of currently active scenes. updateConfig fills the per-scene map and the all-scene path
 * set, and enterScene, leaveScene and clearScenes change the active scenes. getPriority reads all
 * three stores and matches the request's encoded path exactly. One shared instance comes from
 * getInstance, and leaveScene tells every registered listener each time a scene is left. The class
 * also returns a network score from a pluggable provider.
 */
package com.velbeno.retrofit.priority;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.utility.KLogger;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.Request;

/**
 * 请求优先级管理器
 * 根据当前激活的场景和配置的高优 path 判断请求的优先级
 */
public class ApiPriorityManager {

  private static final String TAG = "ApiPriorityManager";
  /**
   * Paths under this config key count as high priority whatever scene is active; updateConfig puts
   * them in mAllSceneHighPriorityPaths instead of the per-scene map.
   */
  public static final String ALL_SCENE_KEY = "*";

  /**
   * Backed by a ConcurrentHashMap, so listeners can register or unregister while leaveScene is
   * iterating over them.
   */
  private Set<SceneChangeListener> listeners;

  private NetScoreProvider mNetScoreProvider;

  public interface SceneChangeListener {
    void onSceneLeft(String scene);
  }

  public interface NetScoreProvider {
    int getScore();
  }

  /**
   * mApiPriorityMap
   * 场景 -> 该场景下的高优请求 path
   *
   * mCurrentBusinessScene
   * 当前激活的场景
   *
   * mAllSceneHighPriorityPaths
   * 所有场景下都为高优的请求 path
   */
  private Map<String, Set<String>> mApiPriorityMap;
  private Set<String> mCurrentBusinessScene;
  private Set<String> mAllSceneHighPriorityPaths;

  // 单例模式
  private ApiPriorityManager() {
    if (PatchProxy.applyVoid(this, ApiPriorityManager.class, "3")) {
      return;
    }
    listeners = Collections.newSetFromMap(new ConcurrentHashMap<>());
    // Until setNetScoreProvider is called, getNetScore returns -1.
    mNetScoreProvider = () -> -1;
    mApiPriorityMap = new ConcurrentHashMap<>();
    mCurrentBusinessScene = new CopyOnWriteArraySet<>();
    mAllSceneHighPriorityPaths = new CopyOnWriteArraySet<>();
  }

  @NonNull
  public static ApiPriorityManager getInstance() {

    Object result = PatchProxy.apply(null, ApiPriorityManager.class, "4");
    // Any result other than the PatchProxyResult.class marker replaces this method's own result;
    // the same check opens most methods here.
    if (result != PatchProxyResult.class) {
      return (ApiPriorityManager) result;
    }
    // The holder class is loaded only on first access, so the instance is built lazily and only
    // once.
    return ApiPriorityManagerHolder.sInstance;
  }

  public void registerListener(@NonNull SceneChangeListener listener) {

    if (PatchProxy.applyVoidOneRefs(listener, this, ApiPriorityManager.class, "1")) {
      return;
    }
    listeners.add(listener);
  }

  public void unregisterListener(@NonNull SceneChangeListener listener) {

    if (PatchProxy.applyVoidOneRefs(listener, this, ApiPriorityManager.class, "2")) {
      return;
    }
    listeners.remove(listener);
  }


  /**
   * 根据请求，获取请求的优先级
   *
   * @param request 请求的 request
   * @return 优先级
   *
   *   1.将当前的 req 转成 url 路径
   *   2.判断当前的 path 是否在所有场景的高优路径中
   *   3.判断当前的 path 是否在当前激活场景的高优路径中
   */
  @ApiPriority
  public int getPriority(@Nullable Request request) {

    Object result = PatchProxy.applyOneRefs(request, this, ApiPriorityManager.class, "10");
    if (result != PatchProxyResult.class) {
      return ((Number) result).intValue();
    }
    if (request == null) {
      return ApiPriority.HIGH;
    }

    // 两份配置都为空时默认高优
    if (mApiPriorityMap.isEmpty() && mAllSceneHighPriorityPaths.isEmpty()) {
      return ApiPriority.HIGH;
    }

    // 如果当前无任何场景激活 默认高优
    if (mCurrentBusinessScene.isEmpty()) {
      return ApiPriority.HIGH;
    }

    //当前请求是否为多场景高优
    String path = request.url().encodedPath();
    if (isHighPriorityRequestInScene(mAllSceneHighPriorityPaths, path)) {
      return ApiPriority.HIGH;
    }

    // 当前请求是否在某个激活场景中为高优
    for (String scene : mCurrentBusinessScene) {
      // A scene with no configured paths gives null here, and isHighPriorityRequestInScene treats
      // null as no match.
      if (isHighPriorityRequestInScene(mApiPriorityMap.get(scene), path)) {
        return ApiPriority.HIGH;
      }
    }

    // Example: with config {"*":["/a"], "feed":["/b"]} and scene feed active, /a and /b are HIGH
    // and /c is NORMAL; with no scene active, all three are HIGH.
    return ApiPriority.NORMAL;
  }

  public boolean isHighPriority(int priority) {
    // Any value other than HIGH, including out-of-range ints, counts as not high.
    return priority == ApiPriority.HIGH;
  }

  public boolean isHighPriority(@Nullable Request request) {
    Object result = PatchProxy.applyOneRefs(request, this, ApiPriorityManager.class, "12");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }
    return isHighPriority(getPriority(request));
  }

  private boolean isHighPriorityRequestInScene(@Nullable Set<String> highPriorityPaths, String path) {
    Object result = PatchProxy.applyTwoRefs(highPriorityPaths, path, this, ApiPriorityManager.class, "11");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }
    return highPriorityPaths != null && highPriorityPaths.size()!=0 && highPriorityPaths.contains(path);
  }

  public int getNetScore() {

    Object result = PatchProxy.apply(this, ApiPriorityManager.class, "6");
    if (result != PatchProxyResult.class) {
      return ((Number) result).intValue();
    }
    return mNetScoreProvider.getScore();
  }

  /**
   * synchronized only orders calls to updateConfig and setNetScoreProvider; getPriority takes no
   * lock and can observe the stores between clear and refill.
   */
  public synchronized void updateConfig(@Nullable Map<String, Set<String>> priorityModels) {

    if (PatchProxy.applyVoidOneRefs(priorityModels, this, ApiPriorityManager.class, "5")) {
      return;
    }

    // Both stores are cleared first, so a null or empty map removes every configured path and
    // getPriority then returns HIGH for every request.
    mApiPriorityMap.clear();
    mAllSceneHighPriorityPaths.clear();
    if (priorityModels == null || priorityModels.isEmpty()) {
      return;
    }

    for (Map.Entry<String, Set<String>> entry : priorityModels.entrySet()) {
      Set<String> highPriorityRequests = entry.getValue();
      // Each scene's paths are copied into a new concurrent set, so later changes to the caller's
      // sets do not reach the stored config.
      Set<String> priorityRequests = Collections.newSetFromMap(new ConcurrentHashMap<>(highPriorityRequests.size()));
      priorityRequests.addAll(highPriorityRequests);

      if (entry.getKey().equals(ALL_SCENE_KEY)) {
        mAllSceneHighPriorityPaths.addAll(highPriorityRequests);
      } else {
        mApiPriorityMap.put(entry.getKey(), priorityRequests);
      }
    }
  }

  public void enterScene(@NonNull String scene) {

    if (PatchProxy.applyVoidOneRefs(scene, this, ApiPriorityManager.class, "7")) {
      return;
    }

    // Scenes form a set: entering the same scene twice keeps one entry, so a single leaveScene
    // removes it.
    mCurrentBusinessScene.add(scene);

    KLogger.i(TAG, "enterScene:" + scene);
  }

  public void leaveScene(@NonNull String scene) {

    if (PatchProxy.applyVoidOneRefs(scene, this, ApiPriorityManager.class, "8")) {
      return;
    }

    mCurrentBusinessScene.remove(scene);

    KLogger.i(TAG, "leaveScene:" + scene);

    // Listeners run synchronously on the caller's thread, and they are notified even if the scene
    // was not active.
    for (SceneChangeListener listener : listeners) {
      listener.onSceneLeft(scene);
    }
  }

  public void clearScenes() {

    if (PatchProxy.applyVoid(this, ApiPriorityManager.class, "9")) {
      return;
    }
    // Unlike leaveScene, this does not notify listeners.
    mCurrentBusinessScene.clear();
    KLogger.i(TAG, "clearScenes");
  }

  public synchronized void setNetScoreProvider(NetScoreProvider netScoreProvider) {
    // getNetScore reads the provider on every call, so a new provider takes effect immediately.
    this.mNetScoreProvider = netScoreProvider;
  }

  public static final class ApiPriorityManagerHolder {
    private static final ApiPriorityManager sInstance = new ApiPriorityManager();

    private ApiPriorityManagerHolder() {}
  }
}
