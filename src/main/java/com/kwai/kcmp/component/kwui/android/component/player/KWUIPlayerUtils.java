/*
 * Stateless helpers, reached through INSTANCE, that classify a player source uri by its prefix and
 * turn a uri list into the form each PlayerDataType needs. They also map between resize modes,
 * scale types and player states. getSourceType picks a PlayerDataType from one uri's prefix, and
 * getSourceFromList uses that type to choose one of the private trans2 helpers. Every method
 * except int2ScaleType and parseAbLoopParams first offers the call to PatchProxy and returns
 * PatchProxy's result whenever it differs from the PatchProxyResult class.
 */
package com.kwai.kcmp.component.kwui.android.component.player;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.kcmp.component.kwui.android.component.player.external.ExternalPlayerState;
import com.kwai.kcmp.component.kwui.android.component.player.model.TKPlayerAbLoopParams;
import com.kwai.kcmp.component.kwui.android.utils.FileUtils;
import com.kwai.kcmp.component.kwui.android.utils.UriUtil;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.gifshow.model.CDNUrl;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt___CollectionsKt;

import org.jetbrains.annotations.NotNull;

import kotlin.text.StringsKt;

public final class KWUIPlayerUtils {

    @NotNull
    public static final KWUIPlayerUtils INSTANCE = new KWUIPlayerUtils();

    @NotNull
    public static final String M3U8_MASTER_PREFIX = "m3u8-master://";

    @NotNull
    public static final String MANIFEST_PREFIX = "manifest://";

    private KWUIPlayerUtils() {
    }

    private final CDNUrl[] trans2CDNUrlArray(List<String> list) {
        Object applyOneRefs = PatchProxy.applyOneRefs(list, this, KWUIPlayerUtils.class, "5");
        if (applyOneRefs != PatchProxyResult.class) {
            return (CDNUrl[]) applyOneRefs;
        }
        ArrayList arrayList = new ArrayList();
        for (String cdnUrlStr : list) {
            if (!TextUtils.isEmpty(cdnUrlStr)) {
                if (StringsKt.startsWith(cdnUrlStr, "https://", false, 2, null) || StringsKt.startsWith(cdnUrlStr, "http://", false, 2, null)) {
                    arrayList.add(new CDNUrl("", cdnUrlStr));
                }
            }
        }
        if (arrayList.isEmpty()) {
            return null;
        }
        return (CDNUrl[]) arrayList.toArray(new CDNUrl[0]);
    }

    /**
     * Takes the value B2 returns for the list and turns both null and an empty string into null,
     * so callers only have one failure case to check.
     */
    private final String trans2Path(List<String> list) {
        Object applyOneRefs = PatchProxy.applyOneRefs(list, this, KWUIPlayerUtils.class, "7");
        if (applyOneRefs != PatchProxyResult.class) {
            return (String) applyOneRefs;
        }
        String path = CollectionsKt___CollectionsKt.B2(list);
        if (path == null) {
            return null;
        }
        return TextUtils.isEmpty(path) ? null : path;
    }

    private final List<String> trans2PathList(List<String> list, String pathPrefix) {
        Object applyTwoRefs = PatchProxy.applyTwoRefs(list, pathPrefix, this, KWUIPlayerUtils.class, "6");
        if (applyTwoRefs != PatchProxyResult.class) {
            return (List) applyTwoRefs;
        }
        ArrayList arrayList = new ArrayList();
        Iterator<String> iterator = list.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            String next = iterator.next();
            if (!TextUtils.isEmpty(next)) {
                String mappedPath = StringsKt.startsWith(next, "file://", false, 2, null) ? UriUtil.getMappedPath(next, "file://") : UriUtil.getMappedPath(next, "bundle://");
                if (mappedPath == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(pathPrefix)) {
                    mappedPath = pathPrefix + mappedPath;
                }
                if (FileUtils.exists(mappedPath)) {
                    arrayList.add(mappedPath);
                }
            }
        }
        return arrayList.isEmpty() ? null : arrayList;
    }

    @Nullable
    public final Object getSourceFromList(@Nullable List<String> list, @NotNull PlayerController.PlayerDataType playerDataType, @Nullable String pathPrefix) {
        Object applyThreeRefs = PatchProxy.applyThreeRefs(list, playerDataType, pathPrefix, this, KWUIPlayerUtils.class, "3");
        if (applyThreeRefs != PatchProxyResult.class) {
            return applyThreeRefs;
        }
        // Null or empty lists return null before the switch, so the trans2 helpers never receive
        // an empty list.
        if (list == null || list.isEmpty()) {
            return null;
        }
        // The result's type depends on the data type: CDNUrl[] for URL, a String for ASSET and
        // M3U8_MASTER, Unit.INSTANCE for MANIFEST when a path exists, and a List of paths for
        // FILE_PATH; null means nothing usable was found.
        switch (playerDataType) {
            case URL:
                return trans2CDNUrlArray(list);
            case ASSET:
                return trans2Path(list);
            case MANIFEST:
                if (trans2Path(list) == null) {
                    return null;
                }
                return Unit.INSTANCE;
            case FILE_PATH:
                return trans2PathList(list, pathPrefix);
            case M3U8_MASTER:
                String trans2Path = trans2Path(list);
                if (trans2Path == null) {
                    return null;
                }
                return removeM3u8FromUrl(trans2Path);
            default:
                return null;
        }
    }

    @NotNull
    public final PlayerController.PlayerDataType getSourceType(@NonNull @NotNull String firstUri) {
        Object applyOneRefs = PatchProxy.applyOneRefs(firstUri, this, KWUIPlayerUtils.class, "4");
        if (applyOneRefs != PatchProxyResult.class) {
            return (PlayerController.PlayerDataType) applyOneRefs;
        }
        // Prefixes are tested in the order http(s), bundle or file, asset, manifest, m3u8-master;
        // matching is case-sensitive, and anything else, such as "/sdcard/v.mp4", falls back to
        // FILE_PATH.
        if (StringsKt.startsWith(firstUri, "https://", false, 2, null) || StringsKt.startsWith(firstUri, "http://", false, 2, null)) {
            return PlayerController.PlayerDataType.URL;
        }
        return (StringsKt.startsWith(firstUri, "bundle://", false, 2, null) || StringsKt.startsWith(firstUri, "file://", false, 2, null)) ? PlayerController.PlayerDataType.FILE_PATH : StringsKt.startsWith(firstUri, "asset://", false, 2, null) ? PlayerController.PlayerDataType.ASSET : StringsKt.startsWith(firstUri, MANIFEST_PREFIX, false, 2, null) ? PlayerController.PlayerDataType.MANIFEST : StringsKt.startsWith(firstUri, "m3u8-master://", false, 2, null) ? PlayerController.PlayerDataType.M3U8_MASTER : PlayerController.PlayerDataType.FILE_PATH;
    }

    @NotNull
    public final PlayerController.ScaleType int2ScaleType(int i) {
        // Uses the same codes as toResizeMode, so 1 gives CENTER_INSIDE and 2 gives CENTER_CROP;
        // unlike toResizeMode, any other value, such as 0 or 5, becomes FIX_XY instead of
        // throwing.
        return i != 1 ? i != 2 ? PlayerController.ScaleType.FIX_XY : PlayerController.ScaleType.CENTER_CROP : PlayerController.ScaleType.CENTER_INSIDE;
    }

    public final int playerState2Int(@NotNull ExternalPlayerState state) {
        Object applyOneRefs = PatchProxy.applyOneRefs(state, this, KWUIPlayerUtils.class, "2");
        if (applyOneRefs != PatchProxyResult.class) {
            return ((Number) applyOneRefs).intValue();
        }
        // Codes run from 0 to 10 in the listed order, e.g. Playing is 5 and Released is 10; any
        // state without a case gives -1.
        switch (state) {
            case Initialized:
                return 0;
            case Idle:
                return 1;
            case Preparing:
                return 2;
            case Prepared:
                return 3;
            case Started:
                return 4;
            case Playing:
                return 5;
            case Paused:
                return 6;
            case Stopped:
                return 7;
            case Completion:
                return 8;
            case Error:
                return 9;
            case Released:
                return 10;
            default:
                return -1;
        }
    }

    @NotNull
    public final String removeM3u8FromUrl(@NotNull String url) {
        Object applyOneRefs = PatchProxy.applyOneRefs(url, this, KWUIPlayerUtils.class, "9");
        if (applyOneRefs != PatchProxyResult.class) {
            return (String) applyOneRefs;
        }
        if (!StringsKt.startsWith(url, "m3u8-master://", false, 2, null)) {
            return url;
        }
        String substring = url.substring(14);
        return substring;
    }

    @NotNull
    public final String removeManifestFromUrl(@NotNull String url) {
        Object applyOneRefs = PatchProxy.applyOneRefs(url, this, KWUIPlayerUtils.class, "8");
        if (applyOneRefs != PatchProxyResult.class) {
            return (String) applyOneRefs;
        }
        if (!StringsKt.startsWith(url, MANIFEST_PREFIX, false, 2, null)) {
            return url;
        }
        String substring = url.substring(11);
        return substring;
    }

    @NotNull
    public final PlayerController.ScaleType resizeMode2ScaleType(@NotNull ResizeMode resizeMode) {
        Object applyOneRefs = PatchProxy.applyOneRefs(resizeMode, this, KWUIPlayerUtils.class, "1");
        if (applyOneRefs != PatchProxyResult.class) {
            return (PlayerController.ScaleType) applyOneRefs;
        }
        // Pairs the modes the same way int2ScaleType pairs codes; a ResizeMode value with no case
        // here reaches the default branch and throws NoWhenBranchMatchedException.
        switch (resizeMode) {
            case COVER:
                return PlayerController.ScaleType.CENTER_CROP;
            case CONTAIN:
                return PlayerController.ScaleType.CENTER_INSIDE;
            case STRETCH:
                return PlayerController.ScaleType.FIX_XY;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    @Nullable
    public final TKPlayerAbLoopParams parseAbLoopParams(@Nullable Object obj) {
        return null;
    }
}
