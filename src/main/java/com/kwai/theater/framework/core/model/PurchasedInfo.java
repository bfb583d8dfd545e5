package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A drama the user has bought episodes of: its id, name, covers, play count text, comprehensive
 * tag and how many episodes are unlocked. Two are equal when all of these are, so a list diff sees
 * any change.
 */
@KsJson
public class PurchasedInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 1L;

    public String tubeId;
    public String name;
    public List<String> coverImgUrls = new ArrayList<>();
    public String viewCountStr;
    public String comprehensiveTagText;
    public String comprehensiveTagStartColor;
    /** The tags by scene; a list row shows the sales tag of the "purchased" scene. */
    public List<ComprehensiveTagInfo> comprehensiveTagSceneInfos = new ArrayList<>();
    public int unlockCount;

    /** Whether the row's show log was sent; kept on the item, not in JSON. */
    public transient boolean mHasReportLogShow;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PurchasedInfo)) {
            return false;
        }
        PurchasedInfo that = (PurchasedInfo) o;
        return unlockCount == that.unlockCount
                && Objects.equals(tubeId, that.tubeId)
                && Objects.equals(name, that.name)
                && Objects.equals(coverImgUrls, that.coverImgUrls)
                && Objects.equals(viewCountStr, that.viewCountStr)
                && Objects.equals(comprehensiveTagText, that.comprehensiveTagText)
                && Objects.equals(comprehensiveTagStartColor, that.comprehensiveTagStartColor)
                && Objects.equals(comprehensiveTagSceneInfos, that.comprehensiveTagSceneInfos);
    }

    @Override
    public int hashCode() {
        return Objects.hash(tubeId, name, coverImgUrls, viewCountStr, comprehensiveTagText,
                comprehensiveTagStartColor, comprehensiveTagSceneInfos, unlockCount);
    }
}
