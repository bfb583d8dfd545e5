/*
 * Reduces a manifest's representation list so that each quality level keeps one variant, chosen
 * among a KVC, a KM and a plain HEVC encoding of that level. execute groups entries by quality
 * type with the "-kvc" and "-km" tags removed, passes each group of two or more to getSaveRep, and
 * puts the winners back with their tags stripped. getSaveRep compares average bitrates against
 * configured ratios and checks battery, thermal and power-save state, using one of two rule sets
 * chosen by a switch. With the switch on, static bit windows record recent KVC/KM choices, and too
 * many such choices push later decisions towards HEVC.
 */
package com.kwai.video.player.mid.manifest.v2.filter;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.video.netdetection.WaynePlatformConfigInject;
import com.kwai.video.player.kwai_player.KwaiBatteryInfoUtil;
import com.kwai.video.player.mid.manifest.v2.Representation;
import com.kwai.video.player.misc.KsUserInfoConfig;
import com.kwai.video.wayne.player.WaynePlayerInitor;
import com.kwai.video.wayne.player.config.hw_codec.VodOnlySupportSwConfig;
import com.kwai.video.wayne.player.config.impl.KSConfigBuildImpl;
import com.kwai.video.wayne.player.config.impl.WaynePlayerConfigImpl;
import com.kwai.video.wayne.player.config.ks_sub.HlsAtlasKitConfig;
import com.kwai.video.wayne.player.config.ks_sub.InjectConfig;
import com.kwai.video.wayne.player.util.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no instance state; everything remembered between calls sits in the static window fields,
 * so all instances share one history.
 */
public class HlsKvcHevcRepresentationFilter implements RepresentationFilter {

    /**
     * Substring that marks a KVC variant in a quality type; execute also deletes it with
     * replaceAll, which reads it as a regular expression, but it holds no special characters.
     */
    private final static String KVC_TAG = "-kvc";
    /**
     * Substring that marks a KM variant; it is tested only after the KVC tag, so a quality type
     * holding both tags counts as KVC.
     */
    private static final String KM_TAG = "-km";
    private final static String TAG = "KvcHevcRepFilter";
    private static final String TAG_720P = "720p";

    /**
     * History of recent decisions, one bit each: bit (len-1) is the newest, and a set bit means a
     * KVC or KM rep was kept. Being a long, it holds at most 64 entries, which is why window
     * lengths above 64 are rejected.
     */
    private static Long mKvcWindow = 0L;
    /**
     * Per-resolution histories, updated only for groups whose quality type starts with 720p or
     * 1080p respectively; 576p has no window of its own and uses mKvcWindow alone.
     */
    private static Long mKvcWindow720p = 0L;
    private static Long mKvcWindow1080p = 0L;
    /**
     * Window lengths in effect on the previous call; a different length clears the matching
     * window, so bits laid out for the old length are not counted under the new one.
     */
    private static int mLastKvcWindowLength = 0;
    private static int mLastKvcWindowLength720p = 0;
    private static int mLastKvcWindowLength1080p = 0;

    /**
     * Picks the bitrate ratio for one comparison: type 0 is KVC against HEVC, 1 is KM against
     * HEVC, and any other value is KM against KVC, each with a separate value for charging. 576p
     * and 1080p try their own fields first, while every other resolution starts at -1.0 and so
     * always uses the general field. If the general field is negative too, that negative value is
     * returned unchanged.
     */
    private double getResolutionSpecificThreshold(String qualityType, boolean isCharging,
                                                  HlsAtlasKitConfig cfg, int type) {
        double threshold = -1.0d;

        if (qualityType.startsWith("576p")) {
            if (type == 0) {// kvc hevc
                threshold = isCharging ?
                        cfg.hardDecodeKvcHevcBitrateThresForCharging576p :
                        cfg.hardDecodeKvcHevcBitrateThres576p;
            } else if (type == 1) { // km hevc
                threshold = isCharging ?
                        cfg.hardDecodeKmHevcBitrateThresForCharging576p :
                        cfg.hardDecodeKmHevcBitrateThres576p;
            } else { // km kvc
                threshold = isCharging ?
                        cfg.hardDecodeKmKvcBitrateThresForCharging576p :
                        cfg.hardDecodeKmKvcBitrateThres576p;
            }
        } else if (qualityType.startsWith("1080p")) {
            if (type == 0) {// kvc hevc
                threshold = isCharging ?
                        cfg.hardDecodeKvcHevcBitrateThresForCharging1080p :
                        cfg.hardDecodeKvcHevcBitrateThres1080p;
            } else if (type == 1) { // km hevc
                threshold = isCharging ?
                        cfg.hardDecodeKmHevcBitrateThresForCharging1080p :
                        cfg.hardDecodeKmHevcBitrateThres1080p;
            } else { // km kvc
                threshold = isCharging ?
                        cfg.hardDecodeKmKvcBitrateThresForCharging1080p :
                        cfg.hardDecodeKmKvcBitrateThres1080p;
            }
        }
        // 如果分辨率专属阈值小于0，走通用配置
        if (threshold < 0) {
            if (type == 0) {// kvc hevc
                threshold = isCharging ?
                        cfg.hardDecodeKvcHevcBitrateThresForCharging :
                        cfg.hardDecodeKvcHevcBitrateThres;
            } else if (type == 1) { // km hevc
                threshold = isCharging ?
                        cfg.hardDecodeKmHevcBitrateThresForCharging :
                        cfg.hardDecodeKmHevcBitrateThres;
            } else { // km kvc
                threshold = isCharging ?
                        cfg.hardDecodeKmKvcBitrateThresForCharging :
                        cfg.hardDecodeKmKvcBitrateThres;
            }
        }

        return threshold;
    }

    /**
     * Returns null for a null list. Members are sorted by tag: the last member holding each tag
     * takes that slot, and any member with neither tag becomes the HEVC candidate. A group that no
     * comparison settles returns its first member.
     */
    private Representation getSaveRep(List<Representation> repGroup) {

        if (repGroup == null) {
            return null;
        }

        HlsAtlasKitConfig cfg = InjectConfig.getConfig().getHlsAtlasKitConfig();
        // The enableAtlaskitChange switch, off by default, selects between the windowed
        // per-resolution rules below and the simpler rules in the else branch.
        boolean openAsChange = WaynePlayerConfigImpl.getConfigGet().getSwitchProvider().
                getBoolean("enableAtlaskitChange", false);
        if (openAsChange) {
            boolean keepKvcForSw = false;
            // When enableOnlySwUseKvc is positive, keepKvcForSw copies onlySupportHlsHevcSw from
            // the software-only decode config; if it is true, both comparisons against HEVC keep
            // the KVC or KM rep whatever the bitrate, window or battery state.
            if (cfg.enableOnlySwUseKvc > 0) {
                VodOnlySupportSwConfig onlySupportSwConfig = KSConfigBuildImpl.onlySupportSwConfig();
                DebugLog.i(TAG, onlySupportSwConfig.toString());

                keepKvcForSw = onlySupportSwConfig.onlySupportHlsHevcSw;
            }
            DebugLog.i(TAG, "enableOnlySwUseKvc:" + cfg.enableOnlySwUseKvc + ", keepKvcForSw:" + keepKvcForSw);

            // execute passes only groups of two or more, so this guard matters only for other
            // callers; smaller groups fall through to the final return.
            if (repGroup.size() >= 2) {
                Representation kvcRep = null;
                Representation kmRep = null;
                Representation hevcRep = null;
                Representation finalRep = null;

                for (Representation aRep : repGroup) {
                    if (aRep.getQualityType().contains(KVC_TAG)) {
                        kvcRep = aRep;
                    } else if (aRep.getQualityType().contains(KM_TAG)) {
                        kmRep = aRep;
                    } else {
                        hevcRep = aRep;
                    }
                }

                // 拿分辨率与判断依据
                finalRep = repGroup.get(0);
                int kvcWindowLen = cfg.kvcWindowLen;
                int kvcWindowThresh = cfg.kvcWindowThresh;

                // A length outside 1..64 turns the window off: -1 makes needSkipKvcByKvcWindow
                // return false and updateKvcWindow do nothing.
                if (kvcWindowLen <= 0 || kvcWindowLen > 64) {
                    kvcWindowLen = -1;
                }

                // reset mKvcWindow
                if (kvcWindowLen != mLastKvcWindowLength) {
                    mKvcWindow = 0L;
                    mLastKvcWindowLength = kvcWindowLen;
                }

                // Despite its name, this holds the first member's quality type at any resolution;
                // only its prefix is tested below.
                String qualityType576p = finalRep.getQualityType();
                int kvcWindowLen576p = kvcWindowLen;
                int kvcWindowThresh576p = kvcWindowThresh;

                // 576p keeps the global length and swaps only the threshold, falling back to the
                // global threshold when its own is negative; 720p and 1080p take their own length
                // and threshold with no fallback; other resolutions get -1 for both.
                if (qualityType576p.startsWith("576p")) {
                    // if 576p has thresh specified, use 576p's
                    kvcWindowThresh576p = cfg.kvcWindowThresh576p;
                    if (kvcWindowThresh576p < 0) {
                        kvcWindowThresh576p = kvcWindowThresh;
                    }
                } else if (qualityType576p.startsWith("1080p")) {
                    kvcWindowLen576p = cfg.kvcWindowLen1080p;
                    kvcWindowThresh576p = cfg.kvcWindowThresh1080p;
                } else if (qualityType576p.startsWith(TAG_720P)) {
                    kvcWindowLen576p = cfg.kvcWindowLen720p;
                    kvcWindowThresh576p = cfg.kvcWindowThresh720p;
                } else {
                    kvcWindowLen576p = -1;
                    kvcWindowThresh576p = -1;
                }
                // Same 1..64 rule as the global length; here -1 switches off only the
                // per-resolution part of the skip test.
                if (kvcWindowLen576p <= 0 || kvcWindowLen576p > 64) {
                    kvcWindowLen576p = -1;
                }

                // Only 720p and 1080p keep a separate window; for 576p, kvcWindowLen576p equals
                // the global length and neither branch applies.
                if (qualityType576p.startsWith("1080p")) {
                    // reset mKvcWindow1080p
                    if (kvcWindowLen576p != mLastKvcWindowLength1080p) {
                        mKvcWindow1080p = 0L;
                    }
                    mLastKvcWindowLength1080p = kvcWindowLen576p;
                } else if (qualityType576p.startsWith(TAG_720P)) {
                    // reset mKvcWindow720p
                    if (kvcWindowLen576p != mLastKvcWindowLength720p) {
                        mKvcWindow720p = 0L;
                    }
                    mLastKvcWindowLength720p = kvcWindowLen576p;
                }

                DebugLog.i(TAG, "kvcWindowLen:(" + kvcWindowLen + "," + kvcWindowLen576p
                        + "), kvcWindowThresh:(" + kvcWindowThresh + "," + kvcWindowThresh576p + ")");

                // 拿判断信息
                KwaiBatteryInfoUtil.collectBatteryInfo(WaynePlayerInitor.APP_CONTEXT);
                // Selects the charging variant of every bitrate ratio below.
                boolean isCharging = KwaiBatteryInfoUtil.getIsCharging();
                // kvc vs hevc
                if (kvcRep != null && hevcRep != null) {
                    double threshold = getResolutionSpecificThreshold(qualityType576p, isCharging, cfg, 0);

                    int kvcBandwidth = kvcRep.getAvgBitrate();
                    int hevcBandwidth = hevcRep.getAvgBitrate();

                    boolean needSkipKvcByKvcWindow = needSkipKvcByKvcWindow(qualityType576p,
                            kvcWindowLen, kvcWindowLen576p, kvcWindowThresh, kvcWindowThresh576p);
                    DebugLog.i(TAG, "charging:" + isCharging + ", kvc:" + kvcBandwidth
                            + ", hevc:" + hevcBandwidth + ", thres:" + threshold
                            + ", mKvcWindow:(" + mKvcWindow + "," + mKvcWindow720p + "," + mKvcWindow1080p
                            + "), needSkipKvcByWindow:" + needSkipKvcByKvcWindow
                    );

                    // default, save hevc
                    finalRep = hevcRep;
                    // Operator precedence makes this keepKvcForSw || (bitrate test && !window
                    // skip). For example, with kvc 800, hevc 1000 and threshold 0.9, 800 <= 900
                    // keeps KVC unless the window says to skip. Nulling the loser decides which
                    // later stage runs: a null hevcRep skips KM vs HEVC and lets KM vs KVC run,
                    // and a null kvcRep does the reverse.
                    if (keepKvcForSw
                            || (kvcBandwidth <= hevcBandwidth * threshold)
                                    && !needSkipKvcByKvcWindow) {
                        finalRep = kvcRep;
                        hevcRep = null;
                        DebugLog.i(TAG, "KVC vs HEVC: Save KVC! qualityType:" + finalRep.getQualityType());
                    } else {
                        kvcRep = null;
                        DebugLog.i(TAG, "KVC vs HEVC: Save HEVC! qualityType:" + finalRep.getQualityType());
                    }
                }

                // Reached when the group has no KVC rep or the KVC rep lost to HEVC above.
                if (kmRep != null && hevcRep != null) {
                    KwaiBatteryInfoUtil.collectBatteryInfo(WaynePlayerInitor.APP_CONTEXT);
                    int batteryLevel = KwaiBatteryInfoUtil.getBatteryLevel();
                    int thermalStatus = KwaiBatteryInfoUtil.getCurrentThermalStatus();
                    boolean isPowerSaveMode = KwaiBatteryInfoUtil.getIsPowerSaveMode();

                    KsUserInfoConfig ksUserInfoConfig = WaynePlatformConfigInject.getInstance().getUserInfoConfig();
                    // A positive mEnableDeviceThermalState replaces the measured thermal status
                    // with the configured mDeviceThermalState.
                    if (ksUserInfoConfig.mEnableDeviceThermalState > 0) {
                        thermalStatus = ksUserInfoConfig.mDeviceThermalState;
                    }

                    DebugLog.i(TAG, "km:" + kmRep.getAvgBitrate() + " hevc:" + hevcRep.getAvgBitrate());
                    DebugLog.i(TAG, "batteryLevel:" + batteryLevel + " thermalStatus:" + thermalStatus + " isPowerSaveMode:" + isPowerSaveMode);

                    // These start at -1 so that resolutions other than 576p and 1080p, 720p
                    // included, fall back to the general KM fields.
                    int kmBatteryLevelThres = -1;
                    int kmThermalStatusThres = -1;
                    int kmPowerSaveMode = -1;

                    double threshold = getResolutionSpecificThreshold(qualityType576p, isCharging, cfg, 1);

                    if (qualityType576p.startsWith("576p")) {
                        kmBatteryLevelThres = cfg.kmBatteryLevelThres576p;
                        kmThermalStatusThres = cfg.kmThermalStatusThres576p;
                        kmPowerSaveMode = cfg.kmPowerSaveMode576p;
                    } else if (qualityType576p.startsWith("1080p")) {
                        kmBatteryLevelThres = cfg.kmBatteryLevelThres1080p;
                        kmThermalStatusThres = cfg.kmThermalStatusThres1080p;
                        kmPowerSaveMode = cfg.kmPowerSaveMode1080p;
                    }

                    if (kmBatteryLevelThres < 0) {
                        kmBatteryLevelThres = cfg.kmBatteryLevelThres;
                    }
                    if (kmThermalStatusThres < 0) {
                        kmThermalStatusThres = cfg.kmThermalStatusThres;
                    }
                    if (kmPowerSaveMode < 0) {
                        kmPowerSaveMode = cfg.kmPowerSaveMode;
                    }

                    // Same window test as the KVC stage; KM choices are recorded in the same
                    // window, so the window limits KM as well.
                    boolean needSkipKvcByKvcWindow = needSkipKvcByKvcWindow(qualityType576p,
                            kvcWindowLen, kvcWindowLen576p, kvcWindowThresh, kvcWindowThresh576p);
                    DebugLog.i(TAG, "charging:" + isCharging + ", km:" + threshold + ", kmBatteryLevelThres:" + kmBatteryLevelThres
                            + ", kmThermalStatusThres:" + kmThermalStatusThres + ", kmPowerSaveMode:" + kmPowerSaveMode
                            + ", mKvcWindow:(" + mKvcWindow + "," + mKvcWindow720p + "," + mKvcWindow1080p
                            + "), needSkipKvcByWindow:" + needSkipKvcByKvcWindow
                    );

                    // default, save km
                    finalRep = kmRep;

                    // Any one condition moves the choice to HEVC unless keepKvcForSw is set:
                    // window skip, KM bitrate above hevc*threshold, battery at or below a positive
                    // level threshold, thermal status above a positive threshold, or power-save
                    // mode on while kmPowerSaveMode is positive. For example, with threshold 0.85,
                    // hevc 1000 and km 900, 900 > 850 picks HEVC.
                    if (!keepKvcForSw
                            && ( needSkipKvcByKvcWindow
                            || kmRep.getAvgBitrate() > hevcRep.getAvgBitrate() * threshold
                            || ( kmBatteryLevelThres > 0
                            && batteryLevel <= kmBatteryLevelThres
                            )
                            || ( kmThermalStatusThres > 0
                            && thermalStatus > kmThermalStatusThres
                            )
                            || ( kmPowerSaveMode > 0
                            && isPowerSaveMode
                            )
                            )
                    ) {
                        finalRep = hevcRep;
                        // mark it as hevc rep
                        updateKvcWindow(qualityType576p, kvcWindowLen, kvcWindowLen576p, 0L);
                        DebugLog.i(TAG, "KM vs HEVC: Save HEVC! qualityType" + finalRep.getQualityType());
                        return finalRep;
                    }
                    DebugLog.i(TAG, "KM vs HEVC: Save KM! qualityType" + finalRep.getQualityType());
                }

                // Runs only when KVC beat HEVC or there was no HEVC rep; neither keepKvcForSw nor
                // the window affects this comparison.
                if (kvcRep != null && kmRep != null) {
                    int kmBandWidth = kmRep.getAvgBitrate();
                    int kvcBandWidth = kvcRep.getAvgBitrate();

                    double threshold = getResolutionSpecificThreshold(qualityType576p, isCharging, cfg, 2);
                    DebugLog.i(TAG, "aas v2 charging:" + isCharging + ", km:" + kmBandWidth + ", kvc:" + kvcBandWidth + ", thres:" + threshold);

                    finalRep = kmRep;
                    // KVC is kept only when its bitrate exceeds km*threshold. For example, with km
                    // 1000 and threshold 0.8, a kvc of 900 is above 800 and is kept, while a kvc
                    // of 750 leaves KM.
                    if (kmBandWidth * threshold < kvcBandWidth) {
                        finalRep = kvcRep;
                        DebugLog.i(TAG, "KM vs KVC: Save KVC! qualityType:" + finalRep.getQualityType());
                    } else {
                        DebugLog.i(TAG, "KM vs KVC: Save KM! qualityType:" + finalRep.getQualityType());
                    }
                }

                if (finalRep != null) {
                    DebugLog.i(TAG, "Final Rep for QualityType:" + finalRep.getQualityType());
                    // Pushes a 1 when the kept rep carries either tag and a 0 otherwise, so KVC
                    // and KM choices count the same in the window.
                    long updateVal = 0L;
                    if (finalRep.getQualityType().contains(KVC_TAG)
                            || finalRep.getQualityType().contains(KM_TAG)) {
                        updateVal = 1L;
                    }
                    updateKvcWindow(qualityType576p, kvcWindowLen, kvcWindowLen576p, updateVal);
                } else {
                    DebugLog.e(TAG, "wrong: finalRep is null!");
                }

                return finalRep;
            }
        } else {
            // Older rules: general thresholds only, with no per-resolution values and no window;
            // the first comparison that wins returns directly.
            DebugLog.i(TAG, "enableOnlySwUseKvc " + cfg.enableOnlySwUseKvc);

            boolean keepKvcForSw = false;
            if (cfg.enableOnlySwUseKvc > 0) {
                VodOnlySupportSwConfig onlySupportSwConfig = KSConfigBuildImpl.onlySupportSwConfig();
                DebugLog.i(TAG, onlySupportSwConfig.toString());

                keepKvcForSw = onlySupportSwConfig.onlySupportHlsHevcSw;
            }

            if (repGroup.size() >= 2) {
                Representation kvcRep = null;
                Representation kmRep = null;
                Representation hevcRep = null;

                for (Representation aRep : repGroup) {
                    if (aRep.getQualityType().contains(KVC_TAG)) {
                        kvcRep = aRep;
                    } else if (aRep.getQualityType().contains(KM_TAG)) {
                        kmRep = aRep;
                    } else {
                        hevcRep = aRep;
                    }
                }

                KwaiBatteryInfoUtil.collectBatteryInfo(WaynePlayerInitor.APP_CONTEXT);
                boolean isCharging = KwaiBatteryInfoUtil.getIsCharging();

                // Charging swaps both ratios for their charging variants.
                double threshold = cfg.hardDecodeKvcHevcBitrateThres;
                double kmHevcBitrateThres =  cfg.hardDecodeKmHevcBitrateThres;
                if (isCharging) {
                    threshold = cfg.hardDecodeKvcHevcBitrateThresForCharging;
                    kmHevcBitrateThres =  cfg.hardDecodeKmHevcBitrateThresForCharging;
                }

                if (kvcRep != null && hevcRep != null) {
                    int kvcBandwidth = kvcRep.getAvgBitrate();
                    int hevcBandwidth = hevcRep.getAvgBitrate();

                    DebugLog.i(TAG, "kvc:" + kvcBandwidth + " hevc:" + hevcBandwidth + " thres:" + threshold);

                    // A KVC win here returns without any comparison against KM, and a KVC loss
                    // lets the KM stage run if a KM rep exists.
                    if (kvcBandwidth <= (hevcBandwidth * threshold) || keepKvcForSw) {
                        DebugLog.i(TAG, "Save KVC!");
                        return kvcRep;
                    }
                }

                if (kmRep != null && hevcRep != null) {
                    KwaiBatteryInfoUtil.collectBatteryInfo(WaynePlayerInitor.APP_CONTEXT);
                    int batteryLevel = KwaiBatteryInfoUtil.getBatteryLevel();
                    int thermalStatus = KwaiBatteryInfoUtil.getCurrentThermalStatus();
                    boolean isPowerSaveMode = KwaiBatteryInfoUtil.getIsPowerSaveMode();

                    KsUserInfoConfig ksUserInfoConfig = WaynePlatformConfigInject.getInstance().getUserInfoConfig();
                    if (ksUserInfoConfig.mEnableDeviceThermalState > 0) {
                        thermalStatus = ksUserInfoConfig.mDeviceThermalState;
                    }

                    DebugLog.i(TAG, "km:" + kmRep.getAvgBitrate() + " hevc:" + hevcRep.getAvgBitrate() + " kmThres:" + kmHevcBitrateThres);
                    DebugLog.i(TAG, "batteryLevel:" + batteryLevel + " thermalStatus:" + thermalStatus + " isPowerSaveMode:" + isPowerSaveMode);

                    // Same conditions as the windowed path, but with the general thresholds and no
                    // window test.
                    if (!keepKvcForSw
                            && (kmRep.getAvgBitrate() > hevcRep.getAvgBitrate() * kmHevcBitrateThres
                            || (cfg.kmBatteryLevelThres > 0 && batteryLevel <= cfg.kmBatteryLevelThres)
                            || (cfg.kmThermalStatusThres > 0 && thermalStatus > cfg.kmThermalStatusThres)
                            || (cfg.kmPowerSaveMode > 0 && isPowerSaveMode)
                    )
                    ) {
                        DebugLog.i(TAG, "Save HEVC!");
                        return hevcRep;
                    }

                    DebugLog.i(TAG, "Save KM!");
                    return kmRep;
                }
            }
        }

        // Fallback for groups that no comparison settled, such as a KVC rep and a KM rep with no
        // HEVC in the older path, or a KVC rep that lost with no KM rep; the first member is
        // returned whatever its tag.
        return repGroup.get(0);
    }

    /**
     * Decides from set-bit counts whether recent history holds too many KVC/KM picks, and returns
     * false whenever the global window is off. 576p compares the global count with its own
     * threshold. 720p and 1080p skip if the global count exceeds the global threshold or if, with
     * their own window on, their count exceeds their threshold. For example, with length 8 and
     * threshold 5, window 0b11110110 has 6 set bits, and 6 > 5 skips.
     */
    private boolean needSkipKvcByKvcWindow(String qualityType, int kvcWindowLen, int kvcWindowLen576p,
                                           int kvcWindowThresh, int kvcWindowThresh576p) {
        if (kvcWindowLen <= 0) {
            return false;
        }

        int kvcCnt = Long.bitCount(mKvcWindow);
        if (qualityType.startsWith("576p")) {
            return kvcCnt > kvcWindowThresh576p;
        } else if (qualityType.startsWith("1080p")) {
            int kvcCnt576p = Long.bitCount(mKvcWindow1080p);
            return (kvcCnt > kvcWindowThresh) || (kvcWindowLen576p > 0 && kvcCnt576p > kvcWindowThresh576p);
        } else if (qualityType.startsWith(TAG_720P)) {
            int kvcCnt576p = Long.bitCount(mKvcWindow720p);
            return (kvcCnt > kvcWindowThresh) || (kvcWindowLen576p > 0 && kvcCnt576p > kvcWindowThresh576p);
        }

        return false;
    }

    private void updateKvcWindow(String qualityType, int kvcWindowLen, int kvcWindowLen576p, Long oneOrZero) {
            // When the global window is off, the per-resolution windows are not updated either.
            if (kvcWindowLen <= 0) {
                return;
        }

        // The unsigned shift drops the oldest entry off the low end, and the new value lands at
        // bit len-1. For example, with len 4, window 0b1010 plus a 1 gives 0b0101 | 0b1000 =
        // 0b1101.
        mKvcWindow =  (mKvcWindow >>> 1) | (oneOrZero << (kvcWindowLen - 1));
        // The per-resolution window gets the same bit only for 720p or 1080p, and only when its
        // own length is valid.
        if (kvcWindowLen576p > 0) {
            if (qualityType.startsWith("1080p")) {
                mKvcWindow1080p = (mKvcWindow1080p >>> 1) | (oneOrZero << (kvcWindowLen576p - 1));
            } else if (qualityType.startsWith(TAG_720P)) {
                mKvcWindow720p = (mKvcWindow720p >>> 1) | (oneOrZero << (kvcWindowLen576p - 1));
            }
        }
    }

    @Override
    public boolean execute(List<Representation> representations) {
        // Returns false only for null or empty input; otherwise rewrites the list in place and
        // returns true.
        if (representations == null || representations.isEmpty()) {
            return false;
        }

        Map<String, List<Representation>> addedRepclientMap = new HashMap<>();
        for (Representation aRepresentation : representations) {
            // Deletes every occurrence of both tags, so "720p-kvc", "720p-km" and "720p" all fall
            // under the key "720p".
            String key = aRepresentation.getQualityType()
                    .replaceAll(KVC_TAG, "")
                    .replaceAll(KM_TAG, "");
            if (addedRepclientMap.containsKey(key) && addedRepclientMap.get(key) != null) {
                addedRepclientMap.get(key).add(aRepresentation);
            } else {
                List<Representation> clientList = new ArrayList<>();
                clientList.add(aRepresentation);
                addedRepclientMap.put(key, clientList);
            }
        }

        // After clearing, the list is rebuilt with one entry per key, in HashMap iteration order
        // rather than input order.
        representations.clear();
        for (Map.Entry<String, List<Representation>> entry : addedRepclientMap.entrySet()) {
            List<Representation> repGroup = entry.getValue();

            Representation aRep = null;
            if (repGroup.size() >= 2) {
                // Single-variant groups skip getSaveRep, so they leave the windows untouched.
                aRep = getSaveRep(repGroup);
            } else {
                aRep = repGroup.get(0);
            }
            if (aRep != null) {
                // Stripping the tags means later code sees only the plain quality level; for
                // example, "720p-kvc" becomes "720p".
                aRep.setQualityType(aRep.getQualityType()
                        .replaceAll(KVC_TAG, "")
                        .replaceAll(KM_TAG, ""));
                representations.add(aRep);
            }
        }

        return true;
    }

    @Override
    public ErrCode getErrCode() {
        // Error code and filter info come from the shared helper, keyed by this filter instance.
        return RepresentationFilterHelper.getErrCode(this);
    }

    @Override
    public String getFilterInfo() {
        return RepresentationFilterHelper.getFilterInfo(this);
    }

    @Override
    public String name() {
        // The reported name is a fixed string and differs from the class name.
        return "HlsKvcFilter";
    }
}
