/*
 * Registers this app's native modules and one view manager with React Native through a lazy
 * package. getNativeModules pairs each module name with a Provider that builds the module only
 * when asked. getReactModuleInfos gives the metadata for the same names, so the two lists must
 * stay in step: both hold the same 22 names. getViewManagers supplies a NestedScrollViewManager.
 * Each method first lets PatchProxy return a replacement result, keyed "1", "2" and "3".
 */
package com.kwai.theater.api.component.krn.module;

import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.uimanager.ViewManager;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.component.krn.viewmanager.NestedScrollViewManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Provider;

import com.facebook.react.BaseLazyPackage;

public class XiFanPackage extends BaseLazyPackage {
    @Override
    public List<ModuleSpec> getNativeModules(final ReactApplicationContext reactContext) {
        // PatchProxyResult.class is the "not patched" marker; any other value is cast and returned
        // as the whole module list, in place of the list built below.
        Object proxyResult = PatchProxy.applyOneRefs(reactContext, this, XiFanPackage.class, "1");
        if (proxyResult != PatchProxyResult.class) {
            return (List<ModuleSpec>) proxyResult;
        }
        // Each entry pairs the name JavaScript uses with a Provider. The module constructor runs
        // only when the Provider's get() is called, not while this list is built.
        List<ModuleSpec> list =
                new ArrayList<>();
        // Each anonymous Provider captures reactContext, which is why the parameter is final. To
        // add a module, add an entry here and one with the identical name in getReactModuleInfos.
        list.add(ModuleSpec.nativeModuleSpec("closeModule", new Provider<NativeModule>() {
            @Override
            public NativeModule get() {
                return new CloseNativeModule(reactContext);
            }
        }));
        list.add(ModuleSpec.nativeModuleSpec("jumpPageModule", new Provider<NativeModule>() {
            @Override
            public NativeModule get() {
                return new JumpPageModule(reactContext);
            }
        }));
        // JavaScript sees "LoginManager", not the class name LoginStatusModule; the string here is
        // the only link between them.
        list.add(ModuleSpec.nativeModuleSpec("LoginManager", new Provider<NativeModule>() {
            @Override
            public NativeModule get() {
                return new LoginStatusModule(reactContext);
            }
        }));
        list.add(ModuleSpec.nativeModuleSpec("requestUtil", new Provider<NativeModule>() {
            @Override
            public NativeModule get() {
                return new KRNRequestBridge(reactContext);
            }
        }));
        list.add(ModuleSpec.nativeModuleSpec("commercialLogReport", new Provider<NativeModule>() {
            @Override
            public NativeModule get() {
                return new CommercialLogReport(reactContext);
            }
        }));
        list.add(ModuleSpec.nativeModuleSpec("conanLogReport", new Provider<NativeModule>() {
            @Override
            public NativeModule get() {
                return new ConanLogReport(reactContext);
            }
        }));

        list.add(ModuleSpec.nativeModuleSpec("handleTask", new Provider<NativeModule>() {
            @Override
            public NativeModule get() {
                return new HandleTaskBridge(reactContext);
            }
        }));

        list.add(ModuleSpec.nativeModuleSpec("base64", new Provider<NativeModule>() {
            @Override
            public NativeModule get() {
                return new Base64Bridge(reactContext);
            }
        }));
        list.add(ModuleSpec.nativeModuleSpec("toast", new Provider<NativeModule>() {
            @Override
            public NativeModule get() {
                return new Toast(reactContext);
            }
        }));

        list.add(ModuleSpec.nativeModuleSpec("tools", new Provider<NativeModule>() {
            @Override
            public NativeModule get() {
                return new ToolsBridge(reactContext);
            }
        }));

        list.add(ModuleSpec.nativeModuleSpec("business", new Provider<NativeModule>() {
            @Override
            public NativeModule get() {
                return new BusinessBridge(reactContext);
            }
        }));

        list.add(ModuleSpec.nativeModuleSpec("ImagePicker", new Provider<NativeModule>() {
            @Override
            public NativeModule get() {
                return new ImagePickerModule(reactContext);
            }
        }));

        list.add(ModuleSpec.nativeModuleSpec("ImageUploader", new Provider<NativeModule>() {
            @Override
            public NativeModule get() {
                return new ImageUploaderModule(reactContext);
            }
        }));

        list.add(ModuleSpec.nativeModuleSpec("VideoPicker", new Provider<NativeModule>() {
            @Override
            public NativeModule get() {
                return new VideoPickerModule(reactContext);
            }
        }));

        list.add(ModuleSpec.nativeModuleSpec("VideoUploader", new Provider<NativeModule>() {
            @Override
            public NativeModule get() {
                return new VideoUploaderModule(reactContext);
            }
        }));

        // Here too the registered name, "PreviewUploadedContent", differs from the class name,
        // EpisodeListPreviewModule.
        list.add(ModuleSpec.nativeModuleSpec("PreviewUploadedContent", new Provider<NativeModule>() {
            @Override
            public NativeModule get() {
                return new EpisodeListPreviewModule(reactContext);
            }
        }));

        list.add(ModuleSpec.nativeModuleSpec("Ad", new Provider<NativeModule>() {
            @Override
            public NativeModule get() {
                return new Ad(reactContext);
            }
        }));

        // This name must match the "RNNativeEventEmitter" key in getReactModuleInfos; a spelling
        // mismatch between the two lists breaks the pairing of module and metadata.
        list.add(ModuleSpec.nativeModuleSpec("RNNativeEventEmitter", new Provider<NativeModule>() {
            @Override
            public NativeModule get() {
                return new RNNativeEventEmitterModule(reactContext);
            }
        }));

        // This must equal the name returned by ViewModule.getName.
        list.add(ModuleSpec.nativeModuleSpec("viewModule", new Provider<NativeModule>() {
            @Override
            public NativeModule get() {
                return new ViewModule(reactContext);
            }
        }));
        list.add(ModuleSpec.nativeModuleSpec("KrnMultiTabBridge", new Provider<NativeModule>() {
            @Override public NativeModule get() {
                return new KrnMultiTabBridge(reactContext);
            }
        }));
        list.add(ModuleSpec.nativeModuleSpec("EpisodeSlide", new Provider<NativeModule>() {
            @Override public NativeModule get() {
                return new EpisodeSlideBridge(reactContext);
            }
        }));
        list.add(ModuleSpec.nativeModuleSpec("CommonBridge", new Provider<NativeModule>() {
            @Override public NativeModule get() {
                return new CommonBridgeModule(reactContext);
            }
        }));
        // A fresh list of 22 specs is built on every call.
        return list;
    }

    @Override public Map<String, ReactModuleInfo> getReactModuleInfos() {
        // The same patch check as getNativeModules, under key "2"; a non-marker result replaces
        // the whole metadata map.
        Object proxyResult = PatchProxy.apply(this, XiFanPackage.class, "2");
        if (proxyResult != PatchProxyResult.class) {
            return (Map<String, ReactModuleInfo>) proxyResult;
        }
        // Each key is also passed as the ReactModuleInfo name, and the class name comes from the
        // class literal. For example, the key "toast" maps to metadata naming
        // Toast.class.getName(). A renamed class therefore updates itself here, but a renamed
        // module string must change in both methods.
        Map<String, ReactModuleInfo> map = new HashMap<>();
        // Each module: its class, no override of an existing module, not eager-initialised, no
        // eager constants, not a CxxModule and not a turbo module, so that all of them load lazily.
        map.put("closeModule", new ReactModuleInfo("closeModule", CloseNativeModule.class.getName(), false, false, false, false, false));
        map.put("jumpPageModule", new ReactModuleInfo("jumpPageModule", JumpPageModule.class.getName(), false, false, false, false, false));
        map.put("LoginManager", new ReactModuleInfo("LoginManager", LoginStatusModule.class.getName(), false, false, false, false, false));
        map.put("requestUtil", new ReactModuleInfo("requestUtil", KRNRequestBridge.class.getName(), false, false, false, false, false));
        map.put("commercialLogReport", new ReactModuleInfo("commercialLogReport", CommercialLogReport.class.getName(), false, false, false, false, false));
        map.put("conanLogReport", new ReactModuleInfo("conanLogReport", ConanLogReport.class.getName(), false, false, false, false, false));
        map.put("handleTask", new ReactModuleInfo("handleTask", HandleTaskBridge.class.getName(), false, false, false, false, false));
        map.put("base64", new ReactModuleInfo("base64", Base64Bridge.class.getName(), false, false, false, false, false));
        map.put("toast", new ReactModuleInfo("toast", Toast.class.getName(), false, false, false, false, false));
        map.put("tools", new ReactModuleInfo("tools", ToolsBridge.class.getName(), false, false, false, false, false));
        map.put("business", new ReactModuleInfo("business", BusinessBridge.class.getName(), false, false, false, false, false));
        map.put("ImagePicker", new ReactModuleInfo("ImagePicker", ImagePickerModule.class.getName(), false, false, false, false, false));
        map.put("ImageUploader", new ReactModuleInfo("ImageUploader", ImageUploaderModule.class.getName(), false, false, false, false, false));
        map.put("VideoPicker", new ReactModuleInfo("VideoPicker", VideoPickerModule.class.getName(), false, false, false, false, false));
        map.put("VideoUploader", new ReactModuleInfo("VideoUploader", VideoUploaderModule.class.getName(), false, false, false, false, false));
        map.put("PreviewUploadedContent", new ReactModuleInfo("PreviewUploadedContent", EpisodeListPreviewModule.class.getName(), false, false, false, false, false));
        map.put("Ad", new ReactModuleInfo("Ad", Ad.class.getName(), false, false, false, false, false));
        map.put("RNNativeEventEmitter", new ReactModuleInfo("RNNativeEventEmitter", RNNativeEventEmitterModule.class.getName(), false, false, false, false, false));
        // "viewModule" appears in three places: here, in the Provider list above, and in
        // ViewModule.getName.
        map.put("viewModule", new ReactModuleInfo("viewModule", ViewModule.class.getName(), false, false, false, false, false));
        map.put("KrnMultiTabBridge", new ReactModuleInfo("KrnMultiTabBridge", KrnMultiTabBridge.class.getName(), false, false, false, false, false));
        map.put("EpisodeSlide", new ReactModuleInfo("EpisodeSlide", EpisodeSlideBridge.class.getName(), false, false, false, false, false));
        map.put("CommonBridge", new ReactModuleInfo("CommonBridge", CommonBridgeModule.class.getName(), false, false, false, false, false));
        return map;
    }

    @Override
    public List<ModuleSpec> getViewManagers(final ReactApplicationContext reactContext) {
        // The same patch check, under key "3".
        Object proxyResult = PatchProxy.applyOneRefs(reactContext, this, XiFanPackage.class, "3");
        if (proxyResult != PatchProxyResult.class) {
            return (List<ModuleSpec>) proxyResult;
        }
        // Unlike nativeModuleSpec, viewManagerSpec is given no name here, only a Provider.
        List<ModuleSpec> list =
                new ArrayList<>();
        //可滑动的
        list.add(ModuleSpec.viewManagerSpec(new Provider<ViewManager>() {
            @Override
            public ViewManager get() {
                // Each get() call builds a new NestedScrollViewManager.
                return new NestedScrollViewManager();
            }
        }));

        // The list holds exactly one view manager.
        return list;
    }
}
