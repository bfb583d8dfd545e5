/*
 * Hosts one KCMP page inside an Android activity that is reached through a proxy activity class.
 * Companion.launch registers that mapping, puts the page name and JSON page data into the intent,
 * and starts the proxy. onCreate reads those extras back, builds a ContextCodeHandler for the page
 * and binds it to the layout's container. The handler is kept in a field and driven by the resume,
 * pause and destroy callbacks. Each method first offers the call to PatchProxy and returns early
 * when a replacement handled it.
 */
package com.kwai.theater.component.kcmp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.kwai.kmp.sdk.kcmp.mvvm.BaseCallerContext;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.kcmp.codehandler.ContextCodeHandler;
import com.kwai.theater.component.kmp.R;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.core.service.SDKProxy;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class KCMPActivity extends BaseKSFragmentActivity {

    /**
     * Static holder for the launch helpers, so callers use KCMPActivity.Companion.launch without
     * an instance.
     */
    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * Page name from the launch intent; null when the extra was absent.
     */
    @Nullable
    private String kcmpPageName;

    @Nullable
    private String kcmpPageData;

    /**
     * Created in onCreate and used by the lifecycle callbacks. It stays null if onCreate returned
     * early through the patch check, which is why every use checks for null.
     */
    @Nullable
    private ContextCodeHandler contextCodeHandler;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Public constructor with a marker argument that only delegates to the private one; the
         * static Companion field is built through it.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Must run before the proxy activity is started, which is why launch calls it on every
         * launch.
         */
        public final void init() {
            if (PatchProxy.applyVoid(this, Companion.class, "1")) {
                return;
            }
            // Registers this activity as the implementation behind the proxy activity
            SDKProxy.putComponentProxy(ProxyFragmentActivity.KSKCMPActivityProxy.class, KCMPActivity.class);
        }

        public final void launch(@NotNull Context context, @NotNull String pageName, @NotNull JSONObject pageData) {
            if (PatchProxy.applyVoidThreeRefs(context, pageName, pageData, this, Companion.class, "2")) {
                return;
            }
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(pageName, "pageName");
            Intrinsics.checkNotNullParameter(pageData, "pageData");
            // Registers the proxy mapping before the intent targets the proxy class, so the proxy
            // can resolve to this activity.
            init();
            Intent intent = new Intent(context, ProxyFragmentActivity.KSKCMPActivityProxy.class);
            // NEW_TASK lets this start from a context that is not an activity, such as the
            // application context, where Android requires the flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // These extra keys must match the ones read in onCreate. The JSON object travels as
            // its string form, e.g. {"id":1} arrives as the text {"id":1}.
            intent.putExtra("pageName", pageName);
            intent.putExtra("pageData", pageData.toString());
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.applyVoidOneRefs(bundle, this, KCMPActivity.class, "1")) {
            return;
        }
        super.onCreate(bundle);
        // The layout must be set before findViewById below, otherwise the container lookup returns
        // null.
        setContentView(R.layout.ksad_kcmp_page);
        this.kcmpPageName = getIntent().getStringExtra("pageName");
        this.kcmpPageData = getIntent().getStringExtra("pageData");
        Context mContext = this.mContext;
        Intrinsics.checkNotNullExpressionValue(mContext, "this.mContext");
        // Falls back to the router page when no page name was passed
        String pageName = this.kcmpPageName;
        if (pageName == null) {
            pageName = "router";
        }
        // Built from the activity context and the resolved page name; e.g. a launch with no
        // pageName extra builds the "router" page.
        this.contextCodeHandler = new ContextCodeHandler(mContext, pageName, false, 4, null);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.ksad_kcmp_container);
        // Without a patch this is an empty map, so bindView gets no extra page parameters.
        Map<String, String> createVideoPageData = createVideoPageData();
        BaseCallerContext baseCallerContext = new BaseCallerContext();
        ContextCodeHandler contextCodeHandler = this.contextCodeHandler;
        if (contextCodeHandler != null) {
            Intrinsics.checkNotNullExpressionValue(frameLayout, "container");
            // Binding happens once per onCreate, and the handler renders into the container from
            // the ksad_kcmp_page layout.
            contextCodeHandler.bindView(frameLayout, baseCallerContext, createVideoPageData);
        }
    }

    /**
     * Returns the patched result when there is one, otherwise a new empty mutable map on each
     * call.
     */
    private final Map<String, String> createVideoPageData() {
        Object result = PatchProxy.apply(this, KCMPActivity.class, "2");
        if (result != PatchProxyResult.class) {
            return (Map) result;
        }
        return new HashMap();
    }

    @Override
    public void onResume() {
        if (PatchProxy.applyVoid(this, KCMPActivity.class, "3")) {
            return;
        }
        // super runs first in each lifecycle callback and the handler is told afterwards, so the
        // page sees resume only after the activity has resumed.
        super.onResume();
        ContextCodeHandler contextCodeHandler = this.contextCodeHandler;
        if (contextCodeHandler != null) {
            contextCodeHandler.onResume();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.applyVoid(this, KCMPActivity.class, "4")) {
            return;
        }
        super.onPause();
        ContextCodeHandler contextCodeHandler = this.contextCodeHandler;
        if (contextCodeHandler != null) {
            contextCodeHandler.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.applyVoid(this, KCMPActivity.class, "5")) {
            return;
        }
        // The handler's onDestroy runs after the activity's own teardown; the field is not cleared
        // afterwards.
        super.onDestroy();
        ContextCodeHandler contextCodeHandler = this.contextCodeHandler;
        if (contextCodeHandler != null) {
            contextCodeHandler.onDestroy();
        }
    }

    @Override
    @NotNull
    public String getPageName() {
        // Fixed name reported to the base activity, whichever KCMP page is shown.
        return "KCMPActivity";
    }
}
