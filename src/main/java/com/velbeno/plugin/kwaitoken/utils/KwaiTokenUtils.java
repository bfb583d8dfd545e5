/*
 * Holds static helpers around a share-token dialog. The main one turns a server ShowDialogModel
 * into one typed dialog-info object chosen by a numeric show-type code. The others read the app's
 * own package name, hash the first signing certificate of a given package, and pass a share-URL
 * report on to PullReportHelper. Every method first lets PatchProxy supply the whole result; only
 * when it returns the PatchProxyResult.class sentinel, or reports that nothing handled the void
 * call, does the local body run. The methods call none of each other and keep no fields, so
 * callers can use them in any order.
 */
package com.velbeno.plugin.kwaitoken.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.plugin.kwaitoken.PullReportHelper;
import com.velbeno.plugin.kwaitoken.model.BaseDialogInfo;
import com.velbeno.plugin.kwaitoken.model.BigHeadDialogInfo;
import com.velbeno.plugin.kwaitoken.model.BigPictureDialogInfo;
import com.velbeno.plugin.kwaitoken.model.CustomDialogInfo;
import com.velbeno.plugin.kwaitoken.model.JumpDirectDialogInfo;
import com.velbeno.plugin.kwaitoken.model.MultiPicsDialogInfo;
import com.velbeno.plugin.kwaitoken.model.OnePictureDialogInfo;
import com.velbeno.plugin.kwaitoken.model.ShowAnyResponse;
import com.velbeno.plugin.kwaitoken.model.ShowAnyTokenDialogModel;
import com.velbeno.plugin.kwaitoken.model.SimpleDialogInfo;
import com.velbeno.plugin.kwaitoken.model.TachTemplateDialogInfo;
import com.velbeno.utility.DigestUtils;
import com.velbeno.utility.TextUtils;

/**
 * Has no fields, so the only thing calls share is the class-level lock that the synchronized
 * getPackageName takes.
 */
public class KwaiTokenUtils {

    /**
     * Every branch copies the same envelope fields from target, such as the share message, kpn and
     * sub-biz pairs, kwaiUrl and extParams. It then copies only the nested mDialogInfoModel fields
     * that its subclass defines. Returns null when there is no nested model.
     */
    public static BaseDialogInfo convertDialogInfoModel(@NonNull ShowAnyResponse.ShowDialogModel target) {
        // A result other than the PatchProxyResult.class sentinel replaces this method's whole
        // body; the cast assumes whatever is returned is a BaseDialogInfo or null.
        Object patchResult = PatchProxy.applyOneRefs(target, null, KwaiTokenUtils.class, "1");
        if (patchResult != PatchProxyResult.class) {
            return (BaseDialogInfo) patchResult;
        }

        // Checked before the type is read, so every branch below can dereference mDialogInfoModel;
        // a set mCurrentType with a null model still returns null.
        if (target.mDialogInfoModel == null) {
            return null;
        }

        // Stays 0 when mCurrentType is null or empty; 0 matches no case, so such a response always
        // becomes a SimpleDialogInfo.
        int currentType = 0;
        if (!TextUtils.isEmpty(target.mCurrentType)) {
            currentType = BaseDialogInfo.getShowType(target.mCurrentType);
        }

        BaseDialogInfo dialogInfo;
        // Codes 100, 101, 102, 105, 106, 107 and 109 each have their own subclass; any other
        // value, including 103, 104 and 108, takes the default branch.
        switch (currentType) {
            case 100:
                BigHeadDialogInfo bigHeadDialogInfo = new BigHeadDialogInfo();
                bigHeadDialogInfo.mShareMessage = target.mShareMessage;
                bigHeadDialogInfo.mOriginKpn = target.mOriginKpn;
                bigHeadDialogInfo.mOriginSubBiz = target.mOriginSubBiz;
                bigHeadDialogInfo.mKpn = target.mKpn;
                bigHeadDialogInfo.mSubBiz = target.mSubBiz;
                bigHeadDialogInfo.mKwaiUrl = target.mKwaiUrl;
                // extParams is copied only when it is a JSON object, and deepCopy gives the dialog
                // its own tree, so later edits do not touch the response; an array or primitive
                // leaves mExtParams at its default.
                if (target.mExtParams != null && target.mExtParams.isJsonObject()) {
                    bigHeadDialogInfo.mExtParams = target.mExtParams.getAsJsonObject().deepCopy();
                }
                // Written as the literal of the matched case, so here mShowType equals
                // currentType.
                bigHeadDialogInfo.mShowType = 100;

                // From here on the values come from the nested model, not from the envelope fields
                // above.
                bigHeadDialogInfo.mBackgroundUrl = target.mDialogInfoModel.mBackgroundUrl;
                bigHeadDialogInfo.mSubTitle = target.mDialogInfoModel.mSubTitle;
                bigHeadDialogInfo.mFooterText = target.mDialogInfoModel.mFooterText;
                bigHeadDialogInfo.mActionButtonTargetUrl = target.mDialogInfoModel.mActionButtonTargetUrl;
                bigHeadDialogInfo.mShareId = target.mDialogInfoModel.mShareId;
                bigHeadDialogInfo.mFooterTargetUrl = target.mDialogInfoModel.mFooterTargetUrl;
                bigHeadDialogInfo.mShareObjectId = target.mDialogInfoModel.mShareObjectId;
                bigHeadDialogInfo.mIconUrl = target.mDialogInfoModel.mIconUrl;
                bigHeadDialogInfo.mIconTargetUrl = target.mDialogInfoModel.mIconTargetUrl;
                bigHeadDialogInfo.mShareResourceType = target.mDialogInfoModel.mShareResourceType;
                bigHeadDialogInfo.mTitle = target.mDialogInfoModel.mTitle;
                bigHeadDialogInfo.mActionButtonText = target.mDialogInfoModel.mActionButtonText;
                dialogInfo = bigHeadDialogInfo;
                break;
            case 101:
                BigPictureDialogInfo bigPictureDialogInfo = new BigPictureDialogInfo();
                bigPictureDialogInfo.mShareMessage = target.mShareMessage;
                bigPictureDialogInfo.mOriginKpn = target.mOriginKpn;
                bigPictureDialogInfo.mOriginSubBiz = target.mOriginSubBiz;
                bigPictureDialogInfo.mKpn = target.mKpn;
                bigPictureDialogInfo.mSubBiz = target.mSubBiz;
                bigPictureDialogInfo.mKwaiUrl = target.mKwaiUrl;
                if (target.mExtParams != null && target.mExtParams.isJsonObject()) {
                    bigPictureDialogInfo.mExtParams = target.mExtParams.getAsJsonObject().deepCopy();
                }
                bigPictureDialogInfo.mShowType = 101;

                bigPictureDialogInfo.mBackgroundUrl = target.mDialogInfoModel.mBackgroundUrl;
                bigPictureDialogInfo.mFooterText = target.mDialogInfoModel.mFooterText;
                // Unlike the big-head branch, this one also carries a button image, a big picture
                // with its own target URL, and an aspect ratio.
                bigPictureDialogInfo.mActionButtonPicUrl = target.mDialogInfoModel.mActionButtonPicUrl;
                bigPictureDialogInfo.mShareId = target.mDialogInfoModel.mShareId;
                bigPictureDialogInfo.mFooterTargetUrl = target.mDialogInfoModel.mFooterTargetUrl;
                bigPictureDialogInfo.mShareResourceType = target.mDialogInfoModel.mShareResourceType;
                bigPictureDialogInfo.mTitle = target.mDialogInfoModel.mTitle;
                bigPictureDialogInfo.mBigPicUrl = target.mDialogInfoModel.mBigPicUrl;
                bigPictureDialogInfo.mActionButtonText = target.mDialogInfoModel.mActionButtonText;
                bigPictureDialogInfo.mSubTitle = target.mDialogInfoModel.mSubTitle;
                bigPictureDialogInfo.mBigPicTargetUrl = target.mDialogInfoModel.mBigPicTargetUrl;
                bigPictureDialogInfo.mActionButtonTargetUrl = target.mDialogInfoModel.mActionButtonTargetUrl;
                bigPictureDialogInfo.mShareObjectId = target.mDialogInfoModel.mShareObjectId;
                bigPictureDialogInfo.mIconUrl = target.mDialogInfoModel.mIconUrl;
                bigPictureDialogInfo.mIconTargetUrl = target.mDialogInfoModel.mIconTargetUrl;
                bigPictureDialogInfo.mAspectRatio = target.mDialogInfoModel.mAspectRatio;
                dialogInfo = bigPictureDialogInfo;
                break;
            case 102:
                MultiPicsDialogInfo multiPicsDialogInfo = new MultiPicsDialogInfo();
                multiPicsDialogInfo.mShareMessage = target.mShareMessage;
                multiPicsDialogInfo.mOriginKpn = target.mOriginKpn;
                multiPicsDialogInfo.mOriginSubBiz = target.mOriginSubBiz;
                multiPicsDialogInfo.mKpn = target.mKpn;
                multiPicsDialogInfo.mSubBiz = target.mSubBiz;
                multiPicsDialogInfo.mKwaiUrl = target.mKwaiUrl;
                if (target.mExtParams != null && target.mExtParams.isJsonObject()) {
                    multiPicsDialogInfo.mExtParams = target.mExtParams.getAsJsonObject().deepCopy();
                }
                multiPicsDialogInfo.mShowType = 102;

                multiPicsDialogInfo.mBackgroundUrl = target.mDialogInfoModel.mBackgroundUrl;
                multiPicsDialogInfo.mFooterText = target.mDialogInfoModel.mFooterText;
                // Cover URLs and their target URLs are copied as two separate fields, and nothing
                // here checks that they have the same length.
                multiPicsDialogInfo.mCoverTargetUrls = target.mDialogInfoModel.mCoverTargetUrls;
                multiPicsDialogInfo.mShareId = target.mDialogInfoModel.mShareId;
                multiPicsDialogInfo.mFooterTargetUrl = target.mDialogInfoModel.mFooterTargetUrl;
                multiPicsDialogInfo.mShareResourceType = target.mDialogInfoModel.mShareResourceType;
                multiPicsDialogInfo.mTitle = target.mDialogInfoModel.mTitle;
                multiPicsDialogInfo.mActionButtonText = target.mDialogInfoModel.mActionButtonText;
                multiPicsDialogInfo.mSubTitle = target.mDialogInfoModel.mSubTitle;
                multiPicsDialogInfo.mActionButtonTargetUrl = target.mDialogInfoModel.mActionButtonTargetUrl;
                multiPicsDialogInfo.mShareObjectId = target.mDialogInfoModel.mShareObjectId;
                multiPicsDialogInfo.mIconUrl = target.mDialogInfoModel.mIconUrl;
                multiPicsDialogInfo.mIconTargetUrl = target.mDialogInfoModel.mIconTargetUrl;
                multiPicsDialogInfo.mCoverUrls = target.mDialogInfoModel.mCoverUrls;
                dialogInfo = multiPicsDialogInfo;
                break;
            case 105:
                JumpDirectDialogInfo jumpDirectDialogInfo = new JumpDirectDialogInfo();
                jumpDirectDialogInfo.mShareMessage = target.mShareMessage;
                jumpDirectDialogInfo.mOriginKpn = target.mOriginKpn;
                jumpDirectDialogInfo.mOriginSubBiz = target.mOriginSubBiz;
                jumpDirectDialogInfo.mKpn = target.mKpn;
                jumpDirectDialogInfo.mSubBiz = target.mSubBiz;
                jumpDirectDialogInfo.mKwaiUrl = target.mKwaiUrl;
                if (target.mExtParams != null && target.mExtParams.isJsonObject()) {
                    jumpDirectDialogInfo.mExtParams = target.mExtParams.getAsJsonObject().deepCopy();
                }
                jumpDirectDialogInfo.mShowType = 105;

                // The nested model's kwaiUrl goes to mDialogKwaiUrl, so the envelope mKwaiUrl set
                // above is kept as well and the two can differ.
                jumpDirectDialogInfo.mDialogKwaiUrl = target.mDialogInfoModel.mKwaiUrl;
                jumpDirectDialogInfo.mShareId = target.mDialogInfoModel.mShareId;
                jumpDirectDialogInfo.mShareObjectId = target.mDialogInfoModel.mShareObjectId;
                jumpDirectDialogInfo.mShareResourceType = target.mDialogInfoModel.mShareResourceType;
                dialogInfo = jumpDirectDialogInfo;
                break;
            case 106:
                OnePictureDialogInfo onePictureDialogInfo = new OnePictureDialogInfo();
                onePictureDialogInfo.mShareMessage = target.mShareMessage;
                onePictureDialogInfo.mOriginKpn = target.mOriginKpn;
                onePictureDialogInfo.mOriginSubBiz = target.mOriginSubBiz;
                onePictureDialogInfo.mKpn = target.mKpn;
                onePictureDialogInfo.mSubBiz = target.mSubBiz;
                onePictureDialogInfo.mKwaiUrl = target.mKwaiUrl;
                if (target.mExtParams != null && target.mExtParams.isJsonObject()) {
                    onePictureDialogInfo.mExtParams = target.mExtParams.getAsJsonObject().deepCopy();
                }
                onePictureDialogInfo.mShowType = 106;
                // Only the background, big picture and share identifiers are copied; no title,
                // footer or button fields are set for this type.
                onePictureDialogInfo.mBackgroundUrl = target.mDialogInfoModel.mBackgroundUrl;
                onePictureDialogInfo.mShareId = target.mDialogInfoModel.mShareId;
                onePictureDialogInfo.mShareObjectId = target.mDialogInfoModel.mShareObjectId;
                onePictureDialogInfo.mBigPicUrl = target.mDialogInfoModel.mBigPicUrl;
                onePictureDialogInfo.mBigPicTargetUrl = target.mDialogInfoModel.mBigPicTargetUrl;
                onePictureDialogInfo.mShareResourceType = target.mDialogInfoModel.mShareResourceType;
                dialogInfo = onePictureDialogInfo;
                break;
            case 107:
                CustomDialogInfo customDialogInfo = new CustomDialogInfo();
                customDialogInfo.mShareMessage = target.mShareMessage;
                customDialogInfo.mOriginKpn = target.mOriginKpn;
                customDialogInfo.mOriginSubBiz = target.mOriginSubBiz;
                customDialogInfo.mKpn = target.mKpn;
                customDialogInfo.mSubBiz = target.mSubBiz;
                customDialogInfo.mKwaiUrl = target.mKwaiUrl;
                if (target.mExtParams != null && target.mExtParams.isJsonObject()) {
                    customDialogInfo.mExtParams = target.mExtParams.getAsJsonObject().deepCopy();
                }
                // Only the share identifiers are copied from the nested model, so display content
                // has to come from elsewhere, such as extParams.
                customDialogInfo.mShowType = 107;
                customDialogInfo.mShareId = target.mDialogInfoModel.mShareId;
                customDialogInfo.mShareObjectId = target.mDialogInfoModel.mShareObjectId;
                customDialogInfo.mShareResourceType = target.mDialogInfoModel.mShareResourceType;
                dialogInfo = customDialogInfo;
                break;
            case 109:
                TachTemplateDialogInfo tachTemplateDialogInfo = new TachTemplateDialogInfo();
                tachTemplateDialogInfo.mShareMessage = target.mShareMessage;
                tachTemplateDialogInfo.mOriginKpn = target.mOriginKpn;
                tachTemplateDialogInfo.mOriginSubBiz = target.mOriginSubBiz;
                tachTemplateDialogInfo.mKpn = target.mKpn;
                tachTemplateDialogInfo.mSubBiz = target.mSubBiz;
                tachTemplateDialogInfo.mKwaiUrl = target.mKwaiUrl;
                if (target.mExtParams != null && target.mExtParams.isJsonObject()) {
                    tachTemplateDialogInfo.mExtParams = target.mExtParams.getAsJsonObject().deepCopy();
                }
                tachTemplateDialogInfo.mShowType = 109;
                tachTemplateDialogInfo.mShareId = target.mDialogInfoModel.mShareId;
                tachTemplateDialogInfo.mShareObjectId = target.mDialogInfoModel.mShareObjectId;
                tachTemplateDialogInfo.mShareResourceType = target.mDialogInfoModel.mShareResourceType;
                // The template id comes from the typed nested model, while the template content
                // below comes from the raw mDialogInfoJson.
                tachTemplateDialogInfo.mTachTemplateId = target.mDialogInfoModel.mTachTemplateId;
                // When the raw JSON is absent, mTachTemplateContent stays at its default, although
                // the template id is still set.
                if (target.mDialogInfoJson != null) {
                    tachTemplateDialogInfo.mTachTemplateContent = target.mDialogInfoJson.deepCopy();
                }
                dialogInfo = tachTemplateDialogInfo;
                break;
            // This also covers codes that getShowType may return for types the switch does not
            // know.
            default:
                SimpleDialogInfo simpleDialogInfo = new SimpleDialogInfo();
                simpleDialogInfo.mShareMessage = target.mShareMessage;
                simpleDialogInfo.mOriginKpn = target.mOriginKpn;
                simpleDialogInfo.mOriginSubBiz = target.mOriginSubBiz;
                simpleDialogInfo.mKpn = target.mKpn;
                simpleDialogInfo.mSubBiz = target.mSubBiz;
                simpleDialogInfo.mKwaiUrl = target.mKwaiUrl;
                if (target.mExtParams != null && target.mExtParams.isJsonObject()) {
                    simpleDialogInfo.mExtParams = target.mExtParams.getAsJsonObject().deepCopy();
                }
                // Always 104, whatever currentType was; for example, an empty mCurrentType (code
                // 0) or code 108 both end up with mShowType 104.
                simpleDialogInfo.mShowType = 104;
                simpleDialogInfo.mBackgroundUrl = target.mDialogInfoModel.mBackgroundUrl;
                simpleDialogInfo.mFooterText = target.mDialogInfoModel.mFooterText;
                simpleDialogInfo.mDialogKwaiUrl = target.mDialogInfoModel.mKwaiUrl;
                simpleDialogInfo.mFooterTargetUrl = target.mDialogInfoModel.mFooterTargetUrl;
                simpleDialogInfo.mShareId = target.mDialogInfoModel.mShareId;
                simpleDialogInfo.mShareObjectId = target.mDialogInfoModel.mShareObjectId;
                simpleDialogInfo.mBigPicUrl = target.mDialogInfoModel.mBigPicUrl;
                simpleDialogInfo.mTitle = target.mDialogInfoModel.mTitle;
                simpleDialogInfo.mShareResourceType = target.mDialogInfoModel.mShareResourceType;
                dialogInfo = simpleDialogInfo;
                break;
        }

        return dialogInfo;
    }

    /**
     * Returns the package name that the PackageManager reports for this context's own package, or
     * null if the lookup throws.
     */
    public static synchronized String getPackageName(Context context) {
        Object patchResult = PatchProxy.applyOneRefs(context, null, KwaiTokenUtils.class, "3");
        if (patchResult != PatchProxyResult.class) {
            return (String) patchResult;
        }

        try {
            // Flags 0 ask for no extra data; when the lookup works, the name returned is the one
            // that was passed in.
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pkgInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the MD5 hex digest of the first signing certificate of pkgName, or null when the
     * name is empty, no signatures are found, or the lookup fails.
     */
    @Nullable
    public static String getSignature(@Nullable String pkgName, @NonNull Context context) {
        Object patchResult = PatchProxy.applyTwoRefs(pkgName, context, null, KwaiTokenUtils.class, "2");
        if (patchResult != PatchProxyResult.class) {
            return (String) patchResult;
        }
        // A null or empty name returns before the PackageManager is called.
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }
        try {
            // 64 is PackageManager.GET_SIGNATURES; without it, packageInfo.signatures would not be
            // filled in.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, 64);
            Signature[] signatures = packageInfo.signatures;
            // Both a missing array and an empty array give null rather than a hash.
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            // Only the first entry is hashed, so a package signed with more than one certificate
            // gives the same result as one signed with only its first.
            Signature signature = signatures[0];
            byte[] signatureBytes = signature.toByteArray();
            return DigestUtils.md5Hex(signatureBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends a pull report for a share URL through PullReportHelper; it returns nothing and does
     * nothing when kwaiUri is null.
     */
    public static void reportShareUrl(Uri kwaiUri, String token, String packageName,
                                      String sign, String businessType, String callerRequestKey) {
        // applyVoid returning true means a patch handled the call, so the local body is skipped.
        if (PatchProxy.isSupport(KwaiTokenUtils.class) && PatchProxy.applyVoid(new Object[]{kwaiUri, token, packageName, sign, businessType, callerRequestKey}, null, KwaiTokenUtils.class, "4"))
            return;
        // Only the URI is checked; the other arguments may be null and are passed on as they are.
        if (kwaiUri == null) {
            return;
        }
        // All six arguments are forwarded unchanged and in the same order.
        PullReportHelper.sendPullReportRequest(kwaiUri, token, packageName, sign, businessType, callerRequestKey);
    }

}
