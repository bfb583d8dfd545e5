/*
 * Turns each scroll callback into a JSON string and hands it to the inherited emit method under an
 * event name. Every handler follows the same path: ask PatchProxy whether to stop early, copy the
 * event's offsets and content size into a JSONObject with both velocities fixed at zero, serialize
 * it, then emit. Six handlers rethrow JSONException unchecked through sneakyThrow, while
 * onScrollEnd declares it instead.
 */
package com.kwai.kcmp.component.kwui.android.component.scroller;

import android.annotation.SuppressLint;

import com.kwai.kcmp.component.kwui.android.component.base.event.KWUIEventEmitter;
import com.kwai.robust.PatchProxy;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public final class KWUIScrollEventEmitter extends KWUIEventEmitter implements IKWUIScrollEventEmitter {

  @NotNull
  public static final KWUIScrollEventEmitter.Companion Companion = new KWUIScrollEventEmitter.Companion();
  @NotNull
  private static final String TAG = "KWUIScrollEventEmitter";

  /**
   * Example: an event with offset (0, 120) and content 360 by 2000 emits offsetX 0, offsetY 120,
   * contentSizeWidth 360, contentSizeHeight 2000, velocityX 0 and velocityY 0.
   */
  @Override
  public void onDragBegin(@NotNull OnDragBeginEvent event) {
    try {
      // When PatchProxy.applyVoidOneRefs returns true, the handler ends here, so no JSON is built
      // and nothing is emitted. Each handler passes its own key, "1" through "7".
      if (PatchProxy.applyVoidOneRefs(event,this,KWUIScrollEventEmitter.class,"1")){
        return;
      }
      JSONObject jsonObject = new JSONObject();
      // Boxed Float values go through JSONObject.put(String, Object), which rejects NaN or
      // infinite numbers with JSONException, so a NaN offset ends the handler before anything is
      // emitted.
      jsonObject.put("offsetX", Float.valueOf(event.getOffsetX()));
      jsonObject.put("offsetY", Float.valueOf(event.getOffsetY()));
      // The payload keys are contentSizeWidth and contentSizeHeight, not the contentWidth and
      // contentHeight names that the event classes give their fields for Gson.
      jsonObject.put("contentSizeWidth", Float.valueOf(event.getContentWidth()));
      jsonObject.put("contentSizeHeight", Float.valueOf(event.getContentHeight()));
      // The event objects carry no velocity, so both velocity keys are 0.0 in every payload.
      jsonObject.put("velocityX", (double)0.0F);
      jsonObject.put("velocityY", (double)0.0F);
      String jsonString = jsonObject.toString();
      this.emit("onDragBegin", jsonString);
    } catch (JSONException e) {
      // sneakyThrow never returns. The throw keyword only satisfies the compiler, and the original
      // JSONException leaves this method as it was thrown.
      throw sneakyThrow(e);
    }
  }

  @Override
  public void onDragEnd(@NotNull OnDragEndEvent event) {
    try {
      if(PatchProxy.applyVoidOneRefs(event,this,KWUIScrollEventEmitter.class,"2")){
        return;
      }
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("offsetX", Float.valueOf(event.getOffsetX()));
      jsonObject.put("offsetY", Float.valueOf(event.getOffsetY()));
      jsonObject.put("contentSizeWidth", Float.valueOf(event.getContentWidth()));
      jsonObject.put("contentSizeHeight", Float.valueOf(event.getContentHeight()));
      jsonObject.put("velocityX", (double)0.0F);
      jsonObject.put("velocityY", (double)0.0F);
      String jsonString = jsonObject.toString();
      this.emit("onDragEnd", jsonString);
    } catch (JSONException e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public void onContentSizeChange(@NotNull OnContentSizeChangeEvent event) {
    try {
      if(PatchProxy.applyVoidOneRefs(event,this,KWUIScrollEventEmitter.class,"3")){
        return;
      }
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("offsetX", Float.valueOf(event.getOffsetX()));
      jsonObject.put("offsetY", Float.valueOf(event.getOffsetY()));
      jsonObject.put("contentSizeWidth", Float.valueOf(event.getContentWidth()));
      jsonObject.put("contentSizeHeight", Float.valueOf(event.getContentHeight()));
      jsonObject.put("velocityX", (double)0.0F);
      jsonObject.put("velocityY", (double)0.0F);
      String jsonString = jsonObject.toString();
      // The emitted name is onContentSizeChanged, with a trailing d, unlike this method's name, so
      // listeners must match that exact string.
      this.emit("onContentSizeChanged", jsonString);
    } catch (JSONException e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public void onMomentumScrollEnd(@NotNull OnMomentumScrollEndEvent event) {
    try {
      if(PatchProxy.applyVoidOneRefs(event,this,KWUIScrollEventEmitter.class,"4")){
        return;
      }
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("offsetX", Float.valueOf(event.getOffsetX()));
      jsonObject.put("offsetY", Float.valueOf(event.getOffsetY()));
      jsonObject.put("contentSizeWidth", Float.valueOf(event.getContentWidth()));
      jsonObject.put("contentSizeHeight", Float.valueOf(event.getContentHeight()));
      jsonObject.put("velocityX", (double)0.0F);
      jsonObject.put("velocityY", (double)0.0F);
      String jsonString = jsonObject.toString();
      this.emit("onMomentumScrollEnd", jsonString);
    } catch (JSONException e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public void onScroll(@NotNull OnScrollEvent event) {
    try {
      if(PatchProxy.applyVoidOneRefs(event,this,KWUIScrollEventEmitter.class,"5")){
        return;
      }
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("offsetX", Float.valueOf(event.getOffsetX()));
      jsonObject.put("offsetY", Float.valueOf(event.getOffsetY()));
      jsonObject.put("contentSizeWidth", Float.valueOf(event.getContentWidth()));
      jsonObject.put("contentSizeHeight", Float.valueOf(event.getContentHeight()));
      jsonObject.put("velocityX", (double)0.0F);
      jsonObject.put("velocityY", (double)0.0F);
      String jsonString = jsonObject.toString();
      this.emit("onScroll", jsonString);
    } catch (JSONException e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public void onMomentumScrollBegin(@NotNull OnMomentumScrollBeginEvent event) {
    try {
      if(PatchProxy.applyVoidOneRefs(event,this,KWUIScrollEventEmitter.class,"6")){
        return;
      }
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("offsetX", Float.valueOf(event.getOffsetX()));
      jsonObject.put("offsetY", Float.valueOf(event.getOffsetY()));
      jsonObject.put("contentSizeWidth", Float.valueOf(event.getContentWidth()));
      jsonObject.put("contentSizeHeight", Float.valueOf(event.getContentHeight()));
      jsonObject.put("velocityX", (double)0.0F);
      jsonObject.put("velocityY", (double)0.0F);
      String jsonString = jsonObject.toString();
      this.emit("onMomentumScrollBegin", jsonString);
    } catch (JSONException e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Unlike the other six handlers, this one has no try block, so a JSONException from put reaches
   * the caller as a checked exception.
   */
  @Override
  public void onScrollEnd(
          @NotNull OnScrollEndEvent event) throws JSONException {
    if(PatchProxy.applyVoidOneRefs(event,this,KWUIScrollEventEmitter.class,"7")) {
      return;
    }
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("offsetX", Float.valueOf(event.getOffsetX()));
    jsonObject.put("offsetY", Float.valueOf(event.getOffsetY()));
    jsonObject.put("contentSizeWidth", Float.valueOf(event.getContentWidth()));
    jsonObject.put("contentSizeHeight", Float.valueOf(event.getContentHeight()));
    jsonObject.put("velocityX", (double)0.0F);
    jsonObject.put("velocityY", (double)0.0F);
    String jsonString = jsonObject.toString();
    this.emit("onScrollEnd", jsonString);
  }

  /**
   * Takes the owning KWUIScrollProps and passes it to the KWUIEventEmitter constructor.
   */
  public KWUIScrollEventEmitter(@NotNull KWUIScrollProps ownerProps) {
    super(ownerProps);
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at each call site and erased at run time, so the cast does
    // nothing and the real checked exception is thrown as it is.
    throw (T) thrown;
  }

  /**
   * Has only a private constructor and no members. The static Companion field holds its single
   * instance, created when the class loads.
   */
  public static final class Companion {
    private Companion() {
    }
  }

}
