package com.kwai.theater;

import android.content.Context;
import android.view.View;

import com.kwad.components.offline.api.tk.PreloadCallback;
import com.kwad.components.offline.api.tk.model.StyleTemplate;
import com.kwad.sdk.components.WebCardHandlerRegistry;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwad.sdk.core.webview.jsbridge.JsCallback;
import com.kwad.sdk.core.webview.jsbridge.JsHandler;
import com.kwai.theater.component.base.core.offline.api.tk.TachikomaComponents;
import com.kwai.theater.framework.core.components.DefaultComponents;
import com.kwai.theater.framework.core.json.IJsonParse;
import com.kwai.theater.framework.core.json.JsonSerializable;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The TK engine's side for the job tests (the build's engine stand-in renders no card): renders
 * each card as the view its function makes (a plain view by default) and keeps the last card's
 * template id, env, handler registry and view.
 */
public class CardEngine extends DefaultComponents implements TachikomaComponents {
    public String templateId;
    public Map<String, Object> env;
    public WebCardHandlerRegistry registry;
    public View card;
    private final Function<Context, View> mCards;

    public CardEngine() {
        this(View::new);
    }

    public CardEngine(Function<Context, View> cards) {
        mCards = cards;
    }

    @Override
    public Class getComponentsType() {
        return TachikomaComponents.class;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void preloadTemplates(Context context, List<StyleTemplate> templates, PreloadCallback callback) {
    }

    @Override
    public View createView(Context context, String templateId, Map<String, Object> env, WebCardHandlerRegistry registry) {
        this.templateId = templateId;
        this.env = env;
        this.registry = registry;
        card = mCards.apply(context);
        return card;
    }

    /** What the card's script does: calls a native handler by its key; results reach the list. */
    public void call(String key, String params, List<String> results) throws Exception {
        Field field = registry.getClass().getDeclaredField("mHandlers");
        field.setAccessible(true);
        Object handler = ((Map<?, ?>) field.get(registry)).get(key);
        if (handler instanceof JsHandler) {
            ((JsHandler) handler).handleJsCall(params, new JsCallback() {
                @Override
                public void onSuccess(IJsonParse result) {
                    results.add(result == null ? null : result.toJson().toString());
                }

                @Override
                public void onError(int code, String msg) {
                }
            });
            return;
        }
        ((JsBridgeHandler) handler).handle(params, new JsBridgeCallback() {
            @Override
            public void onSuccess(JsonSerializable result) {
                results.add(result == null ? null : result.toJson().toString());
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }
}
