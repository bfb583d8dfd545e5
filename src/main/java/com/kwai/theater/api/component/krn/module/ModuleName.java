/*
 * Holds the strings under which native modules are registered with React Native; JS finds modules
 * by these exact values, so changing one renames that module on the JS side.
 */
package com.kwai.theater.api.component.krn.module;

/** 暴露给 RN 的 Native Module Name 集合 */
public @interface ModuleName {
  /**
   * Members of an annotation type are implicitly public, static and final, so these work as plain
   * string constants.
   */
  String LOGIN_MANAGER = "LoginManager";
  String CONAN_LOG_REPORT = "conanLogReport";
  String COMMERCIAL_LOG_REPORT = "commercialLogReport";
  String TOAST = "toast";
  String BASE64 = "base64";
  String TOOLS = "tools";
  String KRN_REQUEST_BRIDGE = "requestUtil";
  String COMMON_BRIDGE = "CommonBridge";
  String ClOSE_MODULE = "closeModule";
  String HANDLE_TASK_BRIDGE = "handleTask";
  String JUMP_PAGE_MODULE = "jumpPageModule";
  String VIEW_MODULE = "viewModule";
  String BUSINESS = "business";
  String RN_NATIVE_EVENT_EMITTER = "RNNativeEventEmitter";
  String KRN_MULTITAB_BARIDGE = "KrnMultiTabBridge";
  String Ad = "Ad";
  String EPISODE_SLIDE = "EpisodeSlide";
  String IMAGE_PICKER = "ImagePicker";
  String VIDEO_PICKER = "VideoPicker";
  String IMAGE_UPLOADER = "ImageUploader";
  String VIDEO_UPLOADER = "VideoUploader";
  String PREVIEW_UPLOADED_CONTENT = "PreviewUploadedContent";
}
