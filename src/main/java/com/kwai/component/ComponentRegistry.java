/*
 * Owns a set of KwaiComponent instances built inside one root view and moves them through a state
 * machine whose legal moves come from ComponentStateGraph. Callers use create(), bind(), unbind()
 * and destroy(), and each of these goes through moveToState, which runs the matching perform step
 * and then the subclass hook. As a result, createComponents registers components while the state
 * is still INIT, and bindComponents gives them data once CREATE is reached. Components are indexed
 * three ways: a list in registration order, a map from stub or view id, and a multimap from
 * concrete class. A lifecycle observer, attached during create, destroys the registry when the
 * owner reaches ON_DESTROY, and each method first offers its call to PatchProxy and returns early
 * when PatchProxy handles it.
 */
package com.kwai.component;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.kwai.component.callercontext.DataProvider;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 *
 * <p>
 * 生命周期依赖LifecycleOwner这层
 * <p>
 * 状态转换graph在ComponentStateGraph里面查看
 */
public abstract class ComponentRegistry {

    /**
     * 最外层容器view，component的父容器，必须
     */
    private View mRootView;
    /**
     * Taken from the root view's context and used to turn ids into readable resource names in
     * getComponent's error message.
     */
    private Context mContext;

    /**
     * Starts at INIT and is changed only by moveToState's callback and the perform steps.
     */
    private ComponentStateGraph.ComponentState  mState;
    /**
     * Holds every created component in registration order; unbind and destroy walk this list.
     */
    private ArrayList<KwaiComponent<?, ?>> mComponents;
    /**
     * Maps the stub id, or the existing view's id, to its component. A later component with the
     * same id replaces the earlier mapping, while both stay in mComponents.
     */
    private Map<Integer,KwaiComponent<?, ?>> mComponentMap;

    /**
     * guava的多值map，一个component类型可以对应多个component
     */
    private Multimap<Class<? extends KwaiComponent<?, ?>>, KwaiComponent<?, ?>> mComponentClsMap;

    /**
     * 生命周期依赖，如果LifecycleOwner销毁，自动destroy
     */
    public LifecycleOwner mLifecycleOwner;
    /**
     * Created in the constructor but registered only in performCreate and removed in
     * performDestroy, so an owner destroyed before create() does not tear the registry down.
     */
    private LifecycleObserver mLifecycleObserver;

    /**
     * Callback that createComponent runs on the component before component.create, so the caller
     * can configure the component first.
     */
    public interface IComponentExtension{
        void extension(KwaiComponent<?, ?> component);
    }

    /**
     *
     * @param lifecycleOwner 应该为外部的Fragment/Activity
     * @param rootView component容器
     */
    public ComponentRegistry(@NonNull LifecycleOwner lifecycleOwner, @NonNull View rootView) {
        if (PatchProxy.applyVoidTwoRefs(lifecycleOwner, rootView, this, ComponentRegistry.class, "1")) {
            return;
        }
        mState = ComponentStateGraph.ComponentState.INIT;
        mComponents = new ArrayList<>();
        mComponentMap = new HashMap<>();
        mComponentClsMap = ArrayListMultimap.create();
        mLifecycleObserver = new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {
                if (PatchProxy.applyVoidTwoRefs(owner, event, this,
                        getClass(), "1")) {
                    return;
                }
                // Only ON_DESTROY is acted on; it moves the registry to DESTROY through the normal
                // state path.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    destroy();
                }
            }
        };
        mRootView = rootView;
        mLifecycleOwner = lifecycleOwner;
        // The context comes from the root view, so rootView must be non-null at construction.
        mContext = mRootView.getContext();
    }

    /**
     * Hook run after performCreate, once the state is CREATE and the components exist.
     */
    public void onCreate() {

    }

    /**
     * Subclasses call createComponent here; the state is INIT for the whole of this call.
     */
    public abstract void createComponents();

    /**
     * Hook run after bindComponents has returned and the state is BIND.
     */
    public void onBind(){

    }

    /**
     * Subclasses call bindComponent here to give components their data.
     */
    public abstract void bindComponents();

    /**
     * Hook run after every bound component has been unbound.
     */
    public void onUnbind(){

    }

    /**
     * Hook run after all components are destroyed and the indexes are cleared.
     */
    public void onDestroy(){

    }

    /**
     * createComponent只能在create中调用
     */
    private void checkCreateCallLegal(){
        if (PatchProxy.applyVoid(this, ComponentRegistry.class, "25")) {
            return;
        }
        // INIT covers calls made before create() and calls made inside createComponents, because
        // performCreate sets CREATE only after createComponents returns; any later call throws
        // ComponentException.
        if(mState != ComponentStateGraph.ComponentState.INIT) {
            throw new ComponentException("\u53ea\u80fd\u5728createComponents\u91cc\u8c03\u7528createComponent\u65b9\u6cd5: " + getClass().getName());
        }
    }

    /**
     * Turns a resource id into type/entry text for error messages, so a view id whose entry is
     * title gives id/title. An id of zero or less, null resources, or an unknown id give an empty
     * string.
     */
    private static String getResName(int id, Resources resources){
        Object result = PatchProxy.applyIntObject(ComponentRegistry.class, "26", null, id,
                resources);
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        StringBuilder builder = new StringBuilder();
        if (id > 0 && resources != null) {
            try {
                String type = resources.getResourceTypeName(id);
                String entryName = resources.getResourceEntryName(id);
                builder.append(type);
                builder.append("/");
                builder.append(entryName);
            } catch (Resources.NotFoundException e) {
                // The builder is still empty here, because nothing is appended until both lookups
                // succeed, so an unknown id yields an empty name.
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    /**
     * 创建一个component
     * @param viewParent component从stubId布局中inflate
     * @param layoutId 要inflate的layout，0的话使用stubView中的layoutId
     * @param isAddToViewParent isAddToViewParent
     */
    public final void createComponent(
            @NonNull KwaiComponent<?, ?> component,
            @IdRes int viewParent,
            @LayoutRes int layoutId,
            boolean isAddToViewParent){
        if (PatchProxy.isSupport(ComponentRegistry.class)
                && PatchProxy.applyVoidFourRefs(component, viewParent, layoutId, isAddToViewParent, this,
                ComponentRegistry.class, "9")) {
            return;
        }
        checkCreateCallLegal();
        // Zero can't name a view, and this id is also the key in mComponentMap.
        if (viewParent == 0) {
            throw new ComponentException(getClass().getName()+": createComponent for "
                    + component.getClass().getName()  + ": stubId\u4e0d\u80fd\u4e3a0");
        }
        // The id must name a ViewStub under the root view, or the cast throws; the component gets
        // the stub, the layout and the add flag, and inflates from there.
        component.create((ViewStub)mRootView.findViewById(viewParent),layoutId,isAddToViewParent);
        // The component is added to the three indexes only after create returns, so a create that
        // throws leaves nothing registered.
        mComponents.add(component);
        mComponentMap.put(viewParent, component);
        mComponentClsMap.put((Class<? extends KwaiComponent<?, ?>>) component.getClass(),component);
    }

    /**
     * component的view已经存在
     *
     * @param viewParent component的view为其中的子view
     * @param extension component的扩展信息设置
     */
    public final <T extends DataContext> void createComponent(
            @NonNull KwaiComponent<?, T> component,
            @NonNull View viewParent,
            @NonNull IComponentExtension extension){
        if (PatchProxy.applyVoidThreeRefs(component, viewParent, extension, this, ComponentRegistry.class, "11")) {
            return;
        }
        checkCreateCallLegal();
        // The extension runs before create, so any settings it applies are in place when the
        // component builds its view.
        extension.extension(component);
        component.create(viewParent);
        mComponents.add(component);
        // Keyed by the view's own id. Views without an id all give View.NO_ID, so several of them
        // share one key and only the last stays reachable through getComponent.
        mComponentMap.put(viewParent.getId(), component);
        mComponentClsMap.put((Class<? extends KwaiComponent<?, ?>>) component.getClass(),component);
    }

    public final void createComponent(@NonNull KwaiComponent<?, ?> component,
                                         @IdRes int layoutId){
        if (PatchProxy.applyVoidObjectInt(ComponentRegistry.class, "6", this, component, layoutId)) {
            return;
        }
        // layoutId is passed on as the stub id; a layout of 0 leaves the choice to the stub's own
        // layout, and the add flag is false.
        createComponent(component, layoutId, 0, false);
    }

    public final void createComponent(@NonNull KwaiComponent<?, ?> component,
                                         @IdRes int layoutId,
                                         boolean isAddToViewParent){
        if (PatchProxy.applyVoidObjectIntBoolean(ComponentRegistry.class, "7", this, component, layoutId,
                isAddToViewParent)) {
            return;
        }
        // Same stub-id path with layout 0, so the stub's own layout is used.
        createComponent(component, layoutId, 0, isAddToViewParent);
    }

    public final void createComponent(@NonNull KwaiComponent<?, ?> component,
                                         @IdRes int layoutId,
                                         @LayoutRes int layoutRes){
        if (PatchProxy.applyVoidObjectIntInt(ComponentRegistry.class, "8", this, component, layoutId, layoutRes)) {
            return;
        }
        // An explicit layout replaces the stub's own layout; the add flag stays false.
        createComponent(component, layoutId, layoutRes, false);
    }

    public final void createComponent(@NonNull KwaiComponent<?, ?> component,
                                                                 @NonNull View viewParent){
        if (PatchProxy.applyVoidTwoRefs(component, viewParent, this, ComponentRegistry.class, "10")) {
            return;
        }
        checkCreateCallLegal();
        // Unlike the extension overload, nothing configures the component before create.
        component.create(viewParent);
        mComponents.add(component);
        mComponentMap.put(viewParent.getId(), component);
        mComponentClsMap.put((Class<? extends KwaiComponent<?, ?>>) component.getClass(),component);
    }

    public void destroyComponent(@IdRes int stubId){
        if (PatchProxy.applyVoidInt(ComponentRegistry.class, "23", this, stubId)) {
            return;
        }
        // An id with no component is ignored, but getComponent still throws if the registry has
        // not reached CREATE.
        KwaiComponent<?, ?> component = getComponent(stubId);
        if(component != null){
            destroyComponent(component);
        }
    }


    public void destroyComponent(KwaiComponent<?, ?> component){
        if (PatchProxy.applyVoidOneRefs(component, this, ComponentRegistry.class, "24")) {
            return;
        }
        // The component is destroyed even when this registry never registered it.
        component.destroy();
        if (mComponentMap.containsValue(component)) {
            // mComponentMap is keyed by id, so the key is found by scanning for the same instance;
            // the class multimap entry is removed along with it.
            int key = 0;
            for (Map.Entry<Integer, KwaiComponent<?, ?>> entry : mComponentMap.entrySet()) {
                if (entry.getValue() == component) {
                    key = entry.getKey();
                    break;
                }
            }
            mComponentMap.remove(key);
            mComponentClsMap.remove(component.getClass(),component);
        }
        // Once removed from the list, the component is not touched again by performUnbind or
        // performDestroy.
        mComponents.remove(component);

    }

    public <T extends View> T findViewById(@IdRes int resid) {
        Object result = PatchProxy.applyInt(ComponentRegistry.class, "21", this, resid);
        if (result != PatchProxyResult.class) {
            return (T) result;
        }
        // Searches the whole root view, not just one component's subtree.
        return mRootView.findViewById(resid);
    }

    /**
     * stubId可代表一个component的唯一标识
     * @param stubId stubId
     * @param <T> 对应的KwaiComponent类型
     * @return 对应的component
     */
    @Nullable
    public <T extends KwaiComponent<?, ?>> T getComponent(@IdRes int stubId){
        Object result = PatchProxy.applyInt(ComponentRegistry.class, "22", this, stubId);
        if (result != PatchProxyResult.class) {
            return (T) result;
        }
        // Lookups are refused until state reaches CREATE, so they must not be made from
        // createComponents.
        if(mState.index() < ComponentStateGraph.ComponentState.CREATE.index()){
            // The message turns the id into type/entry text so that the failed lookup is readable.
            throw new ComponentException(getClass().getName() + ": getComponent(" + getResName(stubId,mContext.getResources()) +  ") call before ComponentRegistry created");
        }
        // Returns null when no component is registered under the id; the cast to T is unchecked,
        // so a wrong T fails at the caller.
        return (T) mComponentMap.get(stubId);
    }

    /**
     * 初始化所有的component
     */

    private void performCreate(){
        if (PatchProxy.applyVoid(this, ComponentRegistry.class, "15")) {
            return;
        }
        // Attached here rather than in the constructor, so destruction driven by the owner applies
        // only once the registry has been created.
        mLifecycleOwner.getLifecycle().addObserver(mLifecycleObserver);
        createComponents();
        // Set after createComponents returns, so createComponent passes its INIT check inside it
        // and getComponent is still refused there.
        mState = ComponentStateGraph.ComponentState.CREATE;
    }

    private void performBind(){
        if (PatchProxy.applyVoid(this, ComponentRegistry.class, "16")) {
            return;
        }
        // bindComponents runs while the state is still CREATE; BIND is recorded only after it
        // returns.
        bindComponents();
        mState = ComponentStateGraph.ComponentState.BIND;
    }

    private void performUnbind(){
        if (PatchProxy.applyVoid(this, ComponentRegistry.class, "17")) {
            return;
        }
        for (KwaiComponent<?,?> c:mComponents){
            // Only bound components are unbound, so components that were never given data are
            // skipped.
            if(c.isBind()){
                c.unbind();
            }
        }
        mState = ComponentStateGraph.ComponentState.UNBIND;
    }

    private void performDestroy(){
        if (PatchProxy.applyVoid(this, ComponentRegistry.class, "18")) {
            return;
        }
        // The observer is removed first, so a later ON_DESTROY does not call destroy() again.
        mLifecycleOwner.getLifecycle().removeObserver(mLifecycleObserver);
        for(KwaiComponent<?, ?> component: mComponents){
            // Components that were never created are skipped; afterwards all three indexes are
            // emptied.
            if(component.isCreated()) {
                component.destroy();
            }
        }
        mComponents.clear();
        mComponentMap.clear();
        mComponentClsMap.clear();
        mState = ComponentStateGraph.ComponentState.DESTROY;
    }

    private void moveToState(ComponentStateGraph.ComponentState dest){
        if (PatchProxy.applyVoidOneRefs(dest, this, ComponentRegistry.class, "14")) {
            return;
        }
        // The graph decides whether dest is reachable from the current state and hands states to
        // this callback. For each state handed over, the perform step runs before the subclass
        // hook, so the hook sees the new state and the current components.
        boolean branchLegal = ComponentStateGraph.moveToState(this.mState, dest,
                nextState -> {
            switch (nextState) {

                case INIT:
                    // INIT has no perform step; only the field is set.
                    mState = ComponentStateGraph.ComponentState.INIT;
                    break;


                case CREATE:
                    performCreate();
                    onCreate();
                    break;
                case BIND:
                    performBind();
                    onBind();
                    break;
                case UNBIND:
                    performUnbind();
                    onUnbind();
                    break;
                case DESTROY:
                    performDestroy();
                    onDestroy();
                    break;
            }
        });
        // A move the graph rejects throws IllegalStateException naming the current and target
        // states.
        if (!branchLegal) {
            throw new IllegalStateException("\u4e0d\u80fd\u4ece " + this.mState + " \u8df3\u5230 " + dest + ", class:" + getClass().getName());
        }
    }

    /**
     * Runs createComponents, attaches the lifecycle observer and ends in CREATE; bind() and
     * getComponent depend on this having run.
     */
    public final void create(){
        if (PatchProxy.applyVoid(this, ComponentRegistry.class, "2")) {
            return;
        }
        moveToState(ComponentStateGraph.ComponentState.CREATE);
    }

    /**
     * Moves to BIND, which runs bindComponents and then onBind.
     */
    public final void bind(){
        if (PatchProxy.applyVoid(this, ComponentRegistry.class, "3")) {
            return;
        }
        moveToState(ComponentStateGraph.ComponentState.BIND);
    }

    /**
     * Moves to UNBIND, which unbinds every component that is currently bound.
     */
    public final void unbind(){
        if (PatchProxy.applyVoid(this, ComponentRegistry.class, "4")) {
            return;
        }
        moveToState(ComponentStateGraph.ComponentState.UNBIND);
    }

    /**
     * Not final, and also called by the lifecycle observer on ON_DESTROY; it destroys the created
     * components and clears every index.
     */
    public void destroy(){
        if (PatchProxy.applyVoid(this, ComponentRegistry.class, "5")) {
            return;
        }
        moveToState(ComponentStateGraph.ComponentState.DESTROY);
    }

    /**
     * 绑定数据到指定类型的component内部
     *
     * @param dataProvider 提供component的数据
     * @param <T> T为拥有外部数据signal等的DataContext
     */
    public final <T extends DataContext> void bindComponent(@NonNull Class<? extends KwaiComponent<?, T>> componentClass,
            @Nullable DataProvider<T> dataProvider,
            @NonNull Object... args){
        if (PatchProxy.applyVoidThreeRefs(componentClass, dataProvider, args, this, ComponentRegistry.class, "13")) {
            return;
        }

        // ArrayListMultimap returns an empty list, not null, for a class it doesn't hold, and only
        // the exact runtime class matches, not a subclass.
        List<KwaiComponent<?, T>> list = (List)mComponentClsMap.get(componentClass);
        // A single match is bound even if it is already bound. With several matches, the first
        // unbound one in registration order gets the data; for example, with two components of
        // class X, the first call binds the first, the second call binds the second, and a third
        // call throws ComponentException.
        if(list.size() == 1){
            list.get(0).bind(dataProvider,args);
        }else if(list.size() > 1){
            boolean flag = false;
            for(KwaiComponent<?, T> component:list){
                if(!component.isBind()){
                    component.bind(dataProvider,args);
                    flag = true;
                    break;
                }
            }
            if(!flag){
                throw new ComponentException(getClass().getName() + ": bindComponent for "
                        + componentClass.getName() + "; \u627e\u4e0d\u5230\u5339\u914d\u7684component\uff0c\u8bf7\u786e\u5b9a\u662f\u5426\u5df2\u6ce8\u518c\u8be5Component");
            }
        }else{
            // No component of this exact class was created, so there is nothing to bind.
            throw new ComponentException(getClass().getName() + ": bindComponent for "
                    + componentClass.getName() + "; \u627e\u4e0d\u5230\u5339\u914d\u7684component\uff0c\u8bf7\u786e\u5b9a\u662f\u5426\u5df2\u6ce8\u518c\u8be5Component");
        }
    }

    public final <T extends DataContext> void bindComponent(@NonNull Class<? extends KwaiComponent<?, T>> componentClass,
                                                            @NonNull DataProvider<T> dataProvider){
        if (PatchProxy.applyVoidTwoRefs(componentClass, dataProvider, this, ComponentRegistry.class, "12")) {
            return;
        }

        // Matches the same way as the varargs overload, but binds with the provider alone.
        List<KwaiComponent<?, T>> list = (List)mComponentClsMap.get(componentClass);
        if(list.size() == 1){
            list.get(0).bind(dataProvider);
        }else if(list.size() > 1){
            boolean flag = false;
            for(KwaiComponent<?, T> component:list){
                if(!component.isBind()){
                    component.bind(dataProvider);
                    flag = true;
                    break;
                }
            }
            if(!flag){
                throw new ComponentException(getClass().getName() + ": bindComponent for "
                        + componentClass.getName() + "; \u627e\u4e0d\u5230\u5339\u914d\u7684component\uff0c\u8bf7\u786e\u5b9a\u662f\u5426\u5df2\u6ce8\u518c\u8be5Component");
            }
        }else{
            throw new ComponentException(getClass().getName() + ": bindComponent for "
                    + componentClass.getName() + "; \u627e\u4e0d\u5230\u5339\u914d\u7684component\uff0c\u8bf7\u786e\u5b9a\u662f\u5426\u5df2\u6ce8\u518c\u8be5Component");
        }
    }

    /**
     * True for every state whose index in ComponentStateGraph is at least that of CREATE.
     */
    public boolean isCreated() {
        Object result = PatchProxy.apply(this, ComponentRegistry.class, "19");
        if (result != PatchProxyResult.class) {
            return (boolean) result;
        }
        return mState.index() >= ComponentStateGraph.ComponentState.CREATE.index();
    }

    public boolean isDestroy() {
        Object result = PatchProxy.apply(this, ComponentRegistry.class, "20");
        if (result != PatchProxyResult.class) {
            return (boolean) result;
        }
        // Only the DESTROY state counts.
        return mState.index() == ComponentStateGraph.ComponentState.DESTROY.index();
    }
}
