/*
 * Applies a chosen host list to a v2 KwaiManifest. For every Representation in every Adaptation,
 * it lines up the main URL and its backups index by index with the target hosts, swaps the
 * whitelisted hosts, and writes the results back into the representation. The base class validates
 * input, picks the target list and calls replaceHostInternal; this class supplies the manifest
 * check and the per-URL rewrite.
 */
package com.kwai.video.wayne.extend.decision;

import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.video.player.mid.manifest.v2.Adaptation;
import com.kwai.video.player.mid.manifest.v2.KwaiManifest;
import com.kwai.video.player.mid.manifest.v2.Representation;
import com.kwai.video.wayne.player.decision.DecisionParams;

import java.util.ArrayList;
import java.util.List;

/**
 * MPD数据过滤接口
 *
 */
public class ManifestV2FilterImp extends ManifestBaseFilterImp<KwaiManifest> {
    /**
     * @param params 过滤参数
     * @param id 视频id
     */
    public ManifestV2FilterImp(DecisionParams params, String id) {
        super(params, id);
    }

    /**
     * 对Manifest.mAdaptationSet进行判空合法性检查
     *
     * @param manifest
     * @return 存在数组不合法返回true，否则false
     */
    @Override
    public boolean checkDataParams(KwaiManifest manifest) {
        Object applyOneRefs = PatchProxy.applyOneRefs(manifest, this, ManifestV2FilterImp.class, "1");
        // True when the manifest is null or has no adaptations, which the base class reports as
        // -1001 and then skips filtering.
        return applyOneRefs != PatchProxyResult.class ? ((Boolean) applyOneRefs).booleanValue() : manifest == null || manifest.mAdaptationSet == null || manifest.mAdaptationSet.size() == 0;
    }

    /**
     * 替换内部逻辑，将数据进行具体替换
     *
     * @param manifest    options
     * @param targetHosts target hosts
     */
    @Override
    public void replaceHostInternal(KwaiManifest manifest, List<String> targetHosts) {
        if (PatchProxy.applyVoidTwoRefs(manifest, targetHosts, this, ManifestV2FilterImp.class, "2")) {
            return;
        }
        // isFiltered is reset once per manifest and never within the loop; write-back is decided
        // per representation.
        mResult.isFiltered = 0;
        for (int i = 0; i < manifest.mAdaptationSet.size(); i++) {
            //1. adaptation组装
            Adaptation adaptation = manifest.mAdaptationSet.get(i);
            for (int j = 0; j < adaptation.mRepresentation.size(); j++) {
                Representation representation = adaptation.mRepresentation.get(j);
                //2. 替换原则：主url和备url集合大小，与更换为的目标大小一样才做替换，否则不做替换
                List<String> tempUrls = new ArrayList<>();
                boolean replaced = false;
                tempUrls.add(representation.mMailUrl);
                for (String urlKey : representation.mBackupUrls) {
                    tempUrls.add(urlKey);
                }

                //大小一致才做替换动作
                if (tempUrls.size() == targetHosts.size()) {
                    //遍历remain集合，判断当前链接的host是否在可替代列表，
                    //且对应下标的targetHosts的host非空
                    for (int l = 0; l < tempUrls.size(); l++) {
                        String curHost = getHost(tempUrls.get(l));
                        if (!TextUtils.isEmpty(curHost)) {
                            String curUrl = tempUrls.get(l);
                            //判断host是否在替换的白名单内，
                            //在白名单内，才做替换动作
                            if (mEnableDispatchModeHosts.contains(curHost) && curUrl.contains(curHost)) {
                                tempUrls.set(l, curUrl.replace(curHost, targetHosts.get(l)));
                                logD("replaceHost replace succeed v2, oldHost is " + curHost + " newHost is " + targetHosts.get(l));
                                mResult.isFiltered = 1;
                                replaced = true;
                            } else {
                                //目标数据失败
                                setErrorCode(-1302);
                                logE("v2 replaceHost host-whitelist doesn't contain the host " + curHost);
                            }
                        } else {
                            logE("v2 replaceHost parse host is empty");
                        }
                    }
                } else {
                    //tempUrls与targetHosts尺寸不同，无法正常替换
                    setErrorCode(-1301);
                    logE("v2 replaceHost tempUrls and target size is not equaled");
                }

                //重新把filter的结果写回manifest对象
                if (replaced) {
                    //对比了filter列表和target列表，并做了替换，所以第一个元素就是被替换后的主链接
                    //组装新的主url，backupurl
                    String tempMainUrl = representation.mMailUrl;
                    // Example: a main URL on host a, one backup on host b, and targets x and y.
                    // The main becomes the x URL and the backup becomes the y URL; then the old a
                    // URL is appended, giving backups [y URL, a URL].
                    representation.mMailUrl = tempUrls.get(0);

                    // With no backups, and so a single target, only the main URL changes; the old
                    // main is still appended, so the backup list goes from empty to one entry.
                    if (representation.mBackupUrls.size() > 0 && (tempUrls.size() - 1) == representation.mBackupUrls.size()) {
                        for (int k = 1; k < tempUrls.size(); k++) {
                            ((List<String>) representation.mBackupUrls).set(k - 1, tempUrls.get(k));
                        }
                    }
                    representation.mBackupUrls.add(tempMainUrl);
                }
            }
        }
    }
}
