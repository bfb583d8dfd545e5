package com.kwai.middleware.azeroth.logger;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.Azeroth2;
import com.kwai.middleware.azeroth.utils.JsonUtils;

/**
 * The log calls of a web or KRN page: {@link #handleJSInterfaceParams} takes
 * {@code {"type": <call>, "data": {...}}}, builds the event that the call names from the data and
 * hands it to the host's log pipe ({@link IKwaiLogger}); the entry tag calls go to
 * {@link JsBridgeEntryTagHelper}. A malformed call is dropped, or rethrown when the logger was made
 * to throw.
 */
public class JsBridgeLogger {
  private static final String DEFAULT_CONTAINER = "H5";

  private final boolean mThrowException;
  private final String mContainer;
  private final JsBridgeEntryTagHelper mEntryTagHelper;

  public JsBridgeLogger(boolean throwException) {
    this(throwException, DEFAULT_CONTAINER);
  }

  public JsBridgeLogger(boolean throwException, String container) {
    mThrowException = throwException;
    mContainer = container;
    mEntryTagHelper = new JsBridgeEntryTagHelper(throwException, container);
  }

  public void handleJSInterfaceParams(String params) {
    try {
      JsonObject call = JsonUtils.JSON_PARSER.parse(params).getAsJsonObject();
      String type = JsonUtils.optString(call, "type", "");
      JsonElement dataElement = JsonUtils.optElement(call, "data");
      JsonObject data = dataElement != null && dataElement.isJsonObject()
          ? dataElement.getAsJsonObject() : new JsonObject();
      switch (type) {
        case "addCustomEvent":
          logger().addCustomEvent(fill(CustomEvent.builder(), data).build());
          break;
        case "addCustomStatEvent":
          logger().addCustomStatEvent(fill(CustomStatEvent.builder(), data).build());
          break;
        case "addCustomProtoEvent":
          logger().addCustomProtoEvent(CustomProtoEvent.builder()
              .eventId(JsonUtils.optString(data, "eventId", ""))
              .type(JsonUtils.optString(data, "type", ""))
              .payload(JsonUtils.optString(data, "payload", ""))
              .commonParams(buildCommonParams(data))
              .build());
          break;
        case "setPendingEntryTag":
        case "consumeEntryTag":
        case "clearEntryTag":
        case "getEntryTags":
          mEntryTagHelper.handleJSInterfaceParams(null, params);
          break;
        default:
          throw new IllegalArgumentException("no log call named " + type);
      }
    } catch (RuntimeException e) {
      Azeroth2.INSTANCE.getDebugger().e(e);
      if (mThrowException) {
        throw e;
      }
    }
  }

  private <B extends CustomEventBase.BaseBuilder<B, E>, E extends CustomEventBase> B fill(
      B builder, JsonObject data) {
    return builder.eventId(JsonUtils.optString(data, "eventId", ""))
        .key(JsonUtils.optString(data, "key", ""))
        .value(JsonUtils.optStringEvenIfNotPrimitive(data, "value", ""))
        .biz(JsonUtils.optString(data, "biz", ""))
        .commonParams(buildCommonParams(data));
  }

  private CommonParams buildCommonParams(JsonObject data) {
    return CommonParams.builder()
        .sdkName(JsonUtils.optString(data, "serviceName", ""))
        .subBiz(JsonUtils.optString(data, "subBiz", ""))
        .needEncrypt(JsonUtils.optBoolean(data, "needEncrypt", false))
        .realtime(JsonUtils.optBoolean(data, "realtime", false))
        .container(JsonUtils.optString(data, "container", mContainer))
        .build();
  }

  private static IKwaiLogger logger() {
    IKwaiLogger logger = Azeroth.get().getLogger();
    if (logger == null) {
      throw new IllegalStateException("the host has handed in no logger");
    }
    return logger;
  }

  /**
   * The page a call names under "urlPage" (its page2 name when it has one), or null when the call
   * names none.
   */
  @Nullable
  public static PageTag buildPageTag(@Nullable Activity activity, @Nullable JsonObject params) {
    JsonElement element = params == null ? null : JsonUtils.optElement(params, "urlPage");
    if (element == null || !element.isJsonObject()) {
      return null;
    }
    JsonObject urlPage = element.getAsJsonObject();
    String name = JsonUtils.optString(urlPage, "page2", "");
    if (TextUtils.isEmpty(name)) {
      name = JsonUtils.optString(urlPage, "page", "");
    }
    return PageTag.builder()
        .pageName(name)
        .pageIdentity(JsonUtils.optString(urlPage, "identity", ""))
        .coPage(JsonUtils.optBoolean(urlPage, "coPage", false))
        .category(JsonUtils.optString(urlPage, "category", "APP"))
        .pageType(JsonUtils.optString(urlPage, "pageType", ""))
        .pageParams(JsonUtils.optStringEvenIfNotPrimitive(urlPage, "params", ""))
        .pageContainer(JsonUtils.optString(params, "container", DEFAULT_CONTAINER))
        .build(activity);
  }
}
