/*
 * Annotation processor registered for the BridgeModule annotation at the Java 7 source level.
 */
package com.kwai.bridge.processor;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes("com.kwai.bridge.annotation.BridgeModule")
@SupportedSourceVersion(SourceVersion.RELEASE_7)
public class BridgeModuleProcessor extends AbstractProcessor {

    /**
     * Returns true without inspecting any elements, so the BridgeModule annotation is claimed and
     * no later processor receives it.
     */
    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        return true;
    }
}
