/*
 * Builds a debug settings page for KRN: it shows a QR scanner button, a dialog for typing a scheme
 * to open, and three switches, and it hides the playground button. onViewCreated gets the host
 * context and passes it with the root view to initSettingConfig, which attaches anonymous
 * listeners that forward to the private static handlers below. The switches read their starting
 * state from KrnDebugStorage and write each toggle back to it, so that storage is the only state
 * the page keeps across openings. Each method first offers its call to PatchProxy and skips its
 * own body when that call reports the work handled.
 */
package com.kwai.theater.api.component.krn.debug;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.kuaishou.krn.debug.DebugUtilsKt;
import com.kuaishou.krn.debug.R;
import com.kuaishou.krn.debug.fragments.KdsBaseFragment;
import com.kuaishou.krn.debug.itemview.KdsDebugItemButtonView;
import com.kuaishou.krn.debug.itemview.KdsDebugItemSwitchView;
import com.kuaishou.krn.logcat.KrnLog;
import com.kuaishou.krn.storage.KrnDebugStorage;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.develop.DevelopQRCodeActivity;
import com.kwai.theater.api.service.HostServerProvider;

import gw.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds no fields; all behavior lives in listeners attached once per view creation. The handlers
 * are static, so they work only with what each listener passes in.
 */
public final class KdsDebugFeaturesFragment extends KdsBaseFragment {
    /**
     * The layout given to the base class must contain every id looked up in initSettingConfig,
     * each as the view type it is cast to. A missing id yields null, and the first call on that
     * view then fails.
     */
    public KdsDebugFeaturesFragment() {
        super(R.layout.layout_kds_debug_features);
    }

    @SuppressLint({"SetTextI18n"})
    private final void initSettingConfig(View rootView, final Context context) {
        // When PatchProxy handles this call, none of the views below get listeners or starting
        // states.
        if (PatchProxy.applyVoidTwoRefs(rootView, context, this, KdsDebugFeaturesFragment.class, "2")) {
            return;
        }
        ((KdsDebugItemButtonView) rootView.findViewById(R.id.scan_to_preview_component_page_btn)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                // Opens the scanner with the context captured from onViewCreated, not with the
                // clicked view's context.
                KdsDebugFeaturesFragment.openQrCodeScanner(context, view);
            }
        });
        // The playground entry is set to GONE (8), so it takes no space in the layout and has no
        // click handler to reach.
        View findViewById = rootView.findViewById(R.id.open_playground_page);
        Intrinsics.o(findViewById, "view.findViewById(R.id.open_playground_page)");
        ((KdsDebugItemButtonView) findViewById).setVisibility(8);
        View findViewById2 = rootView.findViewById(R.id.scheme_jump_button);
        Intrinsics.o(findViewById2, "view.findViewById(R.id.scheme_jump_button)");
        ((KdsDebugItemButtonView) findViewById2).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                // A fresh dialog and text field are built on each click, so text typed in an
                // earlier opening does not carry over.
                KdsDebugFeaturesFragment.showSchemeJumpDialog(context, view);
            }
        });
        // Each switch is set from storage before its listener is attached. In the other order, the
        // initial setChecked would fire the listener and call the storage setter while the page
        // loads.
        View findViewById3 = rootView.findViewById(R.id.krn_prerequest_switch);
        Intrinsics.o(findViewById3, "view.findViewById(R.id.krn_prerequest_switch)");
        KdsDebugItemSwitchView kdsDebugItemSwitchView = (KdsDebugItemSwitchView) findViewById3;
        kdsDebugItemSwitchView.setChecked(KrnDebugStorage.get().isPrerequestEnabled());
        kdsDebugItemSwitchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override // android.widget.CompoundButton.OnCheckedChangeListener
            public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                KdsDebugFeaturesFragment.onPrerequestSwitchChanged(compoundButton, z);
            }
        });
        View findViewById4 = rootView.findViewById(R.id.kds_klink_proxy_switch);
        Intrinsics.o(findViewById4, "view.findViewById(\n     \u2026_klink_proxy_switch\n    )");
        KdsDebugItemSwitchView kdsDebugItemSwitchView2 = (KdsDebugItemSwitchView) findViewById4;
        kdsDebugItemSwitchView2.setChecked(KrnDebugStorage.get().isKlinkProxyEnabled());
        kdsDebugItemSwitchView2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override // android.widget.CompoundButton.OnCheckedChangeListener
            public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                KdsDebugFeaturesFragment.onKlinkProxySwitchChanged(compoundButton, z);
            }
        });
        View findViewById5 = rootView.findViewById(R.id.rn_snapshot_view);
        Intrinsics.o(findViewById5, "view.findViewById(R.id.rn_snapshot_view)");
        KdsDebugItemSwitchView kdsDebugItemSwitchView3 = (KdsDebugItemSwitchView) findViewById5;
        kdsDebugItemSwitchView3.setChecked(KrnDebugStorage.get().isSnapshotEnabled());
        kdsDebugItemSwitchView3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override // android.widget.CompoundButton.OnCheckedChangeListener
            public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                KdsDebugFeaturesFragment.onSnapshotSwitchChanged(compoundButton, z);
            }
        });
    }

    /**
     * Starts DevelopQRCodeActivity through an explicit intent built from the passed context.
     */
    private static final void openQrCodeScanner(Context context, View view) {
        if (PatchProxy.applyVoidTwoRefsWithListener(context, view, null, KdsDebugFeaturesFragment.class, "3")) {
            return;
        }
        Intrinsics.p(context, "$context");
        context.startActivity(new Intent(context, DevelopQRCodeActivity.class));
        PatchProxy.onMethodExit(KdsDebugFeaturesFragment.class, "3");
    }

    /**
     * The EditText is the dialog's only content. The positive button passes that same field and
     * context to jumpToInputScheme, and the negative button only dismisses. Buttons set through
     * AlertDialog.Builder also close the dialog after their handler runs.
     */
    private static final void showSchemeJumpDialog(final Context context, View view) {
        if (PatchProxy.applyVoidTwoRefsWithListener(context, view, null, KdsDebugFeaturesFragment.class, "6")) {
            return;
        }
        Intrinsics.p(context, "$context");
        final EditText editText = new EditText(context);
        editText.setHint("KRN scheme");
        AlertDialog create = new AlertDialog.Builder(context).setTitle("请输入要访问的 KRN Scheme").setView(editText).setPositiveButton("跳转", new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public final void onClick(DialogInterface dialogInterface, int i) {
                KdsDebugFeaturesFragment.jumpToInputScheme(editText, context, dialogInterface, i);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public final void onClick(DialogInterface dialogInterface, int i) {
                KdsDebugFeaturesFragment.dismissDialog(dialogInterface, i);
            }
        }).create();
        Intrinsics.o(create, "Builder(context)\n       \u2026    )\n          .create()");
        create.show();
        PatchProxy.onMethodExit(KdsDebugFeaturesFragment.class, "6");
    }

    /**
     * Reads the field's text at click time, so whatever is typed before pressing the button is
     * what gets used.
     */
    private static final void jumpToInputScheme(EditText editText, Context context, DialogInterface dialogInterface, int i) {
        if (PatchProxy.isSupport2(KdsDebugFeaturesFragment.class, "4") && PatchProxy.applyVoidFourRefsWithListener(editText, context, dialogInterface, i, null, KdsDebugFeaturesFragment.class, "4")) {
            return;
        }
        Intrinsics.p(editText, "$editText");
        Intrinsics.p(context, "$context");
        CharSequence text = editText.getText();
        // Null or empty input shows a toast and returns before the host service is called.
        if (text == null || text.length() == 0) {
            DebugUtilsKt.showShortToast(context, "请输入uri");
            PatchProxy.onMethodExit(KdsDebugFeaturesFragment.class, "4");
            return;
        }
        // Hands the typed text, as a string, to the host plugin data service's handleZxingResult.
        try {
            HostServerProvider.getPluginDataService().handleZxingResult(text.toString());
        } catch (Exception e10) {
            DebugUtilsKt.showShortToast(context, "通过scheme跳转失败, 请确认 scheme 是否正确，详细信息请查看日志");
            KrnLog.w("通过scheme跳转失败", e10);
        }
        PatchProxy.onMethodExit(KdsDebugFeaturesFragment.class, "4");
    }

    private static final void dismissDialog(DialogInterface dialogInterface, int i) {
        if (PatchProxy.applyVoidObjectIntWithListener(KdsDebugFeaturesFragment.class, "5", null, dialogInterface, i)) {
            return;
        }
        // The negative button does nothing beyond closing the dialog; no text is read.
        dialogInterface.dismiss();
        PatchProxy.onMethodExit(KdsDebugFeaturesFragment.class, "5");
    }

    /**
     * Each switch handler ignores the button and writes only the new checked value into its
     * matching KrnDebugStorage flag; for example, turning this switch off calls
     * enablePrerequest(false).
     */
    private static final void onPrerequestSwitchChanged(CompoundButton compoundButton, boolean z10) {
        if (PatchProxy.applyVoidObjectBooleanWithListener(KdsDebugFeaturesFragment.class, "7", null, compoundButton, z10)) {
            return;
        }
        KrnDebugStorage.get().enablePrerequest(z10);
        PatchProxy.onMethodExit(KdsDebugFeaturesFragment.class, "7");
    }

    /**
     * Same pattern as the prerequest handler, for the klink proxy flag.
     */
    private static final void onKlinkProxySwitchChanged(CompoundButton compoundButton, boolean z10) {
        if (PatchProxy.applyVoidObjectBooleanWithListener(KdsDebugFeaturesFragment.class, "8", null, compoundButton, z10)) {
            return;
        }
        KrnDebugStorage.get().enableKlinkProxy(z10);
        PatchProxy.onMethodExit(KdsDebugFeaturesFragment.class, "8");
    }

    /**
     * Same pattern as the prerequest handler, for the snapshot flag.
     */
    private static final void onSnapshotSwitchChanged(CompoundButton compoundButton, boolean z10) {
        if (PatchProxy.applyVoidObjectBooleanWithListener(KdsDebugFeaturesFragment.class, "9", null, compoundButton, z10)) {
            return;
        }
        KrnDebugStorage.get().enableSnapshot(z10);
        PatchProxy.onMethodExit(KdsDebugFeaturesFragment.class, "9");
    }

    @Override
    public void onViewCreated(@NotNull View rootView, @Nullable Bundle bundle) {
        // When PatchProxy handles this call, both the super call and initSettingConfig are
        // skipped.
        if (PatchProxy.applyVoidTwoRefs(rootView, bundle, this, KdsDebugFeaturesFragment.class, "1")) {
            return;
        }
        Intrinsics.p(rootView, "view");
        super.onViewCreated(rootView, bundle);
        // requireContext is safe to call here because onViewCreated runs while the fragment is
        // attached. The listeners hold the resulting context for as long as the views exist.
        Context requireContext = requireContext();
        Intrinsics.o(requireContext, "requireContext()");
        initSettingConfig(rootView, requireContext);
    }
}
