/*
 * Share data model that is marked for KsJson and extends BaseJsonParse. It holds a share id, a
 * URL, a count and the supported channel ids, with ShareChannel listing the codes 1 to 3.
 * supportChannels starts as an empty list, not null, and the fixed serialVersionUID keeps Java
 * serialization from deriving one from the class layout.
 */
package com.kwai.theater.component.ct.model.response.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@KsJson
public class ShareInfo extends BaseJsonParse implements Serializable {
    public @interface ShareChannel {
        int wechatFriend = 1;
        int wechatMoments = 2;
        int kwaiFriend = 3;
    }
    public String shareId;
    public String shareUrl;
    public long shareCount;
    public List<Integer> supportChannels = new ArrayList<>();
    private static final long serialVersionUID = -3057690054949382867L;
}
