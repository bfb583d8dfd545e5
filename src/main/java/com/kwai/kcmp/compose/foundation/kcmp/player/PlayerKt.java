/*
 * Renders a media player as a composable node. Player packs the change state of its twenty-five
 * arguments into three int masks and skips the call when none changed; otherwise it builds or
 * reuses a KNode that wraps a KCMPlayer. Attributes such as source list, volume, speed and scale
 * type reach the player through private setters, and each setter looks through the node to its
 * KCMPlayer view to write one PlayerAttr property. Event callbacks are captured in a remembered
 * node factory: bindEvents registers them when a node is first built, and dispatchEvent registers
 * them again when a changed factory triggers a rebind on a reused node. recomposePlayer re-enters
 * Player with the captured arguments whenever the composer restarts the call, and every method
 * first lets PatchProxy supply a result in place of its own work.
 */
package com.kwai.kcmp.compose.foundation.kcmp.player;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Updater;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import com.kwai.kcmp.compose.KCMPApplier;
import com.kwai.kcmp.compose.foundation.layout.BoxKt;
import com.kwai.kcmp.compose.ui.ComposedModifierKt;
import com.kwai.kcmp.compose.ui.Modifier;
import com.kwai.kcmp.compose.ui.layout.MeasurePolicy;
import com.kwai.kcmp.compose.ui.node.ComposeUiNode;
import com.kwai.kcmp.compose.ui.node.KNode;
import com.kwai.kcmp.core.base.DeclarativeBaseView;
import com.kwai.kcmp.core.views.kcmp.player.KCMPPlayerScaleType;
import com.kwai.kcmp.core.views.kcmp.player.KCMPlayer;
import com.kwai.kcmp.core.views.kcmp.player.KCMPlayerOnErrorEventParams;
import com.kwai.kcmp.core.views.kcmp.player.KCMPlayerOnInfoChangedEventParams;
import com.kwai.kcmp.core.views.kcmp.player.KCMPlayerOnLoadingStateChangedEventParams;
import com.kwai.kcmp.core.views.kcmp.player.KCMPlayerOnProgressEventParams;
import com.kwai.kcmp.core.views.kcmp.player.KCMPlayerOnReleasedEventParams;
import com.kwai.kcmp.core.views.kcmp.player.KCMPlayerOnSizeChangedEventParams;
import com.kwai.kcmp.core.views.kcmp.player.PlayerAttr;
import com.kwai.kcmp.core.views.kcmp.player.PlayerEvent;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/*
 * Declarative player composable backed by KCMPlayer.
 */
public final class PlayerKt {
    /**
     * Composes one player node. changedFlags, changedFlags1 and changedFlags2 are the caller's
     * change masks, one per group of up to ten arguments. defaultFlags has bit i set when argument
     * i was omitted: bit 0 is sourceList, 0x400 is onProgress and 0x1000000 is onPlayerCreated.
     */
    @Composable
    public static final void Player(@NotNull String sourceList, boolean coverEnabled, boolean repeat, int volume,
            boolean mute, @Nullable KCMPPlayerScaleType scaleType, float speed, long playPosition,
            @Nullable String logParams, @Nullable Modifier modifier,
            @Nullable Function1<? super KCMPlayerOnProgressEventParams, Unit> onProgress,
            @Nullable Function0<Unit> onEnd,
            @Nullable Function1<? super KCMPlayerOnErrorEventParams, Unit> onError,
            @Nullable Function0<Unit> onPause, @Nullable Function0<Unit> onStart,
            @Nullable Function0<Unit> onCompletion,
            @Nullable Function1<? super KCMPlayerOnSizeChangedEventParams, Unit> onSizeChanged,
            @Nullable Function0<Unit> onRenderFirstVideoFrame, @Nullable Function0<Unit> onRenderFirstAudioFrame,
            @Nullable Function1<? super KCMPlayerOnInfoChangedEventParams, Unit> onInfoChanged,
            @Nullable Function0<Unit> onPrepared, @Nullable Function0<Unit> onPreparing,
            @Nullable Function1<? super KCMPlayerOnLoadingStateChangedEventParams, Unit> onLoadingStateChanged,
            @Nullable Function1<? super KCMPlayerOnReleasedEventParams, Unit> onReleased,
            @Nullable Function1<? super KCMPlayer, Unit> onPlayerCreated,
            @Nullable Composer composer, int changedFlags, int changedFlags1, int changedFlags2, int defaultFlags) {
        // When applyVoid reports the call as handled, Player returns before opening any group, so
        // nothing is composed or emitted for this call.
        if (PatchProxy.isSupport(PlayerKt.class) && PatchProxy.applyVoid(new Object[]{sourceList,
                Boolean.valueOf(coverEnabled), Boolean.valueOf(repeat), Integer.valueOf(volume), Boolean.valueOf(mute),
                scaleType, Float.valueOf(speed), Long.valueOf(playPosition), logParams, modifier, onProgress, onEnd,
                onError, onPause, onStart, onCompletion, onSizeChanged, onRenderFirstVideoFrame,
                onRenderFirstAudioFrame, onInfoChanged, onPrepared, onPreparing, onLoadingStateChanged, onReleased,
                onPlayerCreated, composer, Integer.valueOf(changedFlags), Integer.valueOf(changedFlags1),
                Integer.valueOf(changedFlags2), Integer.valueOf(defaultFlags)}, null, PlayerKt.class, "1")) {
            return;
        }
        // sourceList has no default, so a null value throws here, before the restart group is
        // opened.
        Intrinsics.checkNotNullParameter(sourceList, "sourceList");
        // Every path after this point must reach endRestartGroup, which closes the group opened
        // here; the group key only has to stay stable across compositions of this call site.
        Composer startRestartGroup = composer.startRestartGroup(-1695754918);
        // Change bits of the first ten parameters
        int dirty;
        // Each argument owns a three-bit slot, and sourceList uses bits 1 to 3. An omitted
        // argument gets 6, and a nonzero state from the caller is kept. Otherwise changed()
        // decides: 4 when sourceList differs from the last composition, 2 when it is equal.
        // Example: changedFlags 0, no default and the same string as last time give dirty = 2.
        if ((defaultFlags & 1) != 0) {
            dirty = changedFlags | 6;
        } else if ((changedFlags & 6) == 0) {
            dirty = (startRestartGroup.changed(sourceList) ? 4 : 2) | changedFlags;
        } else {
            dirty = changedFlags;
        }
        // Each later slot is the first one shifted left by three: 6<<3 = 0x30, 4<<3 = 32 and 2<<3
        // = 16. The tenth slot, modifier, ends at 0x30000000, 536870912 and 268435456.
        if ((defaultFlags & 2) != 0) {
            dirty |= 0x30;
        } else if ((changedFlags & 0x30) == 0) {
            dirty |= startRestartGroup.changed(coverEnabled) ? 32 : 16;
        }
        if ((defaultFlags & 4) != 0) {
            dirty |= 0x180;
        } else if ((changedFlags & 0x180) == 0) {
            dirty |= startRestartGroup.changed(repeat) ? 256 : 128;
        }
        if ((defaultFlags & 8) != 0) {
            dirty |= 0xc00;
        } else if ((changedFlags & 0xc00) == 0) {
            // volume is compared as an int value, so passing the same number again records 1024,
            // meaning unchanged.
            dirty |= startRestartGroup.changed(volume) ? 2048 : 1024;
        }
        if ((defaultFlags & 0x10) != 0) {
            dirty |= 0x6000;
        } else if ((changedFlags & 0x6000) == 0) {
            dirty |= startRestartGroup.changed(mute) ? 16384 : 8192;
        }
        if ((defaultFlags & 0x20) != 0) {
            dirty |= 0x30000;
        } else if ((changedFlags & 0x30000) == 0) {
            dirty |= startRestartGroup.changed(scaleType) ? 131072 : 65536;
        }
        if ((defaultFlags & 0x40) != 0) {
            dirty |= 0x180000;
        } else if ((changedFlags & 0x180000) == 0) {
            // speed goes through the Float overload of changed(), so it is compared by value, not
            // by boxed identity.
            dirty |= startRestartGroup.changed(speed) ? 1048576 : 524288;
        }
        if ((defaultFlags & 0x80) != 0) {
            dirty |= 0xc00000;
        } else if ((changedFlags & 0xc00000) == 0) {
            dirty |= startRestartGroup.changed(playPosition) ? 8388608 : 4194304;
        }
        if ((defaultFlags & 0x100) != 0) {
            dirty |= 0x6000000;
        } else if ((changedFlags & 0x6000000) == 0) {
            // logParams is compared with changed(), which uses equality, so an equal string with a
            // new identity still counts as unchanged.
            dirty |= startRestartGroup.changed(logParams) ? 67108864 : 33554432;
        }
        if ((defaultFlags & 0x200) != 0) {
            dirty |= 0x30000000;
        } else if ((changedFlags & 0x30000000) == 0) {
            dirty |= startRestartGroup.changed(modifier) ? 536870912 : 268435456;
        }
        // Change bits of the next ten callbacks
        int dirty1;
        // Callbacks use changedInstance, which compares by reference. A new lambda instance with
        // identical behaviour therefore counts as changed and gets 4. The slot layout restarts at
        // bit 1 in dirty1.
        if ((defaultFlags & 0x400) != 0) {
            dirty1 = changedFlags1 | 6;
        } else if ((changedFlags1 & 6) == 0) {
            dirty1 = changedFlags1 | (startRestartGroup.changedInstance(onProgress) ? 4 : 2);
        } else {
            dirty1 = changedFlags1;
        }
        if ((defaultFlags & 0x800) != 0) {
            dirty1 |= 0x30;
        } else if ((changedFlags1 & 0x30) == 0) {
            dirty1 |= startRestartGroup.changedInstance(onEnd) ? 32 : 16;
        }
        if ((defaultFlags & 0x1000) != 0) {
            dirty1 |= 0x180;
        } else if ((changedFlags1 & 0x180) == 0) {
            dirty1 |= startRestartGroup.changedInstance(onError) ? 256 : 128;
        }
        if ((defaultFlags & 0x2000) != 0) {
            dirty1 |= 0xc00;
        } else if ((changedFlags1 & 0xc00) == 0) {
            dirty1 |= startRestartGroup.changedInstance(onPause) ? 2048 : 1024;
        }
        if ((defaultFlags & 0x4000) != 0) {
            dirty1 |= 0x6000;
        } else if ((changedFlags1 & 0x6000) == 0) {
            dirty1 |= startRestartGroup.changedInstance(onStart) ? 16384 : 8192;
        }
        if ((defaultFlags & 0x8000) != 0) {
            dirty1 |= 0x30000;
        } else if ((changedFlags1 & 0x30000) == 0) {
            dirty1 |= startRestartGroup.changedInstance(onCompletion) ? 131072 : 65536;
        }
        if ((defaultFlags & 0x10000) != 0) {
            dirty1 |= 0x180000;
        } else if ((changedFlags1 & 0x180000) == 0) {
            dirty1 |= startRestartGroup.changedInstance(onSizeChanged) ? 1048576 : 524288;
        }
        if ((defaultFlags & 0x20000) != 0) {
            dirty1 |= 0xc00000;
        } else if ((changedFlags1 & 0xc00000) == 0) {
            dirty1 |= startRestartGroup.changedInstance(onRenderFirstVideoFrame) ? 8388608 : 4194304;
        }
        if ((defaultFlags & 0x40000) != 0) {
            dirty1 |= 0x6000000;
        } else if ((changedFlags1 & 0x6000000) == 0) {
            dirty1 |= startRestartGroup.changedInstance(onRenderFirstAudioFrame) ? 67108864 : 33554432;
        }
        if ((defaultFlags & 0x80000) != 0) {
            dirty1 |= 0x30000000;
        } else if ((changedFlags1 & 0x30000000) == 0) {
            dirty1 |= startRestartGroup.changedInstance(onInfoChanged) ? 536870912 : 268435456;
        }
        // Change bits of the remaining callbacks
        int dirty2;
        // dirty2 holds only the last five callbacks, from defaultFlags bit 0x100000 up to
        // 0x1000000, so its skip test later checks just five slots.
        if ((defaultFlags & 0x100000) != 0) {
            dirty2 = changedFlags2 | 6;
        } else if ((changedFlags2 & 6) == 0) {
            dirty2 = changedFlags2 | (startRestartGroup.changedInstance(onPrepared) ? 4 : 2);
        } else {
            dirty2 = changedFlags2;
        }
        if ((defaultFlags & 0x200000) != 0) {
            dirty2 |= 0x30;
        } else if ((changedFlags2 & 0x30) == 0) {
            dirty2 |= startRestartGroup.changedInstance(onPreparing) ? 32 : 16;
        }
        if ((defaultFlags & 0x400000) != 0) {
            dirty2 |= 0x180;
        } else if ((changedFlags2 & 0x180) == 0) {
            dirty2 |= startRestartGroup.changedInstance(onLoadingStateChanged) ? 256 : 128;
        }
        if ((defaultFlags & 0x800000) != 0) {
            dirty2 |= 0xc00;
        } else if ((changedFlags2 & 0xc00) == 0) {
            dirty2 |= startRestartGroup.changedInstance(onReleased) ? 2048 : 1024;
        }
        if ((defaultFlags & 0x1000000) != 0) {
            dirty2 |= 0x6000;
        } else if ((changedFlags2 & 0x6000) == 0) {
            dirty2 |= startRestartGroup.changedInstance(onPlayerCreated) ? 16384 : 8192;
        }
        // Declared outside both branches because the restart lambda at the end captures them
        // whichever branch ran; each one is assigned exactly once on each path, which keeps it
        // effectively final.
        boolean resolvedCoverEnabled;
        boolean resolvedRepeat;
        int resolvedVolume;
        boolean resolvedMute;
        KCMPPlayerScaleType resolvedScaleType;
        float resolvedSpeed;
        long resolvedPlayPosition;
        String resolvedLogParams;
        Modifier resolvedModifier;
        Function1<? super KCMPlayerOnProgressEventParams, Unit> resolvedOnProgress;
        Function0<Unit> resolvedOnEnd;
        Function1<? super KCMPlayerOnErrorEventParams, Unit> resolvedOnError;
        Function0<Unit> resolvedOnPause;
        Function0<Unit> resolvedOnStart;
        Function0<Unit> resolvedOnCompletion;
        Function1<? super KCMPlayerOnSizeChangedEventParams, Unit> resolvedOnSizeChanged;
        Function0<Unit> resolvedOnRenderFirstVideoFrame;
        Function0<Unit> resolvedOnRenderFirstAudioFrame;
        Function1<? super KCMPlayerOnInfoChangedEventParams, Unit> resolvedOnInfoChanged;
        Function0<Unit> resolvedOnPrepared;
        Function0<Unit> resolvedOnPreparing;
        Function1<? super KCMPlayerOnLoadingStateChangedEventParams, Unit> resolvedOnLoadingStateChanged;
        Function1<? super KCMPlayerOnReleasedEventParams, Unit> resolvedOnReleased;
        Function1<? super KCMPlayer, Unit> resolvedOnPlayerCreated;
        // The mask 0x12492493 selects the force bit 0 and the low bit of each of the ten slots
        // (bits 1, 4, ... 28). Requiring 0x12492492 means no forced run and every slot holding 2
        // or 6, never 4. Example: if all arguments are unchanged, every slot is 2 and the test
        // holds. The body is then bypassed if the composer also allows skipping. dirty2 applies
        // the same test to its five slots with 0x2493 and 9362.
        if ((dirty & 0x12492493) == 306783378 && (0x12492493 & dirty1) == 306783378 && (dirty2 & 0x2493) == 9362
                && startRestartGroup.getSkipping()) {
            // Skipping leaves the existing node and its player untouched, and no attribute or
            // callback is re-applied.
            startRestartGroup.skipToGroupEnd();
            // The raw arguments are copied without applying defaults. They only feed the restart
            // lambda, which passes defaultFlags along so that the next full run substitutes the
            // defaults again.
            resolvedCoverEnabled = coverEnabled;
            resolvedRepeat = repeat;
            resolvedVolume = volume;
            resolvedMute = mute;
            resolvedScaleType = scaleType;
            resolvedSpeed = speed;
            resolvedPlayPosition = playPosition;
            resolvedLogParams = logParams;
            resolvedModifier = modifier;
            resolvedOnProgress = onProgress;
            resolvedOnEnd = onEnd;
            resolvedOnError = onError;
            resolvedOnPause = onPause;
            resolvedOnStart = onStart;
            resolvedOnCompletion = onCompletion;
            resolvedOnSizeChanged = onSizeChanged;
            resolvedOnRenderFirstVideoFrame = onRenderFirstVideoFrame;
            resolvedOnRenderFirstAudioFrame = onRenderFirstAudioFrame;
            resolvedOnInfoChanged = onInfoChanged;
            resolvedOnPrepared = onPrepared;
            resolvedOnPreparing = onPreparing;
            resolvedOnLoadingStateChanged = onLoadingStateChanged;
            resolvedOnReleased = onReleased;
            resolvedOnPlayerCreated = onPlayerCreated;
        } else {
            // Apply default values for omitted parameters
            resolvedCoverEnabled = (defaultFlags & 2) != 0 ? false : coverEnabled;
            resolvedRepeat = (defaultFlags & 4) != 0 ? false : repeat;
            // An omitted volume becomes 100, an omitted speed 1.0F and an omitted position 0L.
            // These are the values the setters push on the first composition when the caller
            // leaves them out.
            resolvedVolume = (defaultFlags & 8) != 0 ? 100 : volume;
            resolvedMute = (defaultFlags & 0x10) != 0 ? false : mute;
            // An omitted scale type becomes FIX_XY, which also keeps setScaleType's non-null check
            // satisfied in that case.
            resolvedScaleType = (defaultFlags & 0x20) != 0 ? KCMPPlayerScaleType.FIX_XY : scaleType;
            resolvedSpeed = (defaultFlags & 0x40) != 0 ? 1.0F : speed;
            resolvedPlayPosition = (defaultFlags & 0x80) != 0 ? 0L : playPosition;
            resolvedLogParams = (defaultFlags & 0x100) != 0 ? "" : logParams;
            resolvedModifier = (defaultFlags & 0x200) != 0 ? Modifier.Companion : modifier;
            // Omitted callbacks become null. dispatchEvent skips null callbacks, so the player
            // gets no handler for such an event from this call.
            resolvedOnProgress = (defaultFlags & 0x400) != 0 ? null : onProgress;
            resolvedOnEnd = (defaultFlags & 0x800) != 0 ? null : onEnd;
            resolvedOnError = (defaultFlags & 0x1000) != 0 ? null : onError;
            resolvedOnPause = (defaultFlags & 0x2000) != 0 ? null : onPause;
            resolvedOnStart = (defaultFlags & 0x4000) != 0 ? null : onStart;
            resolvedOnCompletion = (defaultFlags & 0x8000) != 0 ? null : onCompletion;
            resolvedOnSizeChanged = (defaultFlags & 0x10000) != 0 ? null : onSizeChanged;
            resolvedOnRenderFirstVideoFrame = (defaultFlags & 0x20000) != 0 ? null : onRenderFirstVideoFrame;
            resolvedOnRenderFirstAudioFrame = (defaultFlags & 0x40000) != 0 ? null : onRenderFirstAudioFrame;
            resolvedOnInfoChanged = (defaultFlags & 0x80000) != 0 ? null : onInfoChanged;
            resolvedOnPrepared = (defaultFlags & 0x100000) != 0 ? null : onPrepared;
            resolvedOnPreparing = (defaultFlags & 0x200000) != 0 ? null : onPreparing;
            resolvedOnLoadingStateChanged = (defaultFlags & 0x400000) != 0 ? null : onLoadingStateChanged;
            resolvedOnReleased = (defaultFlags & 0x800000) != 0 ? null : onReleased;
            resolvedOnPlayerCreated = (defaultFlags & 0x1000000) != 0 ? null : onPlayerCreated;
            // Tracing covers only the full run. The matching traceEventEnd is guarded by the same
            // check, so start and end stay paired.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1695754918, dirty, dirty1,
                        "com.kwai.kcmp.compose.foundation.kcmp.player.Player (Player.kt:48)");
            }
            // The key hash, the composition locals and the materialized modifier are read before
            // the node group starts, because they describe the caller's position; they are pushed
            // into the node further down.
            int currentCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(startRestartGroup, 0);
            CompositionLocalMap currentCompositionLocalMap = startRestartGroup.getCurrentCompositionLocalMap();
            Modifier materializeModifier = ComposedModifierKt.materializeModifier(startRestartGroup, resolvedModifier);
            // The replace group gives the remembered factory its own slot, so the rememberedValue
            // read next is the one stored by the previous composition of this call site.
            startRestartGroup.startReplaceGroup(715307275);
            // The node factory is rebuilt when any event callback changed
            boolean changed = ((dirty1 & 0xe) == 4) |
                    ((dirty1 & 0x70) == 32) |
                    ((dirty1 & 0x380) == 256) |
                    ((dirty1 & 0x1c00) == 2048) |
                    ((0xe000 & dirty1) == 16384) |
                    ((0x70000 & dirty1) == 131072) |
                    ((0x380000 & dirty1) == 1048576) |
                    ((0x1c00000 & dirty1) == 8388608) |
                    ((0xe000000 & dirty1) == 67108864) |
                    ((dirty1 & 0x70000000) == 536870912) |
                    ((dirty2 & 0xe) == 4) |
                    ((dirty2 & 0x70) == 32) |
                    ((dirty2 & 0x380) == 256) | ((dirty2 & 0x1c00) == 2048);
            Object rememberedValue = startRestartGroup.rememberedValue();
            // A factory is built on the first composition, when the slot still holds the empty
            // marker, or when any of the fourteen event callbacks is reported as 4. Example: if
            // only onError is a new instance, then (dirty1 & 0x380) == 256 and a new factory is
            // stored. onPlayerCreated is not part of this test, so changing it alone never
            // rebuilds the factory.
            if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                // The factory only builds the node. Event binding runs inside the KNode
                // initializer, so a new node registers the callbacks captured here; a reused node
                // is rebound below.
                rememberedValue = (Function0<ComposeUiNode>) () -> createPlayerNode(resolvedOnProgress, resolvedOnEnd,
                        resolvedOnError, resolvedOnPause, resolvedOnStart, resolvedOnCompletion, resolvedOnSizeChanged,
                        resolvedOnRenderFirstVideoFrame, resolvedOnRenderFirstAudioFrame, resolvedOnInfoChanged,
                        resolvedOnPrepared, resolvedOnPreparing, resolvedOnLoadingStateChanged, resolvedOnReleased);
                startRestartGroup.updateRememberedValue(rememberedValue);
            }
            // The slot stores Object, so it is cast back here; on a fresh build this is the lambda
            // that was just stored.
            Function0<ComposeUiNode> nodeFactory = (Function0<ComposeUiNode>) rememberedValue;
            startRestartGroup.endReplaceGroup();
            // The node below must go into a KCMPApplier tree; any other applier is reported
            // through invalidApplier before a node is created.
            if (!(startRestartGroup.getApplier() instanceof KCMPApplier)) {
                ComposablesKt.invalidApplier();
            }
            // Opens a reusable node group. It must be closed by endNode after every attribute
            // update for this node has been recorded.
            startRestartGroup.startReusableNode();
            // A new KCMPlayer node is created only while inserting; on recomposition the existing
            // node and its player are reused. Callback changes reach a reused node through the
            // rebinding step below.
            if (startRestartGroup.getInserting()) {
                startRestartGroup.createNode(nodeFactory);
            } else {
                startRestartGroup.useNode();
            }
            // From here the Updater works on the node that was just created or reused. Each
            // set_impl_2 call stores its value in the group and applies the lambda only on
            // insertion or when the stored value differs, so unchanged attributes are not sent to
            // the player again.
            Composer constructor_impl = Updater.constructor_impl(startRestartGroup);
            MeasurePolicy emptyBoxMeasurePolicy = BoxKt.getEmptyBoxMeasurePolicy();
            ComposeUiNode.Companion companion = ComposeUiNode.Companion;
            // The node uses the empty-box measure policy because this composable emits no child
            // content.
            Updater.set_impl_2(constructor_impl, emptyBoxMeasurePolicy, companion.getSetMeasurePolicy());
            Updater.set_impl_2(constructor_impl, currentCompositionLocalMap, companion.getSetResolvedCompositionLocals());
            Function2<ComposeUiNode, Integer, Unit> setCompositeKeyHash = companion.getSetCompositeKeyHash();
            // The composite key hash follows the same rule, written out directly: on insertion, or
            // when the stored Integer is not equal to the current hash, it is stored and applied.
            if (constructor_impl.getInserting()
                    || !Intrinsics.areEqual(constructor_impl.rememberedValue(), Integer.valueOf(currentCompositeKeyHash))) {
                constructor_impl.updateRememberedValue(Integer.valueOf(currentCompositeKeyHash));
                constructor_impl.apply(Integer.valueOf(currentCompositeKeyHash), setCompositeKeyHash);
            }
            // The modifier update is recorded before any player attribute, and the updates are
            // applied in the order they are recorded.
            Updater.set_impl_2(constructor_impl, materializeModifier,
                    (Function2<ComposeUiNode, Modifier, Unit>) (node, value) -> setModifier(materializeModifier, node,
                    value));
            // sourceList is pushed on insertion and afterwards only when the string is not equal
            // to the stored one, so an equal string with a new identity is not sent again.
            Updater.set_impl_2(constructor_impl, sourceList,
                    (Function2<ComposeUiNode, String, Unit>) (node, value) -> setSourceList(sourceList, node, value));
            Updater.set_impl_2(constructor_impl, resolvedLogParams,
                    (Function2<ComposeUiNode, String, Unit>) (node, value) -> setLogParams(resolvedLogParams, node,
                    value));
            // playPosition is boxed to a Long for the comparison. Passing the same position on two
            // compositions in a row therefore sends nothing the second time; for example, 0L
            // followed by 0L is applied once.
            Updater.set_impl_2(constructor_impl, Long.valueOf(resolvedPlayPosition),
                    (Function2<ComposeUiNode, Long, Unit>) (node, value) -> setPlayPosition(resolvedPlayPosition, node,
                    value));
            Updater.set_impl_2(constructor_impl, Boolean.valueOf(resolvedCoverEnabled),
                    (Function2<ComposeUiNode, Boolean, Unit>) (node, value) -> setCoverEnabled(resolvedCoverEnabled,
                    node, value));
            Updater.set_impl_2(constructor_impl, Boolean.valueOf(resolvedRepeat),
                    (Function2<ComposeUiNode, Boolean, Unit>) (node, value) -> setRepeat(resolvedRepeat, node, value));
            // The volume setter lambda is built on every full run but runs only through apply
            // inside the check below.
            Function2<ComposeUiNode, Integer, Unit> volumeSetter =
                    (node, value) -> setVolume(resolvedVolume, node, value);
            // Same rule as set_impl_2. Example: with 100 stored and 100 passed again, areEqual
            // holds and nothing is applied. Passing 50 stores 50 and calls setVolume with it.
            if (constructor_impl.getInserting()
                    || !Intrinsics.areEqual(constructor_impl.rememberedValue(), Integer.valueOf(resolvedVolume))) {
                constructor_impl.updateRememberedValue(Integer.valueOf(resolvedVolume));
                constructor_impl.apply(Integer.valueOf(resolvedVolume), volumeSetter);
            }
            Updater.set_impl_2(constructor_impl, Boolean.valueOf(resolvedMute),
                    (Function2<ComposeUiNode, Boolean, Unit>) (node, value) -> setMute(resolvedMute, node, value));
            // setScaleType rejects a null value, so a scale type passed explicitly must be
            // non-null when this update is applied.
            Updater.set_impl_2(constructor_impl, resolvedScaleType,
                    (Function2<ComposeUiNode, KCMPPlayerScaleType, Unit>) (node, value) -> setScaleType(
                    resolvedScaleType, node, value));
            // speed is compared as a boxed Float with equals, so -0.0F and 0.0F count as different
            // values and NaN counts as equal to NaN.
            Updater.set_impl_2(constructor_impl, Float.valueOf(resolvedSpeed),
                    (Function2<ComposeUiNode, Float, Unit>) (node, value) -> setSpeed(resolvedSpeed, node, value));
            // onPlayerCreated is recorded after all the attribute updates above. On insertion it
            // therefore receives the player after those setters have been applied to it, and a
            // null callback makes the update do nothing.
            Updater.set_impl_2(constructor_impl, Updater.box_impl(constructor_impl),
                    (Function2<ComposeUiNode, Updater, Unit>) (node, updater) -> {
                        if (resolvedOnPlayerCreated != null) {
                            withPlayerView(node, resolvedOnPlayerCreated);
                        }
                        return Unit.INSTANCE;
                    });
            // The factory stored in this node group shows whether the callbacks changed. A factory
            // rebuilt above is a new lambda, so areEqual fails and the callbacks are bound again.
            if (constructor_impl.getInserting()
                    || !Intrinsics.areEqual(constructor_impl.rememberedValue(), nodeFactory)) {
                // On insertion the node was just built by this same factory, whose initializer
                // already registered the callbacks, so only the stored value is updated and no
                // rebind is applied.
                boolean rebind = !constructor_impl.getInserting();
                constructor_impl.updateRememberedValue(nodeFactory);
                if (rebind) {
                    // Rebinding hands the player's own PlayerEvent to dispatchEvent, which
                    // registers every non-null callback from this composition on the reused
                    // player; dispatchEvent registers nothing for a callback that is now null.
                    constructor_impl.apply(nodeFactory,
                            (Function2<ComposeUiNode, Function0<ComposeUiNode>, Unit>) (node, factory) -> {
                                withPlayerView(node, player -> dispatchEvent(resolvedOnProgress, player,
                                        resolvedOnEnd, resolvedOnError, resolvedOnPause, resolvedOnStart,
                                        resolvedOnCompletion, resolvedOnSizeChanged, resolvedOnRenderFirstVideoFrame,
                                        resolvedOnRenderFirstAudioFrame, resolvedOnInfoChanged, resolvedOnPrepared,
                                        resolvedOnPreparing, resolvedOnLoadingStateChanged, resolvedOnReleased,
                                        (PlayerEvent) player.getViewEvent()));
                                return Unit.INSTANCE;
                            });
                }
            }
            // Closes the node group opened by startReusableNode; the trace end after it belongs to
            // the same full-run branch.
            startRestartGroup.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // Reached on both the skip and the full path, closing the restart group opened at the
        // start.
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            // The restart lambda reruns Player with the resolved values and the caller's original
            // flag words, not the computed dirty masks, so change detection starts over on each
            // restart.
            endRestartGroup.updateScope((Function2<Composer, Integer, Unit>) (restartComposer, force) -> recomposePlayer(
                    sourceList, resolvedCoverEnabled, resolvedRepeat, resolvedVolume, resolvedMute, resolvedScaleType,
                    resolvedSpeed, resolvedPlayPosition, resolvedLogParams, resolvedModifier, resolvedOnProgress,
                    resolvedOnEnd, resolvedOnError, resolvedOnPause, resolvedOnStart, resolvedOnCompletion,
                    resolvedOnSizeChanged, resolvedOnRenderFirstVideoFrame, resolvedOnRenderFirstAudioFrame,
                    resolvedOnInfoChanged, resolvedOnPrepared, resolvedOnPreparing, resolvedOnLoadingStateChanged,
                    resolvedOnReleased, resolvedOnPlayerCreated, changedFlags, changedFlags1, changedFlags2,
                    defaultFlags, restartComposer, force));
        }
    }

    /**
     * Sets the playback position. The node is unwrapped to a KNode, its view is cast to KCMPlayer,
     * and the position is written to PlayerAttr.playPosition. A node that is not a KNode, or whose
     * view is not a KCMPlayer, makes the call a silent no-op. The position written is the first
     * argument, captured during composition; the updater supplies the same number as the third.
     */
    private static final Unit setPlayPosition(long playPosition, ComposeUiNode node, long value) {
        // When PatchProxy supports this entry and returns anything other than the
        // PatchProxyResult.class marker, that object is returned as the result and the body is
        // skipped.
        if (PatchProxy.isSupport2(PlayerKt.class, "9")) {
            Object result = PatchProxy.applyThreeRefsWithListener(playPosition, node, value, null, PlayerKt.class, "9");
            if (result != PatchProxyResult.class) {
                return (Unit) result;
            }
        }
        // node is the receiver passed by the updater and must be non-null; the check throws
        // otherwise.
        Intrinsics.checkNotNullParameter(node, "$this$set");
        KNode kNode = node instanceof KNode ? (KNode) node : null;
        if (kNode != null) {
            DeclarativeBaseView view = kNode.getView();
            KCMPlayer player = view instanceof KCMPlayer ? (KCMPlayer) view : null;
            if (player != null) {
                ((PlayerAttr) player.getViewAttr()).playPosition(playPosition);
            }
        }
        Unit unit = Unit.INSTANCE;
        // onMethodExit is reached only on the normal path; a result returned early from PatchProxy
        // does not reach it.
        PatchProxy.onMethodExit(PlayerKt.class, "9");
        return unit;
    }

    /**
     * Same unwrapping and no-op rule as setPlayPosition, writing the captured flag to
     * PlayerAttr.enableCover.
     */
    private static final Unit setCoverEnabled(boolean coverEnabled, ComposeUiNode node, boolean value) {
        if (PatchProxy.isSupport2(PlayerKt.class, "10")) {
            Object result = PatchProxy.applyThreeRefsWithListener(coverEnabled, node, value, null, PlayerKt.class, "10");
            if (result != PatchProxyResult.class) {
                return (Unit) result;
            }
        }
        Intrinsics.checkNotNullParameter(node, "$this$set");
        KNode kNode = node instanceof KNode ? (KNode) node : null;
        if (kNode != null) {
            DeclarativeBaseView view = kNode.getView();
            KCMPlayer player = view instanceof KCMPlayer ? (KCMPlayer) view : null;
            if (player != null) {
                ((PlayerAttr) player.getViewAttr()).enableCover(coverEnabled);
            }
        }
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(PlayerKt.class, "10");
        return unit;
    }

    /**
     * Same unwrapping and no-op rule, writing the captured flag to PlayerAttr.repeat.
     */
    private static final Unit setRepeat(boolean repeat, ComposeUiNode node, boolean value) {
        if (PatchProxy.isSupport2(PlayerKt.class, "11")) {
            Object result = PatchProxy.applyThreeRefsWithListener(repeat, node, value, null, PlayerKt.class, "11");
            if (result != PatchProxyResult.class) {
                return (Unit) result;
            }
        }
        Intrinsics.checkNotNullParameter(node, "$this$set");
        KNode kNode = node instanceof KNode ? (KNode) node : null;
        if (kNode != null) {
            DeclarativeBaseView view = kNode.getView();
            KCMPlayer player = view instanceof KCMPlayer ? (KCMPlayer) view : null;
            if (player != null) {
                ((PlayerAttr) player.getViewAttr()).repeat(repeat);
            }
        }
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(PlayerKt.class, "11");
        return unit;
    }

    /**
     * Same unwrapping and no-op rule, writing the captured volume to PlayerAttr.volume. It is
     * reached only through the hand-written insert-or-differs check in Player.
     */
    private static final Unit setVolume(int volume, ComposeUiNode node, int value) {
        if (PatchProxy.isSupport2(PlayerKt.class, "12")) {
            Object result = PatchProxy.applyThreeRefsWithListener(volume, node, value, null, PlayerKt.class, "12");
            if (result != PatchProxyResult.class) {
                return (Unit) result;
            }
        }
        Intrinsics.checkNotNullParameter(node, "$this$set");
        KNode kNode = node instanceof KNode ? (KNode) node : null;
        if (kNode != null) {
            DeclarativeBaseView view = kNode.getView();
            KCMPlayer player = view instanceof KCMPlayer ? (KCMPlayer) view : null;
            if (player != null) {
                ((PlayerAttr) player.getViewAttr()).volume(volume);
            }
        }
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(PlayerKt.class, "12");
        return unit;
    }

    /**
     * Same unwrapping and no-op rule, writing the captured flag to PlayerAttr.mute.
     */
    private static final Unit setMute(boolean mute, ComposeUiNode node, boolean value) {
        if (PatchProxy.isSupport2(PlayerKt.class, "13")) {
            Object result = PatchProxy.applyThreeRefsWithListener(mute, node, value, null, PlayerKt.class, "13");
            if (result != PatchProxyResult.class) {
                return (Unit) result;
            }
        }
        Intrinsics.checkNotNullParameter(node, "$this$set");
        KNode kNode = node instanceof KNode ? (KNode) node : null;
        if (kNode != null) {
            DeclarativeBaseView view = kNode.getView();
            KCMPlayer player = view instanceof KCMPlayer ? (KCMPlayer) view : null;
            if (player != null) {
                ((PlayerAttr) player.getViewAttr()).mute(mute);
            }
        }
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(PlayerKt.class, "13");
        return unit;
    }

    /**
     * Same unwrapping and no-op rule, writing PlayerAttr.scaleType. Here PatchProxy is consulted
     * without an isSupport2 guard.
     */
    private static final Unit setScaleType(KCMPPlayerScaleType scaleType, ComposeUiNode node,
            KCMPPlayerScaleType value) {
        Object result = PatchProxy.applyThreeRefsWithListener(scaleType, node, value, null, PlayerKt.class, "14");
        if (result != PatchProxyResult.class) {
            return (Unit) result;
        }
        Intrinsics.checkNotNullParameter(node, "$this$set");
        // Throws when the updater passes a null value; the property written still comes from the
        // captured scaleType, which carries the same value.
        Intrinsics.checkNotNullParameter(value, "it");
        KNode kNode = node instanceof KNode ? (KNode) node : null;
        if (kNode != null) {
            DeclarativeBaseView view = kNode.getView();
            KCMPlayer player = view instanceof KCMPlayer ? (KCMPlayer) view : null;
            if (player != null) {
                ((PlayerAttr) player.getViewAttr()).scaleType(scaleType);
            }
        }
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(PlayerKt.class, "14");
        return unit;
    }

    /**
     * Same unwrapping and no-op rule, writing the captured float to PlayerAttr.speed.
     */
    private static final Unit setSpeed(float speed, ComposeUiNode node, float value) {
        if (PatchProxy.isSupport2(PlayerKt.class, "15")) {
            Object result = PatchProxy.applyThreeRefsWithListener(speed, node, value, null, PlayerKt.class, "15");
            if (result != PatchProxyResult.class) {
                return (Unit) result;
            }
        }
        Intrinsics.checkNotNullParameter(node, "$this$set");
        KNode kNode = node instanceof KNode ? (KNode) node : null;
        if (kNode != null) {
            DeclarativeBaseView view = kNode.getView();
            KCMPlayer player = view instanceof KCMPlayer ? (KCMPlayer) view : null;
            if (player != null) {
                ((PlayerAttr) player.getViewAttr()).speed(speed);
            }
        }
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(PlayerKt.class, "15");
        return unit;
    }

    /**
     * Unlike the attribute setters, this works on any ComposeUiNode: it gives the node the
     * materialized modifier without looking for a player.
     */
    private static final Unit setModifier(Modifier modifier, ComposeUiNode node, Modifier value) {
        Object result = PatchProxy.applyThreeRefsWithListener(modifier, node, value, null, PlayerKt.class, "6");
        if (result != PatchProxyResult.class) {
            return (Unit) result;
        }
        Intrinsics.checkNotNullParameter(node, "$this$set");
        Intrinsics.checkNotNullParameter(value, "it");
        node.setModifier(modifier);
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(PlayerKt.class, "6");
        return unit;
    }

    /**
     * Writes the captured string to PlayerAttr.sourceList as it stands, with no parsing at this
     * level, and only when the view is a KCMPlayer.
     */
    private static final Unit setSourceList(String sourceList, ComposeUiNode node, String value) {
        Object result = PatchProxy.applyThreeRefsWithListener(sourceList, node, value, null, PlayerKt.class, "7");
        if (result != PatchProxyResult.class) {
            return (Unit) result;
        }
        Intrinsics.checkNotNullParameter(node, "$this$set");
        Intrinsics.checkNotNullParameter(value, "it");
        KNode kNode = node instanceof KNode ? (KNode) node : null;
        if (kNode != null) {
            DeclarativeBaseView view = kNode.getView();
            KCMPlayer player = view instanceof KCMPlayer ? (KCMPlayer) view : null;
            if (player != null) {
                ((PlayerAttr) player.getViewAttr()).sourceList(sourceList);
            }
        }
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(PlayerKt.class, "7");
        return unit;
    }

    /**
     * Writes the captured string to PlayerAttr.logParams. When the argument was omitted, this is
     * the default chosen in Player.
     */
    private static final Unit setLogParams(String logParams, ComposeUiNode node, String value) {
        Object result = PatchProxy.applyThreeRefsWithListener(logParams, node, value, null, PlayerKt.class, "8");
        if (result != PatchProxyResult.class) {
            return (Unit) result;
        }
        Intrinsics.checkNotNullParameter(node, "$this$set");
        // A logParams passed explicitly as null fails this check when the update is applied.
        Intrinsics.checkNotNullParameter(value, "it");
        KNode kNode = node instanceof KNode ? (KNode) node : null;
        if (kNode != null) {
            DeclarativeBaseView view = kNode.getView();
            KCMPlayer player = view instanceof KCMPlayer ? (KCMPlayer) view : null;
            if (player != null) {
                ((PlayerAttr) player.getViewAttr()).logParams(logParams);
            }
        }
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(PlayerKt.class, "8");
        return unit;
    }

    /**
     * Builds the node for a fresh composition and wraps a new KCMPlayer in a KNode. The fourteen
     * event callbacks captured by the factory are passed into the node's initializer;
     * onPlayerCreated is not among them and is handled by a separate updater step in Player.
     */
    private static final ComposeUiNode createPlayerNode(
            Function1<? super KCMPlayerOnProgressEventParams, Unit> onProgress, Function0<Unit> onEnd,
            Function1<? super KCMPlayerOnErrorEventParams, Unit> onError, Function0<Unit> onPause,
            Function0<Unit> onStart, Function0<Unit> onCompletion,
            Function1<? super KCMPlayerOnSizeChangedEventParams, Unit> onSizeChanged,
            Function0<Unit> onRenderFirstVideoFrame, Function0<Unit> onRenderFirstAudioFrame,
            Function1<? super KCMPlayerOnInfoChangedEventParams, Unit> onInfoChanged, Function0<Unit> onPrepared,
            Function0<Unit> onPreparing,
            Function1<? super KCMPlayerOnLoadingStateChangedEventParams, Unit> onLoadingStateChanged,
            Function1<? super KCMPlayerOnReleasedEventParams, Unit> onReleased) {
        if (PatchProxy.isSupport2(PlayerKt.class, "5")) {
            Object result = PatchProxy.apply(new Object[]{onProgress, onEnd, onError, onPause, onStart, onCompletion,
                    onSizeChanged, onRenderFirstVideoFrame, onRenderFirstAudioFrame, onInfoChanged, onPrepared,
                    onPreparing, onLoadingStateChanged, onReleased}, null, PlayerKt.class, "5");
            if (result != PatchProxyResult.class) {
                return (ComposeUiNode) result;
            }
        }
        // createNode invokes the factory only while inserting, so each inserted node owns its own
        // KCMPlayer.
        KCMPlayer player = new KCMPlayer();
        // The initializer closes over the player created here as well as receiving one; bindEvents
        // attaches the callbacks to this captured player.
        KNode node = new KNode<>(player, false,
                (Function1<KCMPlayer, Unit>) receiver -> bindEvents(onProgress, player, onEnd, onError, onPause,
                onStart, onCompletion, onSizeChanged, onRenderFirstVideoFrame, onRenderFirstAudioFrame,
                onInfoChanged, onPrepared, onPreparing, onLoadingStateChanged, onReleased, receiver), 2, null);
        PatchProxy.onMethodExit(PlayerKt.class, "5");
        return node;
    }

    /**
     * Registers one event block on the receiver. When that block runs, dispatchEvent attaches the
     * captured callbacks to the player's PlayerEvent.
     */
    private static final Unit bindEvents(Function1<? super KCMPlayerOnProgressEventParams, Unit> onProgress,
            KCMPlayer player, Function0<Unit> onEnd, Function1<? super KCMPlayerOnErrorEventParams, Unit> onError,
            Function0<Unit> onPause, Function0<Unit> onStart, Function0<Unit> onCompletion,
            Function1<? super KCMPlayerOnSizeChangedEventParams, Unit> onSizeChanged,
            Function0<Unit> onRenderFirstVideoFrame, Function0<Unit> onRenderFirstAudioFrame,
            Function1<? super KCMPlayerOnInfoChangedEventParams, Unit> onInfoChanged, Function0<Unit> onPrepared,
            Function0<Unit> onPreparing,
            Function1<? super KCMPlayerOnLoadingStateChangedEventParams, Unit> onLoadingStateChanged,
            Function1<? super KCMPlayerOnReleasedEventParams, Unit> onReleased, KCMPlayer receiver) {
        if (PatchProxy.isSupport2(PlayerKt.class, "4")) {
            Object result = PatchProxy.apply(new Object[]{onProgress, player, onEnd, onError, onPause, onStart,
                    onCompletion, onSizeChanged, onRenderFirstVideoFrame, onRenderFirstAudioFrame, onInfoChanged,
                    onPrepared, onPreparing, onLoadingStateChanged, onReleased, receiver}, null, PlayerKt.class, "4");
            if (result != PatchProxyResult.class) {
                return (Unit) result;
            }
        }
        // receiver must be non-null; a null receiver throws here before the event block is
        // registered.
        Intrinsics.checkNotNullParameter(receiver, "$this$KNode");
        // The event block is registered once, when the node is built. Changed callbacks are
        // registered again on a reused node during recomposition.
        receiver.event(event -> dispatchEvent(onProgress, player, onEnd, onError, onPause, onStart, onCompletion,
                onSizeChanged, onRenderFirstVideoFrame, onRenderFirstAudioFrame, onInfoChanged, onPrepared,
                onPreparing, onLoadingStateChanged, onReleased, event));
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(PlayerKt.class, "4");
        return unit;
    }

    /**
     * Walks the fourteen callbacks in a fixed order and passes each non-null one to the matching
     * PlayerEvent registration method on player. Null callbacks are skipped, so a call where all
     * of them are null registers nothing.
     */
    private static final Unit dispatchEvent(Function1<? super KCMPlayerOnProgressEventParams, Unit> onProgress,
            KCMPlayer player, Function0<Unit> onEnd, Function1<? super KCMPlayerOnErrorEventParams, Unit> onError,
            Function0<Unit> onPause, Function0<Unit> onStart, Function0<Unit> onCompletion,
            Function1<? super KCMPlayerOnSizeChangedEventParams, Unit> onSizeChanged,
            Function0<Unit> onRenderFirstVideoFrame, Function0<Unit> onRenderFirstAudioFrame,
            Function1<? super KCMPlayerOnInfoChangedEventParams, Unit> onInfoChanged, Function0<Unit> onPrepared,
            Function0<Unit> onPreparing,
            Function1<? super KCMPlayerOnLoadingStateChangedEventParams, Unit> onLoadingStateChanged,
            Function1<? super KCMPlayerOnReleasedEventParams, Unit> onReleased, PlayerEvent event) {
        if (PatchProxy.isSupport2(PlayerKt.class, "3")) {
            Object result = PatchProxy.apply(new Object[]{onProgress, player, onEnd, onError, onPause, onStart,
                    onCompletion, onSizeChanged, onRenderFirstVideoFrame, onRenderFirstAudioFrame, onInfoChanged,
                    onPrepared, onPreparing, onLoadingStateChanged, onReleased, event}, null, PlayerKt.class, "3");
            if (result != PatchProxyResult.class) {
                return (Unit) result;
            }
        }
        // event must be non-null; a null event throws before any callback is registered.
        Intrinsics.checkNotNullParameter(event, "$this$event");
        // Each registration re-reads getViewEvent() and casts it to PlayerEvent, so every
        // registration here depends on that view event being a PlayerEvent.
        if (onProgress != null) {
            ((PlayerEvent) player.getViewEvent()).onProgress(onProgress);
        }
        if (onEnd != null) {
            ((PlayerEvent) player.getViewEvent()).onEnd(onEnd);
        }
        if (onError != null) {
            ((PlayerEvent) player.getViewEvent()).onError(onError);
        }
        if (onPause != null) {
            ((PlayerEvent) player.getViewEvent()).onPause(onPause);
        }
        if (onStart != null) {
            ((PlayerEvent) player.getViewEvent()).onStart(onStart);
        }
        if (onCompletion != null) {
            ((PlayerEvent) player.getViewEvent()).onCompletion(onCompletion);
        }
        if (onSizeChanged != null) {
            ((PlayerEvent) player.getViewEvent()).onSizeChanged(onSizeChanged);
        }
        if (onRenderFirstVideoFrame != null) {
            ((PlayerEvent) player.getViewEvent()).onRenderFirstVideoFrame(onRenderFirstVideoFrame);
        }
        if (onRenderFirstAudioFrame != null) {
            ((PlayerEvent) player.getViewEvent()).onRenderFirstAudioFrame(onRenderFirstAudioFrame);
        }
        if (onInfoChanged != null) {
            ((PlayerEvent) player.getViewEvent()).onInfoChanged(onInfoChanged);
        }
        if (onPrepared != null) {
            ((PlayerEvent) player.getViewEvent()).onPrepared(onPrepared);
        }
        if (onPreparing != null) {
            ((PlayerEvent) player.getViewEvent()).onPreparing(onPreparing);
        }
        if (onLoadingStateChanged != null) {
            ((PlayerEvent) player.getViewEvent()).onLoadingStateChanged(onLoadingStateChanged);
        }
        if (onReleased != null) {
            ((PlayerEvent) player.getViewEvent()).onReleased(onReleased);
        }
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(PlayerKt.class, "3");
        return unit;
    }

    /**
     * Runs block with the node's KCMPlayer view. It does nothing when the node is not a KNode or
     * its view is of another type. Both the onPlayerCreated update and the callback rebind in
     * Player go through it.
     */
    private static final void withPlayerView(ComposeUiNode node, Function1<? super KCMPlayer, Unit> block) {
        KCMPlayer player = null;
        // A true result means PatchProxy handled the call, and block is never invoked.
        if (PatchProxy.applyVoidTwoRefs(node, block, null, PlayerKt.class, "2")) {
            return;
        }
        KNode kNode = node instanceof KNode ? (KNode) node : null;
        if (kNode != null) {
            DeclarativeBaseView view = kNode.getView();
            if (view instanceof KCMPlayer) {
                player = (KCMPlayer) view;
            }
            if (player != null) {
                block.invoke(player);
            }
        }
    }

    /**
     * Restart entry used by the composer: it reruns Player with the arguments captured by the
     * restart lambda at the end of the last run.
     */
    private static final Unit recomposePlayer(String sourceList, boolean coverEnabled, boolean repeat, int volume,
            boolean mute, KCMPPlayerScaleType scaleType, float speed, long playPosition, String logParams,
            Modifier modifier, Function1<? super KCMPlayerOnProgressEventParams, Unit> onProgress,
            Function0<Unit> onEnd, Function1<? super KCMPlayerOnErrorEventParams, Unit> onError,
            Function0<Unit> onPause, Function0<Unit> onStart, Function0<Unit> onCompletion,
            Function1<? super KCMPlayerOnSizeChangedEventParams, Unit> onSizeChanged,
            Function0<Unit> onRenderFirstVideoFrame, Function0<Unit> onRenderFirstAudioFrame,
            Function1<? super KCMPlayerOnInfoChangedEventParams, Unit> onInfoChanged, Function0<Unit> onPrepared,
            Function0<Unit> onPreparing,
            Function1<? super KCMPlayerOnLoadingStateChangedEventParams, Unit> onLoadingStateChanged,
            Function1<? super KCMPlayerOnReleasedEventParams, Unit> onReleased,
            Function1<? super KCMPlayer, Unit> onPlayerCreated, int changedFlags, int changedFlags1,
            int changedFlags2, int defaultFlags, Composer composer, int force) {
        if (PatchProxy.isSupport2(PlayerKt.class, "16")) {
            Object result = PatchProxy.apply(new Object[]{sourceList, Boolean.valueOf(coverEnabled),
                    Boolean.valueOf(repeat), Integer.valueOf(volume), Boolean.valueOf(mute), scaleType,
                    Float.valueOf(speed), Long.valueOf(playPosition), logParams, modifier, onProgress, onEnd, onError,
                    onPause, onStart, onCompletion, onSizeChanged, onRenderFirstVideoFrame, onRenderFirstAudioFrame,
                    onInfoChanged, onPrepared, onPreparing, onLoadingStateChanged, onReleased, onPlayerCreated,
                    Integer.valueOf(changedFlags), Integer.valueOf(changedFlags1), Integer.valueOf(changedFlags2),
                    Integer.valueOf(defaultFlags), composer, Integer.valueOf(force)}, null, PlayerKt.class, "16");
            if (result != PatchProxyResult.class) {
                return (Unit) result;
            }
        }
        // changedFlags | 1 sets the force bit. The skip test in Player needs bit 0 clear, so it
        // fails and the body runs fully. The other two flag words pass through updateChangedFlags
        // without that bit. Example: changedFlags 0 is passed on as updateChangedFlags(1).
        Player(sourceList, coverEnabled, repeat, volume, mute, scaleType, speed, playPosition, logParams, modifier,
                onProgress, onEnd, onError, onPause, onStart, onCompletion, onSizeChanged, onRenderFirstVideoFrame,
                onRenderFirstAudioFrame, onInfoChanged, onPrepared, onPreparing, onLoadingStateChanged, onReleased,
                onPlayerCreated, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1),
                RecomposeScopeImplKt.updateChangedFlags(changedFlags1),
                RecomposeScopeImplKt.updateChangedFlags(changedFlags2), defaultFlags);
        Unit unit = Unit.INSTANCE;
        PatchProxy.onMethodExit(PlayerKt.class, "16");
        return unit;
    }
}
