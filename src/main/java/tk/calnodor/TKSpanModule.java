/*
 * Exposes a SpanBuilder to script as "TKSpan": addSpan stores spans in one builder kept for the
 * module's lifetime, and buildSpanText later renders text on a TextView with every span added so
 * far.
 */
package tk.calnodor;

import android.widget.TextView;

import base.BaseNativeModule;

import com.kuaishou.tk.export.NativeModuleInitParams;
import com.tk.annotation.TK_EXPORT_CLASS;
import com.tk.annotation.TK_EXPORT_METHOD;
import com.tkruntime.v8.V8Object;

@TK_EXPORT_CLASS("TKSpan")
public class TKSpanModule extends BaseNativeModule {
  private final SpanBuilder spanBuilder;

  public TKSpanModule(NativeModuleInitParams params) {
    super(params);
    spanBuilder = new SpanBuilder(getTKContext().getContext(), G());
  }

  @TK_EXPORT_METHOD("addSpan")
  public void addSpan(V8Object spanObj) {
    spanBuilder.addSpan(F(spanObj));
  }

  public CharSequence buildSpanText(String text, TextView textView) {
    return spanBuilder.build(text, textView, H());
  }

  @Override
  public void unRetainAllJsObj() {
    super.unRetainAllJsObj();
    // The builder is released after the base class's own cleanup, so its spans are dropped
    // together with the retained script objects.
    spanBuilder.release();
  }
}
