/*
 * Keeps filter-selection state per MineSelectOwner.Scene as LiveData that views can observe; the
 * methods here work with the CHASE and HISTORY scenes. initSelectInfoList creates an owner for a
 * scene the first time it is called for that scene and publishes a new copy of the scene map.
 * Lookups, tag tips and the "not all" checks read the current map and fall back to a fixed default
 * tip while no owner exists, so they give real answers only after initialization. openSelectDialog
 * posts a page name for observers; the refresh and info LiveData are only exposed here.
 */
package com.kwai.theater.component.mine.event;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.mine.subTab.select.MineSelectOwner;
import com.kwai.theater.framework.core.model.SelectInfo;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SelectViewModel extends ViewModel {

    /**
     * Scene-to-owner map; changes publish a new map instance rather than mutating the current
     * value.
     */
    @NotNull
    private MutableLiveData<Map<MineSelectOwner.Scene, MineSelectOwner>> selectAllStatus;
    @NotNull
    private MutableLiveData<SelectRefreshEvent> selectRefreshEvent;
    @NotNull
    private MutableLiveData<String> selectOpenAction;
    @NotNull
    private MutableLiveData<List<SelectInfo>> selectInfo;

    /*=======================================================================*
     * Constructor
     *=======================================================================*/
    public SelectViewModel(){
        // Each method first asks PatchProxy; if it reports the call as handled, the normal body is
        // skipped.
        if (PatchProxy.applyVoid(this, SelectViewModel.class, "1")) {
            return;
        }
        selectAllStatus = new MutableLiveData<>();
        selectRefreshEvent = new MutableLiveData<>();
        selectOpenAction = new MutableLiveData<>();
        selectInfo = new MutableLiveData<>();
    }

    private MineSelectOwner getSelectOwner(MineSelectOwner.Scene scene) {
        Object result = PatchProxy.applyOneRefs(scene, this, SelectViewModel.class, "4");
        // Any value other than the PatchProxyResult class sentinel is used as the method's result.
        if (result != PatchProxyResult.class) {
            return (MineSelectOwner) result;
        }
        // Starting from an empty map makes a lookup before any initialization return null instead
        // of failing on a null LiveData value.
        Map<MineSelectOwner.Scene, MineSelectOwner> selectAllStatusMap = new LinkedHashMap();
        if (selectAllStatus.getValue() != null) {
            selectAllStatusMap = MapsKt.toMutableMap(selectAllStatus.getValue());
        }
        return selectAllStatusMap.get(scene);
    }

    //初始化数据。初始化选择器的筛选框逻辑，写在这里
    public final boolean initSelectInfoList(@NotNull MineSelectOwner.Scene scene, @NotNull List<? extends SelectInfo> selectInfoList) {
        Object result = PatchProxy.applyTwoRefs(scene, selectInfoList, this, SelectViewModel.class, "3");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        Map<MineSelectOwner.Scene, MineSelectOwner> selectAllStatusMap = new LinkedHashMap();
        boolean isUpdate = false;
        if (selectAllStatus.getValue() != null) {
            // Copying means setValue below hands observers a different map object than the one
            // they last received.
            selectAllStatusMap = MapsKt.toMutableMap(selectAllStatus.getValue());
        }
        MineSelectOwner selectOwner = selectAllStatusMap.get(scene);
        if(selectOwner == null){
            selectOwner= new MineSelectOwner();
            selectOwner.updateSelectInfoList(selectInfoList);
            selectAllStatusMap.put(scene,selectOwner);
            // LiveData.setValue must be called on the main thread.
            selectAllStatus.setValue(selectAllStatusMap);
            isUpdate = true;
        }
        return isUpdate;
    }

    @Nullable
    public final MineSelectOwner getChaseSelectOwner() {
        Object result = PatchProxy.apply(this, SelectViewModel.class, "6");
        if (result != PatchProxyResult.class) {
            return (MineSelectOwner) result;
        }
        return this.getSelectOwner(MineSelectOwner.Scene.CHASE);
    }


    public final boolean isChaseSelectNotAll() {
        Object result = PatchProxy.apply(this, SelectViewModel.class, "8");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // True only when the CHASE tip differs from the default text; with no CHASE owner yet, the
        // fallback default makes this false.
        boolean isEqualAll = Intrinsics.areEqual(getSelectTagTip(MineSelectOwner.Scene.CHASE) , "筛选");
        return !isEqualAll;
    }

    @Nullable
    public final MineSelectOwner getHistorySelectOwner() {
        Object result = PatchProxy.apply(this, SelectViewModel.class, "5");
        if (result != PatchProxyResult.class) {
            return (MineSelectOwner) result;
        }
        return getSelectOwner(MineSelectOwner.Scene.HISTORY);
    }


    public final boolean isHistorySelectNotAll() {
        Object result = PatchProxy.apply(this, SelectViewModel.class, "7");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Same test for HISTORY, so it is false until initSelectInfoList has run for that scene.
        boolean isEqualAll = Intrinsics.areEqual(getSelectTagTip(MineSelectOwner.Scene.HISTORY) , "筛选");
        return !isEqualAll;
    }

    /**
     * 获取筛选文本提示tag
     */
    @NotNull
    public final String getSelectTagTip(@NotNull MineSelectOwner.Scene scene) {
        Object result = PatchProxy.applyOneRefs(scene, this, SelectViewModel.class, "10");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        Intrinsics.checkNotNullParameter(scene, "scene");
        MineSelectOwner selectOwner = getSelectOwner(scene);
        // A missing owner yields the same default text that the "not all" checks compare against.
        return selectOwner!=null?  selectOwner.getSelectTagTip(): "筛选";
    }

    public final void openSelectDialog(@NotNull String pageName) {
        if (PatchProxy.applyVoidOneRefs(pageName, this, SelectViewModel.class, "9")) {
            return;
        }
        Intrinsics.checkNotNullParameter(pageName, "pageName");
        // setValue notifies active observers on every call, even when the same page name is posted
        // twice.
        this.selectOpenAction.setValue(pageName);
    }

    @NotNull
    public final MutableLiveData<SelectRefreshEvent> getSelectRefreshEvent() {
        return this.selectRefreshEvent;
    }

    @NotNull
    public final MutableLiveData<String> getSelectOpenAction() {
        return this.selectOpenAction;
    }


    @NotNull
    public final MutableLiveData<List<SelectInfo>> getSelectInfo() {
        return this.selectInfo;
    }

    /**
     * Replaces the LiveData object itself; observers attached to the earlier instance get no
     * values set on the new one.
     */
    public final void setSelectInfo(@NotNull MutableLiveData<List<SelectInfo>> selectInfo) {
        if (PatchProxy.applyVoidOneRefs(selectInfo, this, SelectViewModel.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(selectInfo, "<set-?>");
        this.selectInfo = selectInfo;
    }
}
