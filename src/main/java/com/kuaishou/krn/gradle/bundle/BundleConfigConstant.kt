/*
 * Declares two string constants: a slash-separated class path and a method name.
 */
package com.kuaishou.krn.gradle.bundle

public const val CONFIG_WEAVE_CLASS = "com/kuaishou/krn/gradle/AssetBundleManager"
public const val CONFIG_WEAVE_METHOD_NAME = "getAssetBundles"
