package com.kwai.theater.api.component.krn.multitab.listener;

/**
 * A KRN page's container view as an optional KRN plug-in hands it out
 * ({@link KrnInternalPlugin#createKrnReactContainerWrapper}).
 */
public interface IKrnReactContainerViewWrapper {
}
