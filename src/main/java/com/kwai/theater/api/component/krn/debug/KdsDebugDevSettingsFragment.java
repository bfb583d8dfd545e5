package com.kwai.theater.api.component.krn.debug;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.kuaishou.krn.debug.AdvancedDebugSettingsActivity;
import com.kuaishou.krn.debug.DebugUtilsKt;
import com.kuaishou.krn.debug.MultiBundlesDevDebugActivity;
import com.kuaishou.krn.debug.R;
import com.kuaishou.krn.debug.developer.ReactNativeDevSettings;
import com.kuaishou.krn.debug.devtools.KdsDevtoolsManager;
import com.kuaishou.krn.debug.fragments.KdsBaseFragment;
import com.kuaishou.krn.debug.itemview.KdsDebugItemButtonView;
import com.kuaishou.krn.debug.itemview.KdsDebugItemSwitchView;
import com.kuaishou.krn.debug.itemview.KdsDebugItemTextInputView;
import com.kuaishou.krn.jsexecutor.JsExecutorType;
import com.kuaishou.krn.storage.KrnDebugStorage;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.service.HostServerProvider;

import kotlin.text.StringsKt__StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import strings.StringUtils;

public final class KdsDebugDevSettingsFragment extends KdsBaseFragment {
  @NotNull private static final String SERVER_HOST_SEPARATOR = ":";
  /**
   * Companion has no members besides its private constructor.
   */
  @NotNull public static final Companion Companion = new Companion();

  /**
   * Assigned in onViewCreated; the other methods read it, so they must not run before that.
   */
  private ReactNativeDevSettings mDevSettings;

  public KdsDebugDevSettingsFragment() {
    super(R.layout.layout_kds_debug_dev_settings);
  }

  public static final class Companion {
    private Companion() {}
  }

  @Override
  public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
    // When PatchProxy.applyVoidTwoRefs returns true the method returns without running its body;
    // each method here opens with the same guard under its own key.
    if (PatchProxy.applyVoidTwoRefs(
        view, bundle, this, KdsDebugDevSettingsFragment.class, "1")) {
      return;
    }
    super.onViewCreated(view, bundle);
    Context context = requireContext();
    // Must be set before initDevConfig, because initDebugServer calls updateDebugServerView, which
    // reads mDevSettings at once.
    mDevSettings = new ReactNativeDevSettings(context);
    Context configContext = requireContext();
    initDevConfig(view, configContext);
  }

  private final void initDevConfig(final View view, final Context context) {
    if (PatchProxy.applyVoidTwoRefs(
        view, context, this, KdsDebugDevSettingsFragment.class, "2")) {
      return;
    }
    boolean devModeEnabled = KrnDebugStorage.get().isDevModeEnabled();
    View devModeSwitch = view.findViewById(R.id.dev_mode_enable_switch);
    KdsDebugItemSwitchView devModeSwitchView = (KdsDebugItemSwitchView) devModeSwitch;
    // When dev mode is already stored as on, each screen build sets the executor type to V8_JIT
    // again, just as switching it on does.
    devModeSwitchView.setChecked(devModeEnabled);
    if (devModeEnabled) KrnDebugStorage.get().setJsExecutorType(JsExecutorType.V8_JIT);
    devModeSwitchView.setOnCheckedChangeListener(
        (compoundButton, enabled) -> {
          KrnDebugStorage.get().enableDevMode(enabled);
          if (enabled) {
            KrnDebugStorage.get().setJsExecutorType(JsExecutorType.V8_JIT);
          } else {
            // Switching dev mode off clears the stored bundle id and component name; the text
            // fields themselves are not cleared here.
            KrnDebugStorage.get().setDebugBundleId(null);
            KrnDebugStorage.get().setDebugComponentName(null);
          }
        });
    ((KdsDebugItemButtonView) view.findViewById(R.id.multi_bundles_dev_debug_btn))
        .setOnClickListener(
            clicked -> {
              // This button and the preview button read dev mode from storage at click time, not
              // from the switch view.
              if (!KrnDebugStorage.get().isDevModeEnabled()) {
                DebugUtilsKt.showShortToast(context, "请打开开发者模式");
              } else {
                MultiBundlesDevDebugActivity.Companion.start(context);
              }
            });
    initDebugServer(view);
    View bundleIdView = view.findViewById(R.id.kds_debug_bundle_id_et);
    final KdsDebugItemTextInputView bundleIdEt =
        (KdsDebugItemTextInputView) bundleIdView;
    if (!StringUtils.isBlank(KrnDebugStorage.get().getDebugBundleId())) {
      bundleIdEt.setText(KrnDebugStorage.get().getDebugBundleId());
    }
    bundleIdEt.setEditTextOnFocusChangeListener(
        (focusedView, hasFocus) -> {
          // Saves only when focus leaves the field; a null text keeps the stored id, while an
          // empty string is still saved.
          if (hasFocus || bundleIdEt.getText() == null) {
            return;
          }
          KrnDebugStorage.get().setDebugBundleId(bundleIdEt.getText());
        });
    View componentNameView =
        view.findViewById(R.id.kds_debug_component_name_et);
    final KdsDebugItemTextInputView componentNameEt =
        (KdsDebugItemTextInputView) componentNameView;
    if (!StringUtils.isBlank(KrnDebugStorage.get().getDebugComponentName())) {
      componentNameEt.setText(KrnDebugStorage.get().getDebugComponentName());
    }
    componentNameEt.setEditTextOnFocusChangeListener(
        (focusedView, hasFocus) -> {
          if (hasFocus || componentNameEt.getText() == null) {
            return;
          }
          KrnDebugStorage.get().setDebugComponentName(componentNameEt.getText());
        });
    view.findViewById(R.id.preview_component_page_btn)
        .setOnClickListener(
            clicked -> {
              if (!KrnDebugStorage.get().isDevModeEnabled()) {
                DebugUtilsKt.showShortToast(context, "请打开开发者模式");
                return;
              }
              // The server fields are saved first so startRnActivity reads the current host and
              // port from mDevSettings even if neither field lost focus.
              updateServer(
                  (KdsDebugItemTextInputView) view.findViewById(R.id.kds_debug_server_ip),
                  (KdsDebugItemTextInputView) view.findViewById(R.id.kds_debug_server_port));
              String text = componentNameEt.getText();
              // An empty or null component name stops the preview before anything is stored or
              // started.
              if (text == null || text.length() == 0) {
                DebugUtilsKt.showShortToast(context, "componentName不能为空");
                return;
              }
              String componentName = String.valueOf(componentNameEt.getText());
              KrnDebugStorage.get().setDebugComponentName(componentName);
              String bundleIdText = bundleIdEt.getText();
              String bundleId;
              // Without a bundle id the demo bundle is opened and nothing is stored
              if (bundleIdText == null || StringUtils.isBlank(bundleIdText)) {
                bundleId = "Demo";
              } else {
                // Only a non-blank bundle id is passed through F5 and stored; the component name
                // is stored as typed.
                bundleId =
                    StringsKt__StringsKt.F5(String.valueOf(bundleIdEt.getText())).toString();
                KrnDebugStorage.get().setDebugBundleId(bundleId);
              }
              startRnActivity(context, bundleId, componentName, "");
              // Devtools connect after the page is started, and only when the V8 inspector is
              // enabled in storage.
              if (KrnDebugStorage.get().isV8InspectorEnabled()) {
                KdsDevtoolsManager.getInstance().connectDevtools(context, null);
              }
            });
    initAdvancedDebugSettings(view, context);
  }

  private final void startRnActivity(
      Context context,
      String bundleId,
      String componentName,
      String title) {
    if (PatchProxy.applyVoidFourRefs(
        context,
        bundleId,
        componentName,
        title,
        this,
        KdsDebugDevSettingsFragment.class,
        "3")) {
      return;
    }
    StringBuilder builder = new StringBuilder("xifan://krn?bundleId=");
    builder.append(bundleId);
    builder.append("&componentName=");
    builder.append(componentName);
    builder.append("&title=");
    builder.append(title);
    builder.append("&themeStyle=");
    builder.append(1);
    builder.append("&debugServer=");
    builder.append(mDevSettings.getDebugServer());
    String url = builder.toString();
    HostServerProvider.getPluginDataService().handleZxingResult(url);
  }

  private final void initDebugServer(final View view) {
    if (PatchProxy.applyVoidOneRefs(
        view, this, KdsDebugDevSettingsFragment.class, "5")) {
      return;
    }
    View serverIpView = view.findViewById(R.id.kds_debug_server_ip);
    final KdsDebugItemTextInputView serverIpEt =
        (KdsDebugItemTextInputView) serverIpView;
    View serverPortView = view.findViewById(R.id.kds_debug_server_port);
    final KdsDebugItemTextInputView serverPortEt =
        (KdsDebugItemTextInputView) serverPortView;
    // Fields are filled from mDevSettings before the listeners are set.
    updateDebugServerView(serverIpEt, serverPortEt);
    // Either field losing focus saves the pair, so editing only the port still saves it.
    serverIpEt.setEditTextOnFocusChangeListener(
        (focusedView, hasFocus) -> {
          if (hasFocus) {
            return;
          }
          updateServer(serverIpEt, serverPortEt);
        });
    serverPortEt.setEditTextOnFocusChangeListener(
        (focusedView, hasFocus) -> {
          if (hasFocus) {
            return;
          }
          updateServer(serverIpEt, serverPortEt);
        });
  }

  private final void updateDebugServerView(
      KdsDebugItemTextInputView serverIpEt,
      KdsDebugItemTextInputView serverPortEt) {
    if (PatchProxy.applyVoidTwoRefs(
        serverIpEt,
        serverPortEt,
        this,
        KdsDebugDevSettingsFragment.class,
        "6")) {
      return;
    }
    String debugServer = mDevSettings.getDebugServer();
    // A blank stored server leaves both fields as they are.
    if (StringUtils.isBlank(debugServer)) {
      return;
    }
    // The debug server is kept as "host:port"
    int separatorIndex = StringsKt__StringsKt.s3(debugServer, ":", 0, false, 6, null);
    if (separatorIndex < 0) return;
    String host = debugServer.substring(0, separatorIndex);
    String port = debugServer.substring(separatorIndex + 1);
    serverIpEt.setText(host);
    serverPortEt.setText(port);
  }

  private final void updateServer(
      KdsDebugItemTextInputView serverIpEt,
      KdsDebugItemTextInputView serverPortEt) {
    if (PatchProxy.applyVoidTwoRefs(
        serverIpEt,
        serverPortEt,
        this,
        KdsDebugDevSettingsFragment.class,
        "7")) {
      return;
    }
    String host = serverIpEt.getText();
    // A null host or port text skips the save and leaves both stores unchanged.
    if (host == null || serverPortEt.getText() == null) {
      return;
    }
    String port = String.valueOf(serverPortEt.getText());
    String debugServer =
        StringUtils.isBlank(host) ? "" : (host + ":" + port);
    mDevSettings.setDebugServer(debugServer);
    // KrnDebugStorage receives only the host text, while mDevSettings gets the joined host and
    // port.
    KrnDebugStorage.get().setDebugServer(String.valueOf(host));
  }

  @Override
  public void onResume() {
    KdsDebugItemTextInputView bundleIdEt;
    if (PatchProxy.applyVoid(this, KdsDebugDevSettingsFragment.class, "8")) {
      return;
    }
    // Refills the fields each time the screen returns, so values changed on other screens show up
    // here.
    super.onResume();
    View view = getView();
    if (view != null) {
      KdsDebugItemTextInputView serverIpEt =
          (KdsDebugItemTextInputView) view.findViewById(R.id.kds_debug_server_ip);
      KdsDebugItemTextInputView serverPortEt =
          (KdsDebugItemTextInputView) view.findViewById(R.id.kds_debug_server_port);
      updateDebugServerView(serverIpEt, serverPortEt);
      String debugComponentName = KrnDebugStorage.get().getDebugComponentName();
      // Writes the stored component name into the component name field, found by its own id; blank
      // stored values leave the field as it is.
      if (!StringUtils.isBlank(debugComponentName) && (serverIpEt = (KdsDebugItemTextInputView) view.findViewById(R.id.kds_debug_component_name_et)) != null) {
        serverIpEt.setText(debugComponentName);
      }
      String debugBundleId = KrnDebugStorage.get().getDebugBundleId();
      // Same for the bundle id; the view lookup returning null skips the update.
      if (!StringUtils.isBlank(debugBundleId) && (bundleIdEt = (KdsDebugItemTextInputView) view.findViewById(R.id.kds_debug_bundle_id_et)) != null) {
        bundleIdEt.setText(debugBundleId);
      }
    }
  }

  private final void initAdvancedDebugSettings(View view, final Context context) {
    if (PatchProxy.applyVoidTwoRefs(
        view, context, this, KdsDebugDevSettingsFragment.class, "4")) {
      return;
    }
    ((KdsDebugItemButtonView) view.findViewById(R.id.advanced_debug_settings))
        .setOnClickListener(
            clicked -> AdvancedDebugSettingsActivity.Companion.start(context));
  }
}
