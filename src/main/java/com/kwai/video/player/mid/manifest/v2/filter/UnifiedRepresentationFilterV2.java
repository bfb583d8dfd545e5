/*
 * Filters a list of video representations so that each quality group keeps one encoding variant
 * among HEVC, KVC (minor info containing "-kvc") and KM (minor info containing "-km"). It weighs
 * their average bitrates against configured ratio thresholds, the charging state, battery level,
 * thermal status and power-save mode. execute groups entries by a quality key and, depending on a
 * switch, either rebuilds the list with one winner per group or removes the losing entries in
 * place. The rebuilding path also keeps static sliding bitmask windows of recent KVC/KM picks and
 * skips those variants when a window passes its threshold. That state is shared by every instance
 * and persists between calls.
 */
package com.kwai.video.player.mid.manifest.v2.filter;

import android.util.Log;

import com.kwai.video.netdetection.WaynePlatformConfigInject;
import com.kwai.video.player.kwai_player.KwaiBatteryInfoUtil;
import com.kwai.video.player.mid.manifest.v2.Representation;
import com.kwai.video.player.misc.KsUserInfoConfig;
import com.kwai.video.wayne.player.WaynePlayerInitor;
import com.kwai.video.wayne.player.config.hw_codec.VodOnlySupportSwConfig;
import com.kwai.video.wayne.player.config.impl.KSConfigBuildImpl;
import com.kwai.video.wayne.player.config.impl.WaynePlayerConfigImpl;
import com.kwai.video.wayne.player.config.ks_sub.AtlasKitConfig;
import com.kwai.video.wayne.player.config.ks_sub.InjectConfig;
import com.kwai.video.wayne.player.util.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnifiedRepresentationFilterV2 implements RepresentationFilter {
    private static final String KVC_TAG = "-kvc";
    private static final String POST_TAG = "-post";
    private static final String TAG = "UnifiedRepFilterV2";

    /**
     * Bitmask of recent picks across all qualities. Bit windowLength-1 holds the newest decision,
     * and each update shifts older ones toward bit 0, so the oldest falls off the end. A set bit
     * means a KVC or KM variant was kept.
     */
    private static Long mKvcWindow = 0L;
    /**
     * Sub-windows with the same layout, updated only for 720p and 1080p groups and sized by their
     * own configured lengths.
     */
    private static Long mKvcWindow720p = 0L;
    private static Long mKvcWindow1080p = 0L;

    /**
     * Lengths seen last time. When the configured length differs, the matching window is cleared
     * so bits laid out for the old length don't count toward the new one.
     */
    private static int mLastKvcWindowLength = 0;
    private static int mLastKvcWindowLength720p = 0;
    private static int mLastKvcWindowLength1080p = 0;

    /*
     * pairType: 0(KVC/HECV) 1(KM/HECV) 2(KM/KVC)
     * */
    private double getResolutionSpecificThreshold(String qualityType, boolean isCharging, AtlasKitConfig config, int pairType) {
        // -1 marks "not set". A negative resolution-specific field, or any quality other than 576p
        // and 1080p, falls through to the generic fields below. Any pairType other than 0 or 1
        // reads the KM/KVC fields. Example: 720p with pairType 1 returns the generic KM/HEVC
        // value, picked by charging state.
        double thres = -1.0;
        if (qualityType.startsWith("576p")) {
            if (pairType == 0) {
                thres = isCharging ? config.hardDecodeKvcHevcBitrateThresForCharging576p : config.hardDecodeKvcHevcBitrateThres576p;
            } else if (pairType == 1) {
                thres = isCharging ? config.hardDecodeKmHevcBitrateThresForCharging576p : config.hardDecodeKmHevcBitrateThres576p;
            } else {
                thres = isCharging ? config.hardDecodeKmKvcBitrateThresForCharging576p : config.hardDecodeKmKvcBitrateThres576p;
            }
        } else if (qualityType.startsWith("1080p")) {
            if (pairType == 0) {
                thres = isCharging ? config.hardDecodeKvcHevcBitrateThresForCharging1080p : config.hardDecodeKvcHevcBitrateThres1080p;
            } else if (pairType == 1) {
                thres = isCharging ? config.hardDecodeKmHevcBitrateThresForCharging1080p : config.hardDecodeKmHevcBitrateThres1080p;
            } else {
                thres = isCharging ? config.hardDecodeKmKvcBitrateThresForCharging1080p : config.hardDecodeKmKvcBitrateThres1080p;
            }
        }

        if (thres < 0) {
            if (pairType == 0) {
                thres = isCharging ? config.hardDecodeKvcHevcBitrateThresForCharging : config.hardDecodeKvcHevcBitrateThres;
            } else if (pairType == 1) {
                thres = isCharging ? config.hardDecodeKmHevcBitrateThresForCharging : config.hardDecodeKmHevcBitrateThres;
            } else {
                thres = isCharging ? config.hardDecodeKmKvcBitrateThresForCharging : config.hardDecodeKmKvcBitrateThres;
            }
        }
        return thres;
    }

    /**
     * Returns true when recent picks used KVC or KM too often; a window length of zero or less
     * disables the check. 576p compares the main window's count with the sub threshold passed in,
     * which execute sets to the 576p threshold or the main one. 720p and 1080p trip when the main
     * count passes the main threshold, or when their sub-window is enabled and its count passes
     * the sub threshold. Other qualities never trip. Example: main window 0b1101 with main
     * threshold 2 gives a count of 3, so 720p returns true.
     */
    private boolean needSkipKvcByKvcWindow(String qualityType, int windowLength, int subWindowLength, int windowKvcThreashold, int subWindowKvcThreshold) {
        if (windowLength <= 0) {
            return false;
        }

        // The bit count is the number of KVC/KM picks still inside the main window.
        int kvcCnt = Long.bitCount(mKvcWindow);
        if (qualityType.startsWith("576p")) {
            if (kvcCnt > subWindowKvcThreshold) {
                return true;
            }
        } else if (qualityType.startsWith("1080p")) {
            int subkvcCnt = Long.bitCount(mKvcWindow1080p);
            if (kvcCnt > windowKvcThreashold || (subWindowLength > 0 && subkvcCnt > subWindowKvcThreshold)) {
                return true;
            }
        } else if (qualityType.startsWith("720p")) {
            int subkvcCnt = Long.bitCount(mKvcWindow720p);
            if (kvcCnt > windowKvcThreashold || (subWindowLength > 0 && subkvcCnt > subWindowKvcThreshold)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Records one pick, with bit 1 for KVC/KM and 0 otherwise. The main window is updated whenever
     * it is enabled; a sub-window only for 720p/1080p with a positive sub length. Example, length
     * 4: 0b1010 shifts to 0b0101, then ORing 1<<3 gives 0b1101.
     */
    private void updateKvcWindow(String qualityType, int windowLength, int subWindowLength, Long bit) {
        if (windowLength <= 0) {
            return;
        }

        // The unsigned shift clears the top bit, so a 64-bit window doesn't keep an old set bit at
        // position 63 when the new bit is 0.
        mKvcWindow = mKvcWindow >>> 1L;
        mKvcWindow = mKvcWindow | (bit << (windowLength - 1));
        if (subWindowLength > 0) {
            if (qualityType.startsWith("1080p")) {
                mKvcWindow1080p = mKvcWindow1080p >>> 1L;
                mKvcWindow1080p = mKvcWindow1080p | (bit << (subWindowLength - 1));
            } else if (qualityType.startsWith("720p")) {
                mKvcWindow720p = mKvcWindow720p >>> 1L;
                mKvcWindow720p = mKvcWindow720p | (bit << (subWindowLength - 1));
            }
        }
    }

    /**
     * Filters the caller's list in place and returns true. Returns false without touching it when
     * the input is null or empty, or when the rebuild produces nothing.
     */
    @Override
    public boolean execute(List<Representation> representationList) {
        if (representationList == null || representationList.isEmpty()) {
            return false;
        }

        // Only the first entry decides whether minor info is present; every entry is then grouped
        // the same way.
        boolean hasMinorInfo = representationList.get(0).getMinorInfo().isEmpty() ? false : true;

        // Called ahead of the getters below, which supply the charging, battery, thermal and
        // power-save inputs for the KM decision.
        KwaiBatteryInfoUtil.collectBatteryInfo(WaynePlayerInitor.APP_CONTEXT);

        boolean isCharging = KwaiBatteryInfoUtil.getIsCharging();
        int batteryLevel = KwaiBatteryInfoUtil.getBatteryLevel();
        int thermalStatus = KwaiBatteryInfoUtil.getCurrentThermalStatus();
        boolean isPowerSaveMode = KwaiBatteryInfoUtil.getIsPowerSaveMode();

        KsUserInfoConfig userInfoConfig = WaynePlatformConfigInject.getInstance().getUserInfoConfig();

        // A positive enable flag in the user info config replaces the measured thermal status with
        // the configured value.
        if (userInfoConfig.mEnableDeviceThermalState > 0) {
            thermalStatus = userInfoConfig.mDeviceThermalState;
        }
        AtlasKitConfig atlasKitConfig = InjectConfig.getConfig().getAtlasKitConfig();

        // The switch picks the rebuild path (one kept entry per group, window-based skipping,
        // resolution-specific thresholds). Otherwise the removal path below runs, using only the
        // generic thresholds.
        if (WaynePlayerConfigImpl.getConfigGet().getSwitchProvider().getBoolean("enableAtlaskitChange", false)) {
            HashMap<String, List<Representation>> sortedResMap = new HashMap<>();
            List<Representation> newRepList = new ArrayList<>();
            for (Representation rep : representationList) {
                String qualitytype = "";
                // With minor info, "-ad" entries bypass grouping and go straight to the output.
                // Other entries are keyed by quality type plus sub level, so variants differing
                // only in codec marker share a group. Without minor info, the KVC tag is stripped
                // from the quality type instead.
                if (hasMinorInfo) {
                    if (rep.getMinorInfo().contains("-ad")) {
                        newRepList.add(rep);
                        continue;
                    } else {
                        qualitytype = rep.getQualityType() + rep.getSubLevel();
                    }
                } else {
                    qualitytype = rep.getQualityType().replaceAll(KVC_TAG, "");
                }
                if (sortedResMap.containsKey(qualitytype)) {
                    sortedResMap.get(qualitytype).add(rep);
                } else {
                    List<Representation> reps = new ArrayList<>();
                    reps.add(rep);
                    sortedResMap.put(qualitytype, reps);
                }
            }

            int kvcLength = atlasKitConfig.kvcWindowLen;
            int kvcThreashold = atlasKitConfig.kvcWindowThresh;
            // Lengths outside 1..64 become -1, disabling both the window check and the update,
            // since the window is a single 64-bit long.
            kvcLength = (kvcLength > 0 && kvcLength <= 64) ? kvcLength : -1;

            // Cleared on a length change so old bits aren't read against the new length.
            if (kvcLength != mLastKvcWindowLength) {
                mKvcWindow = 0l;
                mLastKvcWindowLength = kvcLength;
            }

            // pick one rep per quality group and update the kvc window
            for (Map.Entry<String, List<Representation>> m : sortedResMap.entrySet()) {
                // HashMap iteration follows the map's own ordering, not input order. That ordering
                // sets both the order of groups in the output and the order window updates are
                // applied across groups within one call.
                List<Representation> reps = m.getValue();
                Representation kvcRep = null;
                Representation kmRep = null;
                Representation hevcRep = null;

                // The default winner is the first entry, which stands for singleton groups and for
                // lists without minor info.
                Representation finalRep = reps.get(0);

                // Variants are compared only when they can be told apart and there is more than
                // one.
                if (hasMinorInfo && reps.size() > 1) {
                    // Prefix tests use the bare quality type, without the sub level appended to
                    // the group key.
                    String qualitytype = reps.get(0).getQualityType();

                    // One slot per marker; if two entries carry the same marker, the later one
                    // holds the slot. Entries with neither marker count as HEVC.
                    for (Representation rep : reps) {
                        // 找到所需的优选结果
                        if (rep.getMinorInfo().contains(KVC_TAG)) {
                            kvcRep = rep;
                        } else if (rep.getMinorInfo().contains("-km")) {
                            kmRep = rep;
                        } else {
                            hevcRep = rep;
                        }
                    }

                    int subKvcLength = -1;
                    int subKvcThreashold = -1;
                    // 576p reuses the main window length and falls back to the main threshold when
                    // its own is negative. 720p and 1080p have their own length and threshold.
                    // Other qualities leave -1, which the clamp below keeps as disabled.
                    if (qualitytype.startsWith("576p")) {
                        subKvcLength = kvcLength;
                        subKvcThreashold = atlasKitConfig.kvcWindowThresh576p;
                        subKvcThreashold = subKvcThreashold < 0 ? kvcThreashold : subKvcThreashold;
                    } else if (qualitytype.startsWith("1080p")) {
                        subKvcLength = atlasKitConfig.kvcWindowLen1080p;
                        subKvcThreashold = atlasKitConfig.kvcWindowThresh1080p;
                    } else if (qualitytype.startsWith("720p")) {
                        subKvcLength = atlasKitConfig.kvcWindowLen720p;
                        subKvcThreashold = atlasKitConfig.kvcWindowThresh720p;
                    }
                    subKvcLength = (subKvcLength > 0 && subKvcLength <= 64) ? subKvcLength : -1;

                    // Sub-windows are cleared when their configured length changes; 576p has no
                    // sub-window of its own.
                    if (qualitytype.startsWith("1080p")) {
                        if (subKvcLength != mLastKvcWindowLength1080p) {
                            mKvcWindow1080p = 0l;
                        }
                        mLastKvcWindowLength1080p = subKvcLength;
                    } else if (qualitytype.startsWith("720p")) {
                        if (subKvcLength != mLastKvcWindowLength720p) {
                            mKvcWindow720p = 0l;
                        }
                        mLastKvcWindowLength720p = subKvcLength;
                    }

                    // With the feature enabled and the software-only config flag set, keepKvcForSw
                    // keeps KVC over HEVC and KM over HEVC regardless of bitrate, window or device
                    // state.
                    boolean keepKvcForSw = false;
                    if (atlasKitConfig.enableOnlySwUseKvc > 0) {
                        VodOnlySupportSwConfig onlySwConf = KSConfigBuildImpl.onlySupportSwConfig();
                        DebugLog.i(TAG, onlySwConf.toString());
                        keepKvcForSw = onlySwConf.onlySupprotVodHevcSw;
                    }

                    DebugLog.i(TAG, "enableOnlySwUseKvc:" + atlasKitConfig.enableOnlySwUseKvc
                            + ", keepKvcForSw:" + keepKvcForSw
                            + ", kvcWindowLen:(" + kvcLength + "," + subKvcLength
                            + "), kvcWindowThresh:(" + kvcThreashold + "," + subKvcThreashold + ")");

                    // KVC wins when its bitrate is at most threshold times HEVC's and the window
                    // doesn't call for a skip. Example: threshold 0.8, HEVC 1000, KVC 850 gives
                    // 850 > 800, so HEVC is kept. The loser is nulled so later steps see only
                    // survivors; when KVC wins, the KM/HEVC step is skipped.
                    if (hevcRep != null && kvcRep != null) {
                        double kvc_hecv_thres = getResolutionSpecificThreshold(qualitytype, isCharging, atlasKitConfig, 0);
                        int kvcBitrate = kvcRep.getAvgBitrate();
                        int hevcBitrate = hevcRep.getAvgBitrate();

                        // The window is read before this group's pick is recorded, so it reflects
                        // earlier picks only.
                        boolean needSkipKvcByWindow = needSkipKvcByKvcWindow(qualitytype, kvcLength,
                                subKvcLength, kvcThreashold, subKvcThreashold);

                        DebugLog.i(TAG, "aas v2 charging:" + isCharging + ", kvc:" + kvcBitrate + ", hevc:"
                                + hevcBitrate + ", thres:" + kvc_hecv_thres
                                + ", mKvcWindow:(" + mKvcWindow + "," + mKvcWindow720p + "," + mKvcWindow1080p + ")"
                                + ", needSkipKvcByWindow:" + needSkipKvcByWindow);

                        if (keepKvcForSw || (!(kvcBitrate > kvc_hecv_thres * hevcBitrate) && !needSkipKvcByWindow)) {
                            DebugLog.i(TAG, "KVC vs HEVC: Save KVC!, qualityType:" + kvcRep.getQualityType() + ", minorInfo" + kvcRep.getMinorInfo());
                            finalRep = kvcRep;
                            hevcRep = null;
                        } else {
                            DebugLog.i(TAG, "KVC vs HEVC: Save HEVC!, qualityType:" + hevcRep.getQualityType() + ", minorInfo" + hevcRep.getMinorInfo());
                            finalRep = hevcRep;
                            kvcRep = null;
                        }
                    }

                    // Runs only while HEVC is still in play: the group has no KVC variant, or HEVC
                    // beat it. KM is dropped when its bitrate passes threshold times HEVC's, or
                    // the window says skip, or any device condition whose config value is positive
                    // holds. A zero or negative config value turns that condition off.
                    if (hevcRep != null && kmRep != null) {
                        double km_hecv_thres = getResolutionSpecificThreshold(qualitytype, isCharging, atlasKitConfig, 1);

                        int kmBatteryLevelThres;
                        int kmThermalStatusThres;
                        int kmPowerSaveMode;

                        // 576p and 1080p read resolution-specific limits. A negative one, like any
                        // other quality, falls back to the generic value.
                        if (qualitytype.startsWith("576p")) {
                            kmBatteryLevelThres = atlasKitConfig.kmBatteryLevelThres576p;
                            kmThermalStatusThres = atlasKitConfig.kmThermalStatusThres576p;
                            kmPowerSaveMode = atlasKitConfig.kmPowerSaveMode576p;
                        } else if (qualitytype.startsWith("1080p")) {
                            kmBatteryLevelThres = atlasKitConfig.kmBatteryLevelThres1080p;
                            kmThermalStatusThres = atlasKitConfig.kmThermalStatusThres1080p;
                            kmPowerSaveMode = atlasKitConfig.kmPowerSaveMode1080p;
                        } else {
                            kmBatteryLevelThres = -1;
                            kmThermalStatusThres = -1;
                            kmPowerSaveMode = -1;
                        }

                        if (kmBatteryLevelThres < 0) {
                            kmBatteryLevelThres = atlasKitConfig.kmBatteryLevelThres;
                        }
                        if (kmThermalStatusThres < 0) {
                            kmThermalStatusThres = atlasKitConfig.kmThermalStatusThres;
                        }
                        if (kmPowerSaveMode < 0) {
                            kmPowerSaveMode = atlasKitConfig.kmPowerSaveMode;
                        }

                        int kmBitrate = kmRep.getAvgBitrate();
                        int hevcBitrate = hevcRep.getAvgBitrate();

                        // Uses the same windows as the KVC step, since KM picks also set bits.
                        boolean needSkipKvcByWindow = needSkipKvcByKvcWindow(qualitytype, kvcLength,
                                subKvcLength, kvcThreashold, subKvcThreashold);

                        DebugLog.i(TAG, "aas v2 charging:" + isCharging + ", km:" + kmBitrate
                                + ", hevc:" + hevcBitrate + ", thres:" + km_hecv_thres
                                + ", mKvcWindow:(" + mKvcWindow + "," + mKvcWindow720p + "," + mKvcWindow1080p + ")"
                                + ", needSkipKvcByWindow:" + needSkipKvcByWindow);

                        DebugLog.i(TAG, "batteryLevel:" + batteryLevel + ", kmBatteryLevelThres:" + kmBatteryLevelThres
                                + ", thermalStatus:" + thermalStatus + ", kmThermalStatusThres:" + kmThermalStatusThres
                                + ", isPowerSaveMode:" + isPowerSaveMode + ", kmPowerSaveMode:" + kmPowerSaveMode);

                        // When KM wins, finalRep moves to KM even if the KVC/HEVC step had picked
                        // HEVC.
                        if (keepKvcForSw
                                || !(kmBitrate > km_hecv_thres * hevcBitrate || needSkipKvcByWindow
                                || (kmBatteryLevelThres > 0 && batteryLevel <= kmBatteryLevelThres)
                                || (kmThermalStatusThres > 0 && thermalStatus > kmThermalStatusThres)
                                || (kmPowerSaveMode > 0 && isPowerSaveMode))) {
                            DebugLog.i(TAG, "KM vs HEVC: Save KM! qualityType:" + kmRep.getQualityType() + ", minorInfo" + kmRep.getMinorInfo());
                            finalRep = kmRep;
                        } else {
                            DebugLog.i(TAG, "KM vs HEVC: Save HEVC! qualityType:" + hevcRep.getQualityType() + ", minorInfo" + hevcRep.getMinorInfo());
                            finalRep = hevcRep;
                            kmRep = null;
                        }
                    }

                    // Both KM and KVC survive only when the group has no HEVC or KVC already beat
                    // it. KVC is kept only when its bitrate exceeds KM's times the threshold.
                    // Example: KM 1000, threshold 1.2, KVC 1300 gives 1300 > 1200, so KVC is kept.
                    if (kmRep != null && kvcRep != null) {
                        int kmBitrate = kmRep.getAvgBitrate();
                        int kvcBitrate = kvcRep.getAvgBitrate();

                        double kvc_km_thres = getResolutionSpecificThreshold(qualitytype, isCharging, atlasKitConfig, 2);

                        DebugLog.i(TAG, "aas v2 charging:" + isCharging + ", km:" + kmBitrate + ", kvc:" + kvcBitrate + ", thres:" + kvc_km_thres);

                        if (kmBitrate * kvc_km_thres < kvcBitrate) {
                            DebugLog.i(TAG, "KM vs KVC: Save KVC! qualityType:" + kvcRep.getQualityType() + ", minorInfo" + kvcRep.getMinorInfo());
                            finalRep = kvcRep;
                        } else {
                            DebugLog.i(TAG, "KM vs KVC: Save KM! qualityType:" + kmRep.getQualityType() + ", minorInfo" + kmRep.getMinorInfo());
                            finalRep = kmRep;
                        }
                    }

                    // Records this group's actual pick, with bit 1 when the winner carries a KVC
                    // or KM marker.
                    if (finalRep != null) {
                        // 根据真实结果更新KVC滑动串口
                        if (finalRep.getMinorInfo().contains(KVC_TAG) || finalRep.getMinorInfo().contains("-km")) {
                            updateKvcWindow(qualitytype, kvcLength, subKvcLength, 1L);
                        } else {
                            updateKvcWindow(qualitytype, kvcLength, subKvcLength, 0L);
                        }
                    }
                }

                if (finalRep != null) {
                    newRepList.add(finalRep);
                    DebugLog.i(TAG, "Final Rep for QualityType:" + finalRep.getQualityType() + ": " + "MinorInfo" + finalRep.getMinorInfo());
                } else {
                    finalRep = reps.get(0);
                    newRepList.add(finalRep);
                    DebugLog.e(TAG, "Final Rep is Null, use reps0, QualityType:" + finalRep.getQualityType() + ": " + "MinorInfo" + finalRep.getMinorInfo());
                }
            }

            // Returning here leaves the caller's list exactly as it came in.
            if (newRepList.isEmpty()) {
                DebugLog.e(TAG, "wrong: representationList is empty!返回原来的reps");
                return false;
            }

            // The caller's list object is reused, so anyone holding it sees only the kept entries
            // plus the "-ad" ones.
            representationList.clear();
            representationList.addAll(newRepList);
        } else {
            // This path uses the generic thresholds only, picked by charging state, and no
            // windows.
            double kvcThresHolds = -1;
            double kmThresHolds = -1;
            if (isCharging) {
                kvcThresHolds = atlasKitConfig.hardDecodeKvcHevcBitrateThresForCharging;
                kmThresHolds = atlasKitConfig.hardDecodeKmHevcBitrateThresForCharging;
            } else {
                kvcThresHolds = atlasKitConfig.hardDecodeKvcHevcBitrateThres;
                kmThresHolds = atlasKitConfig.hardDecodeKmHevcBitrateThres;
            }
            Log.i("UnifiedRepFilterV2", "aas v2 charging:" + isCharging + ", kvc:" + kvcThresHolds + ", km:" + kmThresHolds);
            //sort representations
            HashMap<String, List<Representation>> sortedResMap = new HashMap<>();
            for (Representation rep : representationList) {
                String qualitytype = "";
                // Here "-ad" entries are only skipped from grouping; since this path only removes
                // entries, they stay in the list.
                if (hasMinorInfo) {
                    if (rep.getMinorInfo().contains("-ad")) {
                        continue;
                    } else {
                        qualitytype = rep.getQualityType() + rep.getSubLevel();
                    }
                } else {
                    qualitytype = rep.getQualityType().replaceAll(KVC_TAG, "");
                }
                if (sortedResMap.containsKey(qualitytype)) {
                    sortedResMap.get(qualitytype).add(rep);
                } else {
                    List<Representation> reps = new ArrayList<>();
                    reps.add(rep);
                    sortedResMap.put(qualitytype, reps);
                }
            }

            // filter representationlist
            for (Map.Entry<String, List<Representation>> m : sortedResMap.entrySet()) {
                List<Representation> reps = m.getValue();
                Representation kvcRep = null;
                Representation kmRep = null;
                Representation hevcRep = null;
                // Without minor info, or in a singleton group, nothing is removed.
                if (!hasMinorInfo || reps.size() <= 1) {
                    continue;
                }
                for (Representation rep : reps) {
                    if (rep.getMinorInfo().contains(KVC_TAG)) {
                        kvcRep = rep;
                    } else if (rep.getMinorInfo().contains("-km")) {
                        kmRep = rep;
                    } else {
                        hevcRep = rep;
                    }
                }
                DebugLog.i(TAG, "enableOnlySwUseKvc " + atlasKitConfig.enableOnlySwUseKvc);
                boolean keepKvcForSw = false;
                if (atlasKitConfig.enableOnlySwUseKvc > 0) {
                    VodOnlySupportSwConfig onlySwConf = KSConfigBuildImpl.onlySupportSwConfig();
                    DebugLog.i(TAG, onlySwConf.toString());
                    keepKvcForSw = onlySwConf.onlySupprotVodHevcSw;
                }
                // Same bitrate rule as the rebuild path, but without windows. With enableKeepKvc
                // == 1 the loser stays in the list with mAdaptiveType set to 3; otherwise it is
                // removed. It leaves the group either way, so the steps below ignore it.
                if (hevcRep != null && kvcRep != null) {
                    if ((kvcRep.getAvgBitrate() > kvcThresHolds * hevcRep.getAvgBitrate())
                            && (keepKvcForSw == false)) {
                        DebugLog.d(TAG, "Save HEVC!, enableKeepKvc " + atlasKitConfig.getEnableKeepKvc());
                        if (atlasKitConfig.getEnableKeepKvc() == 1) {
                            int index = representationList.indexOf(kvcRep);
                            if (index != -1) {
                                representationList.get(index).mAdaptiveType = 3;
                            }
                        } else {
                            representationList.remove(kvcRep);
                        }
                        reps.remove(kvcRep);
                    } else {
                        DebugLog.d(TAG, "Save KVC!, enableKeepKvc " + atlasKitConfig.getEnableKeepKvc());
                        if (atlasKitConfig.getEnableKeepKvc() == 1) {
                            int index = representationList.indexOf(hevcRep);
                            if (index != -1) {
                                representationList.get(index).mAdaptiveType = 3;
                            }
                        } else {
                            representationList.remove(hevcRep);
                        }
                        reps.remove(hevcRep);
                        hevcRep = null;
                    }
                }

                // Checks run in a fixed order: bitrate, battery, thermal, then power save. The
                // first that holds removes KM; if none holds, HEVC is removed. KM removals here
                // always delete the entry, whatever enableKeepKvc says.
                if (hevcRep != null && kmRep != null) {
                    if (keepKvcForSw == false) {
                        if ((kmRep.getAvgBitrate() > kmThresHolds * hevcRep.getAvgBitrate())) {
                            DebugLog.i(TAG, "Save HEVC!");
                            representationList.remove(kmRep);
                            reps.remove(kmRep);
                        } else {
                            int threshold = atlasKitConfig.kmBatteryLevelThres;
                            if (threshold > 0 && batteryLevel <= threshold) {
                                DebugLog.i(TAG, "Save HEVC!");
                                representationList.remove(kmRep);
                                reps.remove(kmRep);
                            } else {
                                threshold = atlasKitConfig.kmThermalStatusThres;
                                if (threshold > 0 && thermalStatus > threshold) {
                                    DebugLog.i(TAG, "Save HEVC!");
                                    representationList.remove(kmRep);
                                    reps.remove(kmRep);
                                } else if (atlasKitConfig.kmPowerSaveMode > 0 && isPowerSaveMode) {
                                    DebugLog.i(TAG, "Save HEVC!");
                                    representationList.remove(kmRep);
                                    reps.remove(kmRep);
                                } else {
                                    DebugLog.i(TAG, "Save KM!");
                                    representationList.remove(hevcRep);
                                    reps.remove(hevcRep);
                                }
                            }
                        }
                    } else {
                        DebugLog.i(TAG, "Save KM!");
                        representationList.remove(hevcRep);
                        reps.remove(hevcRep);
                    }
                }

                // Leftover entries beyond one, such as KM and KVC both surviving, are removed from
                // the front of the group. The last one stays: a group left as [A, B] loses A and
                // keeps B.
                while (reps.size() > 1) {
                    Representation rep = reps.get(0);
                    representationList.remove(rep);
                    reps.remove(rep);
                }
            }
        }
        return true;
    }

    @Override
    public String name() {
        return "UnifiedFilter";
    }

    @Override
    public ErrCode getErrCode() {
        // Delegates to the shared helper with this instance, as getFilterInfo does below.
        return RepresentationFilterHelper.getErrCode(this);
    }

    @Override
    public String getFilterInfo() {
        return RepresentationFilterHelper.getFilterInfo(this);
    }
}
