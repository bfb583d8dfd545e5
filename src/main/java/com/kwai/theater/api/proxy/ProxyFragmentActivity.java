/*
 * Defines the concrete activity classes whose behaviour comes from a delegate. Each nested class
 * extends BaseProxyFragmentActivity and overrides getDelegate to return an IFragmentActivityProxy.
 * Every getDelegate first lets PatchProxy answer the call. Only when PatchProxy returns the
 * PatchProxyResult.class sentinel does it fall back to Loader.get().newComponentProxy, passing its
 * own class literal and itself. None of the classes keeps an instance field, and they share no
 * state. Apart from that class literal they are alike, except TubeLandscapeHomeActivityProxy,
 * which also overrides finish to choose a slide animation from the display rotation.
 */
package com.kwai.theater.api.proxy;

import android.content.Context;
import android.view.Surface;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.R;
import com.kwai.theater.api.core.activity.BaseProxyFragmentActivity;
import com.kwai.theater.api.core.activity.IFragmentActivityProxy;
import com.kwai.theater.api.core.constant.TargetApiVersion;
import com.kwai.theater.api.loader.Loader;

/**
 * Holds nothing but nested static classes, so each activity's binary name has the form
 * ProxyFragmentActivity$FragmentActivity1. Any name written outside Java source, such as in a
 * manifest or a reflective lookup, has to use that dollar form.
 */
@Keep
public class ProxyFragmentActivity {

  //Fragment 容器页面 start
  @Keep
  public static class FragmentActivity1 extends BaseProxyFragmentActivity {
    /**
     * Resolves the delegate in two steps, patch first and loader second, so a patch can replace
     * the delegate of this one activity class without the loader being involved.
     */
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // applyOneRefs receives the single argument, the receiver, the declaring class and the
      // method key "1". It returns the PatchProxyResult.class object itself whenever no patch
      // takes over the call.
      Object result = PatchProxy.applyOneRefs(context, this, FragmentActivity1.class, "1");
      // The test compares by identity against that Class object, so any other returned value
      // counts as the patch's answer and ends the method here.
      if (result != PatchProxyResult.class) {
        // The patch's value is cast without an instanceof check. Anything not implementing
        // IFragmentActivityProxy raises ClassCastException at this point.
        return (IFragmentActivityProxy) result;
      }
      // On the fallback path the loader gets this exact class and this activity instance. Its
      // Object result is cast, so a loader answer of another type fails here with
      // ClassCastException.
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(FragmentActivity1.class, this);
    }
  }

  /**
   * A public static nested class, so it has an implicit public no-argument constructor and needs
   * no enclosing instance, which the Android framework requires to create an activity by
   * reflection.
   */
  public static class FragmentActivity2 extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // The class literal here must name this class itself. Copying a sibling's block and leaving
      // its literal would hand PatchProxy and the loader the sibling's class instead of this one.
      Object result = PatchProxy.applyOneRefs(context, this, FragmentActivity2.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(FragmentActivity2.class, this);
    }
  }

  /**
   * The numbered containers share one body. To add another, copy a block and change both class
   * literals together, the PatchProxy one and the Loader one.
   */
  public static class FragmentActivity3 extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      Object result = PatchProxy.applyOneRefs(context, this, FragmentActivity3.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(FragmentActivity3.class, this);
    }
  }

  public static class FragmentActivity4 extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // The key "1" repeats in every getDelegate in this file; only the class literal beside it
      // differs from one activity to the next.
      Object result = PatchProxy.applyOneRefs(context, this, FragmentActivity4.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(FragmentActivity4.class, this);
    }
  }

  public static class FragmentActivity5 extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // Loader.get() is called anew on each fallback rather than stored in a field, so this
      // activity holds no loader reference between calls.
      Object result = PatchProxy.applyOneRefs(context, this, FragmentActivity5.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(FragmentActivity5.class, this);
    }
  }

  public static class FragmentActivity6 extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // If getDelegate is called more than once, each call repeats both steps. Nothing in this
      // class remembers an earlier delegate.
      Object result = PatchProxy.applyOneRefs(context, this, FragmentActivity6.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(FragmentActivity6.class, this);
    }
  }

  @Keep
  public static class FragmentActivity7 extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // The Keep annotation stops code-shrinking tools from removing or renaming this class, so
      // the class object passed below keeps the name written in the source.
      Object result = PatchProxy.applyOneRefs(context, this, FragmentActivity7.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(FragmentActivity7.class, this);
    }
  }

  @Keep
  public static class FragmentActivity8 extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // A patch value returns before Loader.get() is reached, so on that path the loader is never
      // touched for this call.
      Object result = PatchProxy.applyOneRefs(context, this, FragmentActivity8.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(FragmentActivity8.class, this);
    }
  }

  @Keep
  public static class FragmentActivity9 extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // The Context parameter goes only to PatchProxy. The fallback passes the activity itself,
      // not this context, to the loader.
      Object result = PatchProxy.applyOneRefs(context, this, FragmentActivity9.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(FragmentActivity9.class, this);
    }
  }

  @Keep
  public static class FragmentActivity10 extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // Same two-step resolution as FragmentActivity1. Only the class literal, which appears
      // twice, separates this block from the other numbered containers.
      Object result = PatchProxy.applyOneRefs(context, this, FragmentActivity10.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(FragmentActivity10.class, this);
    }
  }

  // splash
  @Keep
  public static class SplashAdActivity extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // Nothing in this method differs from the numbered containers. Whatever is specific to this
      // activity comes from the delegate that is returned.
      Object result = PatchProxy.applyOneRefs(context, this, SplashAdActivity.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(SplashAdActivity.class, this);
    }
  }

  @Keep
  public static class FragmentActivitySingleTop1 extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // The patch lookup and the mapping below both use FragmentActivitySingleTop1.class, as in
      // FragmentActivitySingleTop2.
      Object result = PatchProxy.applyOneRefs(context, this, FragmentActivitySingleTop1.class, "1");
      // Patch and loader never both run for one call: a patch answer returns first, and the loader
      // line is reached only on the sentinel.
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(FragmentActivitySingleTop1.class, this);
    }
  }

  @Keep
  public static class FragmentActivitySingleTop2 extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // The patch lookup and the loader lookup in this method both use this class. A patch and
      // the fallback are therefore keyed alike here.
      Object result = PatchProxy.applyOneRefs(context, this, FragmentActivitySingleTop2.class, "1");
      if (result != PatchProxyResult.class) {
        // The cast is the only check applied to the patch's answer before it is returned as the
        // delegate.
        return (IFragmentActivityProxy) result;
      }
      // the proxy is looked up by this class
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(FragmentActivitySingleTop2.class, this);
    }
  }

  public static class FragmentActivitySingleInstance1 extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // The loader receives this, the instance asking. Two live instances of this class therefore
      // make two separate newComponentProxy calls, each with its own activity.
      Object result = PatchProxy.applyOneRefs(context, this, FragmentActivitySingleInstance1.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(FragmentActivitySingleInstance1.class, this);
    }
  }

  public static class FragmentActivitySingleInstance2 extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // Same body as FragmentActivitySingleInstance1, with this class substituted in both lookups.
      Object result = PatchProxy.applyOneRefs(context, this, FragmentActivitySingleInstance2.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(FragmentActivitySingleInstance2.class, this);
    }
  }

  public static class LandscapeFragmentActivity extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // No orientation is set in this method. Only the class literal and the instance reach the
      // loader, so anything about landscape comes from outside getDelegate.
      Object result = PatchProxy.applyOneRefs(context, this, LandscapeFragmentActivity.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(LandscapeFragmentActivity.class, this);
    }
  }

  public static class LandscapeFragmentActivitySingleTop1 extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // Resolves like LandscapeFragmentActivity. The patch and loader lookups both name this
      // class, not the plain landscape one.
      Object result = PatchProxy.applyOneRefs(context, this, LandscapeFragmentActivitySingleTop1.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(LandscapeFragmentActivitySingleTop1.class, this);
    }
  }

  public static class LandscapeFragmentActivitySingleTop2 extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // Identical to the previous landscape single-top class except for the literal, which must
      // stay in step with the class name on both lines.
      Object result = PatchProxy.applyOneRefs(context, this, LandscapeFragmentActivitySingleTop2.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(LandscapeFragmentActivitySingleTop2.class, this);
    }
  }

  public static class LandscapeFragmentActivitySingleTask1 extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // Same two-step resolution; the returned delegate is what sets this activity apart from its
      // landscape siblings.
      Object result = PatchProxy.applyOneRefs(context, this, LandscapeFragmentActivitySingleTask1.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(LandscapeFragmentActivitySingleTask1.class, this);
    }
  }

  public static class LandscapeFragmentActivitySingleTask2 extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // A second copy of the preceding single-task body, differing only by the class object
      // passed.
      Object result = PatchProxy.applyOneRefs(context, this, LandscapeFragmentActivitySingleTask2.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(LandscapeFragmentActivitySingleTask2.class, this);
    }
  }

  public static class LandscapeFragmentActivitySingleInstance1 extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // Patch check, then loader fallback, with this class as the argument on both lines.
      Object result = PatchProxy.applyOneRefs(context, this, LandscapeFragmentActivitySingleInstance1.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(LandscapeFragmentActivitySingleInstance1.class, this);
    }
  }

  public static class LandscapeFragmentActivitySingleInstance2 extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // Same pattern as LandscapeFragmentActivitySingleInstance1, with this class on both lines.
      Object result = PatchProxy.applyOneRefs(context, this, LandscapeFragmentActivitySingleInstance2.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(LandscapeFragmentActivitySingleInstance2.class, this);
    }
  }

  //Fragment 容器页面 end

  @Keep
  public static class LivePlayActivity extends BaseProxyFragmentActivity {

    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // The first class after the container group, yet its getDelegate is the same two-step
      // lookup; only its class literal is new.
      Object result = PatchProxy.applyOneRefs(context, this, LivePlayActivity.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(LivePlayActivity.class, this);
    }
  }

  @Keep
  public static class VideoPreviewActivityProxy extends BaseProxyFragmentActivity {

    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // The patch gets first refusal on the delegate, then the loader is asked with
      // VideoPreviewActivityProxy.class and this activity.
      Object result = PatchProxy.applyOneRefs(context, this, VideoPreviewActivityProxy.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(VideoPreviewActivityProxy.class, this);
    }
  }

  @Keep
  public static class MediaPickerActivityProxy extends BaseProxyFragmentActivity {

    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // The loader's answer is cast directly, so a result of the wrong type surfaces as
      // ClassCastException in this method.
      Object result = PatchProxy.applyOneRefs(context, this, MediaPickerActivityProxy.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(MediaPickerActivityProxy.class, this);
    }
  }

  @Keep
  public static class RewardAdVideoActivityProxy extends BaseProxyFragmentActivity {

    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // No extra overrides beyond getDelegate, so every other activity callback comes from
      // BaseProxyFragmentActivity.
      Object result = PatchProxy.applyOneRefs(context, this, RewardAdVideoActivityProxy.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(RewardAdVideoActivityProxy.class, this);
    }
  }

  @Keep
  public static class NovelTagActivityProxy extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // Copy of the common body; both class literals name NovelTagActivityProxy.
      Object result = PatchProxy.applyOneRefs(context, this, NovelTagActivityProxy.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(NovelTagActivityProxy.class, this);
    }
  }

  @Keep
  public static class NovelRankingActivityProxy extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // As in the other classes, the patch key is "1" and the declaring class argument is this
      // class.
      Object result = PatchProxy.applyOneRefs(context, this, NovelRankingActivityProxy.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(NovelRankingActivityProxy.class, this);
    }
  }

  @Keep
  public static class NovelReaderMoreSettingActivityProxy extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // Both lookups name this class, so any patch for this activity's delegate must be registered
      // against it.
      Object result = PatchProxy.applyOneRefs(context, this, NovelReaderMoreSettingActivityProxy.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(NovelReaderMoreSettingActivityProxy.class, this);
    }
  }

  @Keep
  public static class NovelClassifyActivityProxy extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // The same two-step resolution, with this class as the key on both lines.
      Object result = PatchProxy.applyOneRefs(context, this, NovelClassifyActivityProxy.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(NovelClassifyActivityProxy.class, this);
    }
  }

  @Keep
  public static class TransactionsActivityProxy extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // The patch step comes before the loader step, so a patch can supply a delegate even where
      // the loader would not.
      Object result = PatchProxy.applyOneRefs(context, this, TransactionsActivityProxy.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(TransactionsActivityProxy.class, this);
    }
  }

  @Keep
  public static class LogoffsActivityProxy extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // Both lines pass LogoffsActivityProxy.class; changing the class name means changing both
      // literals.
      Object result = PatchProxy.applyOneRefs(context, this, LogoffsActivityProxy.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(LogoffsActivityProxy.class, this);
    }
  }

  @Keep
  public static class BindPhoneActivityProxy extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // Same lookup pattern; the Context argument is forwarded only to the patch check.
      Object result = PatchProxy.applyOneRefs(context, this, BindPhoneActivityProxy.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(BindPhoneActivityProxy.class, this);
    }
  }

  @Keep
  public static class PhoneLoginActivityProxy extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // The loader sees the activity instance and class, nothing from the Context parameter.
      Object result = PatchProxy.applyOneRefs(context, this, PhoneLoginActivityProxy.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(PhoneLoginActivityProxy.class, this);
    }
  }

  @Keep
  public static class KwaiLoginActivityProxy extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // The common body; the two class literals here must name this class.
      Object result = PatchProxy.applyOneRefs(context, this, KwaiLoginActivityProxy.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(KwaiLoginActivityProxy.class, this);
    }
  }

  @Keep
  public static class AboutUsActivityProxy extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // Same two-step resolution, with no other overridden callbacks in this class.
      Object result = PatchProxy.applyOneRefs(context, this, AboutUsActivityProxy.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(AboutUsActivityProxy.class, this);
    }
  }

  @Keep
  public static class AdWebViewActivityProxy extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // Patch first, loader second, both keyed with this class.
      Object result = PatchProxy.applyOneRefs(context, this, AdWebViewActivityProxy.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(AdWebViewActivityProxy.class, this);
    }
  }

  @Keep
  public static class WebViewContainerActivity extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // Mirrors AdWebViewActivityProxy with its own class literal; the two are separate activity
      // classes with separate lookups.
      Object result = PatchProxy.applyOneRefs(context, this, WebViewContainerActivity.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(WebViewContainerActivity.class, this);
    }
  }

  @Keep
  public static class KSKCMPActivityProxy extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // The common two-step body, with KSKCMPActivityProxy.class passed on both lines.
      Object result = PatchProxy.applyOneRefs(context, this, KSKCMPActivityProxy.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(KSKCMPActivityProxy.class, this);
    }
  }

  @Keep
  public static class KSTKActivityProxy extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // The same body again; only the class argument changes from its neighbour.
      Object result = PatchProxy.applyOneRefs(context, this, KSTKActivityProxy.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(KSTKActivityProxy.class, this);
    }
  }

  @Keep
  public static class WelfareActivityProxy extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // The delegate comes from the patch when one answers, otherwise from the loader.
      Object result = PatchProxy.applyOneRefs(context, this, WelfareActivityProxy.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(WelfareActivityProxy.class, this);
    }
  }

  @Keep
  public static class AccountActivityProxy extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // Both calls name this class; a mismatch between them would split patch and loader across
      // two classes.
      Object result = PatchProxy.applyOneRefs(context, this, AccountActivityProxy.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(AccountActivityProxy.class, this);
    }
  }

  /**
   * This is the only class in the file carrying TargetApiVersion. Its getDelegate resolves exactly
   * like the others.
   */
  @TargetApiVersion(22)
  @Keep
  public static class CsjMerchantActivityProxy extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      Object result = PatchProxy.applyOneRefs(context, this, CsjMerchantActivityProxy.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(CsjMerchantActivityProxy.class, this);
    }
  }

  @Keep
  public static class SettingsActivityProxy extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // Standard two-step resolution; no other callback is overridden.
      Object result = PatchProxy.applyOneRefs(context, this, SettingsActivityProxy.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(SettingsActivityProxy.class, this);
    }
  }

  @Keep
  public static class HistoryAndLikeDetailActivityProxy extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // Both lookups use HistoryAndLikeDetailActivityProxy.class.
      Object result = PatchProxy.applyOneRefs(context, this, HistoryAndLikeDetailActivityProxy.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(HistoryAndLikeDetailActivityProxy.class, this);
    }
  }

  @Keep
  public static class SearchActivityProxy extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // The common delegate lookup, with this class on both lines.
      Object result = PatchProxy.applyOneRefs(context, this, SearchActivityProxy.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(SearchActivityProxy.class, this);
    }
  }

  @Keep
  public static class TubeEpisodeHomeActivityProxy extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // Plain counterpart of the transparent variant below. Its getDelegate differs from that one
      // only in the class passed.
      Object result = PatchProxy.applyOneRefs(context, this, TubeEpisodeHomeActivityProxy.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(TubeEpisodeHomeActivityProxy.class, this);
    }
  }

  /**
   * The drama episode home over a see-through window (SlideDetailHomeActivity chooses it for a
   * transparent entry).
   */
  @Keep
  public static class TubeEpisodeHomeTransparentActivityProxy extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // Both the patch and the loader lookups use the transparent variant's own class, not
      // TubeEpisodeHomeActivityProxy.class.
      Object result = PatchProxy.applyOneRefs(context, this, TubeEpisodeHomeTransparentActivityProxy.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(TubeEpisodeHomeTransparentActivityProxy.class, this);
    }
  }

  @Keep
  public static class TubeLandscapeHomeActivityProxy extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // The delegate lookup matches the other classes; this class differs only by also overriding
      // finish below.
      Object result = PatchProxy.applyOneRefs(context, this, TubeLandscapeHomeActivityProxy.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(TubeLandscapeHomeActivityProxy.class, this);
    }

    /**
     * Finishes the activity with a slide chosen from the current display rotation, unless a patch
     * takes the whole call.
     */
    @Override
    public void finish() {
      // applyVoid returns true when a patch has handled the call. Key "2" keeps this method apart
      // from getDelegate's key "1" in the same class, and when applyVoid returns true neither
      // super.finish nor the transition runs.
      if (PatchProxy.applyVoid(this, TubeLandscapeHomeActivityProxy.class, "2")) {
        return;
      }
      // The activity is finished first because overridePendingTransition only takes effect when
      // called right after finish. The two calls must stay in this order.
      super.finish();
      // Only ROTATION_270 takes the first branch; ROTATION_0, ROTATION_90 and ROTATION_180 all
      // fall to the else branch.
      if (getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_270) {
        // For example, when getRotation() returns ROTATION_270, the incoming screen enters from
        // the left and this one leaves to the right.
        overridePendingTransition(
                R.anim.anim_enter_from_left, R.anim.anim_exit_to_right);
      } else {
        // Every other rotation, including the natural ROTATION_0, slides the other way: the
        // incoming screen enters from the right and this one exits to the left.
        overridePendingTransition(
                R.anim.anim_enter_from_right, R.anim.anim_exit_to_left);
      }
    }
  }

  public static class InstallPermissionActivity extends BaseProxyFragmentActivity {
    public static final int INSTALL_PERMISSION_CODE = 0;

    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // A public static field sits beside getDelegate, but the delegate lookup itself is the
      // common two-step body.
      Object result = PatchProxy.applyOneRefs(context, this, InstallPermissionActivity.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(InstallPermissionActivity.class, this);
    }
  }

  @Keep
  public static class QRDataSolveActivityProxy extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // Same resolution, with QRDataSolveActivityProxy.class passed to both PatchProxy and the
      // loader.
      Object result = PatchProxy.applyOneRefs(context, this, QRDataSolveActivityProxy.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(QRDataSolveActivityProxy.class, this);
    }
  }

  // 开发者选项
  @Keep
  public static class DeveloperConfigActivityProxy extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // The common two-step lookup; any developer-option behaviour comes from the delegate, not
      // from this class.
      Object result = PatchProxy.applyOneRefs(context, this, DeveloperConfigActivityProxy.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(DeveloperConfigActivityProxy.class, this);
    }
  }

  @Keep
  public static class ReaderActivityProxy extends BaseProxyFragmentActivity {
    @Override
    @NonNull
    public IFragmentActivityProxy getDelegate(Context context) {
      // The last class follows the same rule as all before it: keep both class literals naming
      // this class when editing.
      Object result = PatchProxy.applyOneRefs(context, this, ReaderActivityProxy.class, "1");
      if (result != PatchProxyResult.class) {
        return (IFragmentActivityProxy) result;
      }
      return (IFragmentActivityProxy) Loader.get().newComponentProxy(ReaderActivityProxy.class, this);
    }
  }
}
