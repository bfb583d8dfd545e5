/*
 * Negotiates a streaming manifest against the device's decode limits. A JSON manifest is parsed,
 * optionally pre-filtered and pruned of unplayable adaptation sets, then cut down to one codec
 * (hevc or avc) and to the representations whose pixel count fits a chosen limit. A shared
 * singleton holds the pre-filter, hardware-decode flag and resolution-class limits; the setters
 * write these and every negotiation call reads them, so the setters should run before negotiating.
 * The public overloads return the rewritten manifest string paired with the pixel limit used, or
 * null when parsing or pruning fails.
 */
package com.kwai.video.wayne.extend;

import android.text.TextUtils;
import android.util.Pair;

import com.kwai.video.player.mid.manifest.FullManifestPreFilter;
import com.kwai.video.player.mid.manifest.v2.Adaptation;
import com.kwai.video.player.mid.manifest.v2.KwaiManifest;
import com.kwai.video.player.mid.manifest.v2.Representation;
import com.kwai.video.wayne.extend.config.PlayResClassConfig;
import com.kwai.video.wayne.player.util.DebugLog;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class FullManifestAdapt {
  /**
   * Pixel count (921600) used in place of a codec's minimum resolution when the manifest has no
   * set for that codec.
   */
  private static final int DEFAULT_MAX_DECODE_RES = 1280 * 720;
  private static final String TAG = "FullManifestAdapt";

  private FullManifestPreFilter mFullManifestPreFilter;
  private boolean enableHWDecode = false;
  private PlayResClassConfig mResClassConfig = new PlayResClassConfig();
  private boolean adaptEnable = false;

  public static class Holder {
    /**
     * Created when Holder is first initialized, which happens on the first getInstance call.
     */
    private static FullManifestAdapt sFullManifestAdapt = new FullManifestAdapt();

    private Holder() {
    }
  }

  public static FullManifestAdapt getInstance() {
    return Holder.sFullManifestAdapt;
  }

  public void setFullManifestPreFilter(FullManifestPreFilter mFullManifestPreFilter) {
    this.mFullManifestPreFilter = mFullManifestPreFilter;
  }

  public void updateResClassConfig(PlayResClassConfig mResClassConfig) {
    this.mResClassConfig = mResClassConfig;
  }

  public void enableHWDecode(boolean enable) {
    this.enableHWDecode = enable;
  }

  /**
   * Prunes sets in place and returns the same manifest object, stopping as soon as only one set is
   * left.
   */
  private KwaiManifest preCheckManifest(KwaiManifest kwaiManifest) {
    Iterator<Adaptation> adaptationIterator = kwaiManifest.mAdaptationSet.iterator();
    label:while (adaptationIterator.hasNext()) {
      Adaptation adaptation = adaptationIterator.next();
      if (adaptation.mRepresentation == null) {
        continue;
      }
      // An empty representation list removes that set and ends the whole scan, so sets after it
      // are not checked.
      if (adaptation.mRepresentation.isEmpty()) {
        kwaiManifest.mAdaptationSet.remove(adaptation);
        break;
      } else if (kwaiManifest.mAdaptationSet.size() <= 1) {
        break;
      }
      Iterator<Representation> iterator = adaptation.mRepresentation.iterator();
      while (iterator.hasNext()) {
        Representation representation = iterator.next();
        // A representation with neither a main URL nor any backup URL removes its whole set.
        if (TextUtils.isEmpty(representation.mMailUrl)
          && (representation.mBackupUrls == null || representation.mBackupUrls.isEmpty())) {
          kwaiManifest.mAdaptationSet.remove(adaptation);
        }
        // Checked after each representation, so the scan stops once a single set remains, even if
        // that set has no URL.
        if (kwaiManifest.mAdaptationSet.size() <= 1) {
          break label;
        }
      }
    }

    return kwaiManifest;
  }

  /**
   * Removes at most one set, the first whose vcodec equals codecFlag. With one set or fewer the
   * manifest is returned untouched, so a lone set of the unwanted codec stays.
   */
  private KwaiManifest removeSetByCodecType(KwaiManifest kwaiManifest, String codecFlag) {
    if (kwaiManifest.mAdaptationSet.size() <= 1) {
      return kwaiManifest;
    }
    for (Adaptation adaptation : kwaiManifest.mAdaptationSet) {
      // Any set with null or empty representations makes the whole result null, which the caller
      // treats as a failed negotiation.
      if (adaptation.mRepresentation == null || adaptation.mRepresentation.isEmpty()) {
        return null;
      }
      if (TextUtils.equals(adaptation.vcodec, codecFlag)) {
        kwaiManifest.mAdaptationSet.remove(adaptation);
        break;
      }
    }
    return kwaiManifest;
  }

  /**
   * Passes an empty trigger codec, which matches neither "hevc" nor "avc", so the codec is chosen
   * from the decode limits alone.
   */
  public Pair<String, Integer> NegotiateManifestByDeviceAbility(String manifestJson) {
    NegotiateManifestResult result = NegotiateManifestResultByDeviceAbility(manifestJson, "");
    return result != null ? result.manifestPair : null;
  }

  /**
   * Lets the caller force "hevc" or "avc"; only the manifest string and the pixel limit are
   * returned.
   */
  public Pair<String, Integer> NegotiateManifestByDeviceAbility(String manifestJson, String trigeerCodec) {
    NegotiateManifestResult result = NegotiateManifestResultByDeviceAbility(manifestJson, trigeerCodec);
    return result != null ? result.manifestPair : null;
  }

  /**
   * Outcome of a negotiation: the rewritten manifest with its pixel limit, plus hevc facts
   * measured after preCheckManifest but before the other codec's set is dropped.
   */
  public static class NegotiateManifestResult {
    public Pair<String, Integer> manifestPair;
    public int minHevcRepresentation; //minHevcRepresentation < 0 表示此Manifest 无hevc
    public int hevcLimitResolutionSmall; //hevcLimitResolutionSmall > 0 表示此Manifest有hevc 而且因为解码能力 被降档
    /**
     * 1 when any hevc set was seen, else 0.
     */
    public int hasHevc;
  }

  public void enableAdapByDeviceAbility(boolean bool) {
    adaptEnable = bool;
  }

  // Picks hevc or avc by the device's decode resolution limits, drops the other codec's set
  // and keeps only representations within the chosen limit (at least the smallest one).
  public NegotiateManifestResult NegotiateManifestResultByDeviceAbility(String manifestJson, String trigeerCodec) {
    KwaiManifest kwaiManifest = KwaiManifest.from(manifestJson);
    if (mFullManifestPreFilter != null) {
      kwaiManifest = mFullManifestPreFilter.process(kwaiManifest);
    }
    if (kwaiManifest == null) {
      DebugLog.e(TAG, "Input manifest invalid!");
      return null;
    }
    kwaiManifest = preCheckManifest(kwaiManifest);

    int hevcMinResolution = Integer.MAX_VALUE;
    int avcMinResolution = Integer.MAX_VALUE;
    int minHevcRepresentation = Integer.MAX_VALUE; // max 2147483647

    // Records each codec's smallest pixel count. Any set whose vcodec is not "hevc" counts as avc,
    // and with several sets of one codec the last one wins. Example: representations 1920x1080 and
    // 1280x720 give 2073600 and 921600, so the minimum is 921600.
    for (Adaptation adaptation : kwaiManifest.mAdaptationSet) {
      if (adaptation.mRepresentation == null) {
        return null;
      }
      boolean isHevc = TextUtils.equals(adaptation.vcodec, "hevc");
      int minResolution = Integer.MAX_VALUE;
      for (Representation representation : adaptation.mRepresentation) {
        // A negative product is counted as 0.
        minResolution = Math.min(minResolution, Math.max(0, representation.mWidth * representation.mHeight));
      }
      if (isHevc) {
        hevcMinResolution = minResolution;
        minHevcRepresentation = hevcMinResolution;
      } else {
        avcMinResolution = minResolution;
      }
    }
    boolean triggerHevc, triggerAvc;
    if (TextUtils.equals("hevc", trigeerCodec)) {
      triggerHevc = true;
      triggerAvc = false;
    } else if (TextUtils.equals("avc", trigeerCodec)) {
      triggerAvc = true;
      triggerHevc = false;
    } else {
      // without an avc set only hevc is left, and the other way round
      triggerHevc = avcMinResolution == Integer.MAX_VALUE;
      triggerAvc = hevcMinResolution == Integer.MAX_VALUE;
    }
    if (avcMinResolution == Integer.MAX_VALUE) {
      avcMinResolution = DEFAULT_MAX_DECODE_RES;
    }
    if (hevcMinResolution == Integer.MAX_VALUE) {
      hevcMinResolution = DEFAULT_MAX_DECODE_RES;
    }

    // true when avc is chosen instead of hevc
    boolean limitResolutionSmall = false;
    int maxDecodeResolution = avcMinResolution;
    if (enableHWDecode) {
      // Hevc wins when forced or, unless avc is forced, when the hardware hevc limit exceeds the
      // smallest hevc representation. The limit then becomes the larger of the hardware and
      // software hevc limits.
      if (triggerHevc
        || (!triggerAvc && mResClassConfig.maxHevcHWDecodeResolution > hevcMinResolution)) {
        maxDecodeResolution = Math.max(mResClassConfig.maxHevcHWDecodeResolution,
          mResClassConfig.maxHevcSWDecodeResolution);
        kwaiManifest = removeSetByCodecType(kwaiManifest, "avc");
      } else {
        limitResolutionSmall = true;
        maxDecodeResolution = Math.max(mResClassConfig.maxAvcHWDecodeResolution,
          mResClassConfig.maxAvcSWDecodeResolution);
        kwaiManifest = removeSetByCodecType(kwaiManifest, "hevc");
      }
    } else {
      // Only software limits count here. Example: maxHevcSWDecodeResolution 2073600 against a
      // smallest hevc representation of 921600 picks hevc with a 2073600 limit.
      if (triggerHevc
        || (!triggerAvc && mResClassConfig.maxHevcSWDecodeResolution > hevcMinResolution)) {
        maxDecodeResolution = mResClassConfig.maxHevcSWDecodeResolution;
        kwaiManifest = removeSetByCodecType(kwaiManifest, "avc");
      } else {
        limitResolutionSmall = true;
        // Otherwise maxDecodeResolution keeps its starting value, the smallest avc pixel count, so
        // the smallest avc representation still passes the filter. Example:
        // maxAvcSWDecodeResolution 230400 against an avc minimum of 921600 leaves the limit at
        // 921600.
        if (triggerAvc || mResClassConfig.maxAvcSWDecodeResolution > avcMinResolution) {
          maxDecodeResolution = mResClassConfig.maxAvcSWDecodeResolution;
        }
        kwaiManifest = removeSetByCodecType(kwaiManifest, "hevc");
      }
    }

    // removeSetByCodecType may have returned null; filtering is skipped then, and no result is
    // built.
    if (kwaiManifest != null && kwaiManifest.mAdaptationSet != null && !kwaiManifest.mAdaptationSet.isEmpty()) {
      for (Adaptation adaptation : kwaiManifest.mAdaptationSet) {
        if (adaptation.mRepresentation == null || adaptation.mRepresentation.isEmpty()) {
          continue;
        }
        // Despite its name, largestRepresentation ends up holding the representation with the
        // fewest pixels, the earliest one on ties, and serves as the fallback when none fits.
        Representation largestRepresentation = adaptation.mRepresentation.get(0);
        CopyOnWriteArrayList<Representation> tmpRepresentationList = new CopyOnWriteArrayList<>();
        for (Representation representation : adaptation.mRepresentation) {
          // Uses the raw product, not clamped at 0 as in the minimum scan above.
          if (representation.mWidth * representation.mHeight <= maxDecodeResolution) {
            tmpRepresentationList.add(representation);
          }
          if (representation.mWidth * representation.mHeight
            < largestRepresentation.mWidth * largestRepresentation.mHeight) {
            largestRepresentation = representation;
          }
        }

        // Makes each non-empty set keep at least one representation.
        if (tmpRepresentationList.isEmpty() && largestRepresentation != null) {
          tmpRepresentationList.add(largestRepresentation);
        }

        // The set's list is replaced by a new list, not edited in place.
        adaptation.mRepresentation = tmpRepresentationList;
      }
    }
    if (kwaiManifest == null) {
      return null;
    }
    NegotiateManifestResult result = new NegotiateManifestResult();
    result.manifestPair = new Pair<>(kwaiManifest.getManifestString(), Integer.valueOf(maxDecodeResolution));
    result.minHevcRepresentation = minHevcRepresentation < Integer.MAX_VALUE ? minHevcRepresentation : -1;
    result.hasHevc = minHevcRepresentation < Integer.MAX_VALUE ? 1 : 0;
    // Set only when avc won the codec choice while the manifest had an hevc set.
    result.hevcLimitResolutionSmall = (limitResolutionSmall && (result.hasHevc > 0)) ? 1 : 0;
    return result;
  }
}
