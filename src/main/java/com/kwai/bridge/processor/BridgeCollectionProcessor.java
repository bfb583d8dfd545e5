/*
 * An annotation processor that gathers each type annotated with BridgeModule, along with its
 * optional AutoRegister data and the names of its Bridge-annotated members, and writes them as
 * JSON to a resource file. init stores the processing utilities and reads the output name and
 * package from processor options, so process depends on init having run first. Each round builds a
 * map from namespace to a list of modules, reading annotation values reflectively through
 * invokeMethod. Any exception in a round is reported as a compiler error.
 */
package com.kwai.bridge.processor;

import com.google.gson.Gson;
import com.kwai.bridge.annotation.AutoRegister;
import com.kwai.bridge.annotation.Bridge;
import com.kwai.bridge.annotation.BridgeModule;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Filer;
import javax.annotation.processing.Messager;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.lang.model.util.Elements;
import javax.tools.Diagnostic;
import javax.tools.FileObject;
import javax.tools.StandardLocation;

@SupportedSourceVersion(SourceVersion.RELEASE_7)
@SupportedAnnotationTypes("com.kwai.bridge.annotation.BridgeModule")
public class BridgeCollectionProcessor extends AbstractProcessor {

    private static final String TAG = "BridgeCollectionProcessor";
    private Messager mMessager;
    private Elements mElements;
    private Filer mFiler;

    /**
     * These defaults are replaced in init by non-empty BRIDGE_OUT_FILE_NAME and BRIDGE_OUT_PATH
     * options; with both defaults the resource is com/kwai/bridge/bridges under the source output
     * location.
     */
    private String mOutputFileName = "bridges";
    private String mOutputPath = "com.kwai.bridge";

    /**
     * Calls the named no-argument method declared on the target's class, which here is an
     * attribute of an annotation instance. Any reflection failure prints a stack trace and returns
     * null, which callers cast and store unchanged.
     */
    private Object invokeMethod(Object target, String name) {
       try {
           Method method = target.getClass().getDeclaredMethod(name);
           Object result = method.invoke(target);
           return result;
       } catch (Exception e) {
           e.printStackTrace();
       }
       return null;
    }

    private void printLog(String logStr) {
        mMessager.printMessage(Diagnostic.Kind.NOTE, TAG + ": " + logStr + "\r\n");
    }

    private void writeBridgeInfosToFile(Map<String, List<BridgeModuleInfo>> bridgeModules) throws Exception {
        // A round that found no modules returns before createResource, so no empty file is
        // created.
        if (bridgeModules == null || bridgeModules.isEmpty()) {
            return;
        }

        // 创建资源文件
        FileObject resource = mFiler.createResource(StandardLocation.SOURCE_OUTPUT, mOutputPath, mOutputFileName);
        // Writes the whole map at once in UTF-8, for example
        // {"tool":[{"namespace":"tool","autoRegister":false,"bridges":["launchApp"]}]}; by default
        // Gson leaves out api and impl when they are null.
        try(Writer writer = new OutputStreamWriter(resource.openOutputStream(), "UTF-8")) {
            Gson gson = new Gson();
            writer.write(gson.toJson(bridgeModules));
        }

    }

    @Override
    public synchronized void init(ProcessingEnvironment processingEnvironment) {
        super.init(processingEnvironment);
        mMessager = processingEnvironment.getMessager();
        mElements = processingEnvironment.getElementUtils();
        mFiler = processingEnvironment.getFiler();
        printLog("init");
        Map<String, String> options = processingEnvironment.getOptions();
        String outFile = options.get("BRIDGE_OUT_FILE_NAME");
        String outPath = options.get("BRIDGE_OUT_PATH");
        if (outFile != null && !outFile.isEmpty()) {
            mOutputFileName = outFile;
        }
        if (outPath != null && !outPath.isEmpty()) {
            mOutputPath = outPath;
        }
    }

    @Override
    public boolean process(Set<? extends TypeElement> set, RoundEnvironment roundEnvironment) {
        printLog("process");
        try {
            // Only BridgeModule is declared as supported, but AutoRegister and Bridge are still
            // read from the elements found here.
            Set<? extends Element> elementsOfBridgeModule = roundEnvironment.getElementsAnnotatedWith(BridgeModule.class);
            Map<String, List<BridgeModuleInfo>> bridgeModules = new HashMap<>();
            for (Element element : elementsOfBridgeModule) {
                BridgeModuleInfo bridgeModuleInfo = new BridgeModuleInfo();
                BridgeModule bridgeModuleAnnotation = element.getAnnotation(BridgeModule.class);
                String namespace = (String) invokeMethod(bridgeModuleAnnotation, "value");
                bridgeModuleInfo.namespace = namespace;
                // 获取注解信息
                Annotation autoRegisterInfo = element.getAnnotation(AutoRegister.class);
                if (autoRegisterInfo != null) {
                    bridgeModuleInfo.autoRegister = true;
                    bridgeModuleInfo.api = (String) invokeMethod(autoRegisterInfo, "api");
                    bridgeModuleInfo.impl = (String) invokeMethod(autoRegisterInfo, "impl");
                }
                printLog("find bridge module: " + namespace);
                // Modules that share a namespace go into the same list, so two classes with value
                // "tool" give two entries under one key.
                List<BridgeModuleInfo> modules = bridgeModules.get(namespace);
                if (modules == null) {
                    modules = new ArrayList<>();
                    bridgeModules.put(namespace, modules);
                }
                modules.add(bridgeModuleInfo);
                // The set drops repeated bridge names within one module. It is filled after the
                // module is added to the list, which holds the same object.
                bridgeModuleInfo.bridges = new HashSet<>();
                List<? extends Element> elementsOfBridge = element.getEnclosedElements();

                for (Element bridgeElement : elementsOfBridge) {
                    Annotation bridgeAnnotation = bridgeElement.getAnnotation(Bridge.class);
                    // Enclosed elements also include fields and constructors, and any element
                    // without Bridge is skipped.
                    if (bridgeAnnotation == null) {
                        continue;
                    }
                    String bridgeName = (String) invokeMethod(bridgeAnnotation, "value");
                    printLog("collection bridge: " + namespace + "#" + bridgeName);
                    bridgeModuleInfo.bridges.add(bridgeName);
                }
            }

            writeBridgeInfosToFile(bridgeModules);
        } catch (Exception e) {
            e.printStackTrace();
            mMessager.printMessage(Diagnostic.Kind.ERROR, TAG + ": " + e);
        }
        // Returning false leaves these annotations unclaimed, so other processors can still handle
        // them.
        return false;
    }
}
