package com.velbeno.plugin.kwaitoken.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * The dialog that the share server asks to show for a token: its texts, pictures and the links
 * each part opens.
 */
public class ShowAnyTokenDialogModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("shareId")
    public String mShareId;
    @SerializedName("shareObjectId")
    public String mShareObjectId;
    @SerializedName("shareResourceType")
    public String mShareResourceType;
    @SerializedName("kwaiUrl")
    public String mKwaiUrl;
    @SerializedName("tachTemplateId")
    public String mTachTemplateId;
    @SerializedName("backgroundUrl")
    public String mBackgroundUrl;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("subTitle")
    public String mSubTitle;
    @SerializedName("footerText")
    public String mFooterText;
    @SerializedName("footerTargetUrl")
    public String mFooterTargetUrl;
    @SerializedName("iconUrl")
    public String mIconUrl;
    @SerializedName("iconTargetUrl")
    public String mIconTargetUrl;
    @SerializedName("actionButtonText")
    public String mActionButtonText;
    @SerializedName("actionButtonTargetUrl")
    public String mActionButtonTargetUrl;
    @SerializedName("actionButtonPicUrl")
    public String mActionButtonPicUrl;
    @SerializedName("bigPicUrl")
    public String mBigPicUrl;
    @SerializedName("bigPicTargetUrl")
    public String mBigPicTargetUrl;
    @SerializedName("aspectRatio")
    public float mAspectRatio;
    @SerializedName("coverUrls")
    public List<String> mCoverUrls;
    @SerializedName("coverTargetUrls")
    public List<String> mCoverTargetUrls;
}
