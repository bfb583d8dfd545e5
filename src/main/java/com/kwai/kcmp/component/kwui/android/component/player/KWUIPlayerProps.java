/*
 * Holds the player component's properties and forwards most settable ones to an attached
 * PlayerController, so a player that is already running picks up each change right away.
 * Enable-cover, manifest id, mute, repeat, resize mode, speed and volume are both stored and
 * forwarded. Log params, register tag, biz type, play position and the source fields are only
 * stored. Most setters first offer the call to PatchProxy, and when it returns true they exit
 * without storing anything. setPlayerController only assigns the reference and replays nothing, so
 * values set before a controller is attached stay in the fields alone.
 */
package com.kwai.kcmp.component.kwui.android.component.player;

import android.content.Context;

import com.kwai.robust.PatchProxy;

import collections.SingletonListKt;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KWUIPlayerProps extends KWUIPlayerBaseProps {
    /**
     * Stored here and also passed to the controller's setEnableCover; defaults to false.
     */
    private boolean enableCover;

    @Nullable
    private Integer manifestRepId;

    @NotNull
    private String logParams;

    @NotNull
    private String registerTag;

    private boolean muted;
    /**
     * Starts as true, so looping stays on until setRepeat(false) calls setLooping(false) on an
     * attached controller.
     */
    private boolean repeat;
    /**
     * Starts at -1.0f; nothing here reads or clamps it, and setVolume passes whatever float it
     * receives straight to the controller.
     */
    private float volume;

    @NotNull
    private ResizeMode resizeMode;

    private float speed;

    @Nullable
    private List<String> source;

    @NotNull
    private String bizType;

    private long playPosition;

    @Nullable
    private String sourceList;

    @Nullable
    private String sourceStr;

    @Nullable
    private PlayerController playerController;

    public KWUIPlayerProps(@NotNull Context context) {
        super(context);
        this.logParams = "";
        this.registerTag = "";
        this.repeat = true;
        this.volume = -1.0f;
        this.resizeMode = ResizeMode.STRETCH;
        this.speed = 1.0f;
        this.bizType = "";
    }

    @NotNull
    public final String getBizType() {
        return this.bizType;
    }

    public final boolean getEnableCover() {
        return this.enableCover;
    }

    @NotNull
    public final String getLogParams() {
        return this.logParams;
    }

    @Override // com.kwai.kcmp.component.kwui.android.component.player.KWUIPlayerBaseProps
    @Nullable
    public Integer getManifestRepId() {
        return this.manifestRepId;
    }

    @Override // com.kwai.kcmp.component.kwui.android.component.player.KWUIPlayerBaseProps
    public boolean getMuted() {
        return this.muted;
    }

    public final long getPlayPosition() {
        return this.playPosition;
    }

    @Nullable
    public final PlayerController getPlayerController() {
        return this.playerController;
    }

    @NotNull
    public final String getRegisterTag() {
        return this.registerTag;
    }

    @Override // com.kwai.kcmp.component.kwui.android.component.player.KWUIPlayerBaseProps
    public boolean getRepeat() {
        return this.repeat;
    }

    @Override // com.kwai.kcmp.component.kwui.android.component.player.KWUIPlayerBaseProps
    @NotNull
    public ResizeMode getResizeMode() {
        return this.resizeMode;
    }

    @Override // com.kwai.kcmp.component.kwui.android.component.player.KWUIPlayerBaseProps
    @Nullable
    public List<String> getSource() {
        return this.source;
    }

    @Nullable
    public final String getSourceList() {
        return this.sourceList;
    }

    @Nullable
    public final String getSourceStr() {
        return this.sourceStr;
    }

    @Override // com.kwai.kcmp.component.kwui.android.component.player.KWUIPlayerBaseProps
    public float getSpeed() {
        return this.speed;
    }

    @Override // com.kwai.kcmp.component.kwui.android.component.player.KWUIPlayerBaseProps
    public float getVolume() {
        return this.volume;
    }

    public final void setBizType(@NotNull String value) {
        // When PatchProxy reports it handled the call, the setter returns before storing, so the
        // field keeps its old value; the other hooked setters share this guard.
        if (PatchProxy.applyVoidOneRefs(value, this, KWUIPlayerProps.class, "10")) {
            return;
        }
        this.bizType = value;
    }

    public final void setEnableCover(boolean value) {
        if (PatchProxy.applyVoidBoolean(KWUIPlayerProps.class, "2", this, value)) {
            return;
        }
        this.enableCover = value;
        PlayerController playerController = this.playerController;
        if (playerController != null) {
            playerController.setEnableCover(value);
        }
    }

    public final void setLogParams(@NotNull String value) {
        if (PatchProxy.applyVoidOneRefs(value, this, KWUIPlayerProps.class, "3")) {
            return;
        }
        this.logParams = value;
    }

    @Override // com.kwai.kcmp.component.kwui.android.component.player.KWUIPlayerBaseProps
    public void setManifestRepId(@Nullable Integer value) {
        if (PatchProxy.applyVoidOneRefs(value, this, KWUIPlayerProps.class, "1")) {
            return;
        }
        this.manifestRepId = value;
        // Only a non-null id is unboxed and forwarded; setting null clears the field but makes no
        // controller call.
        if (value != null) {
            int intValue = value.intValue();
            PlayerController playerController = this.playerController;
            if (playerController != null) {
                playerController.setManifestRepId(intValue);
            }
        }
    }

    @Override // com.kwai.kcmp.component.kwui.android.component.player.KWUIPlayerBaseProps
    public void setMuted(boolean value) {
        if (PatchProxy.applyVoidBoolean(KWUIPlayerProps.class, "7", this, value)) {
            return;
        }
        this.muted = value;
        PlayerController playerController = this.playerController;
        if (playerController != null) {
            playerController.setPlayerMute(value);
        }
    }

    /**
     * Plain store with no PatchProxy guard and no forwarding, so an attached controller is not
     * told about the new position.
     */
    public final void setPlayPosition(long value) {
        this.playPosition = value;
    }

    public final void setPlayerController(@Nullable PlayerController playerController) {
        // Only swaps the reference: current field values are not pushed to the new controller, and
        // passing null just stops later forwarding.
        this.playerController = playerController;
    }

    public final void setRegisterTag(@NotNull String value) {
        if (PatchProxy.applyVoidOneRefs(value, this, KWUIPlayerProps.class, "4")) {
            return;
        }
        this.registerTag = value;
    }

    @Override // com.kwai.kcmp.component.kwui.android.component.player.KWUIPlayerBaseProps
    public void setRepeat(boolean value) {
        if (PatchProxy.applyVoidBoolean(KWUIPlayerProps.class, "5", this, value)) {
            return;
        }
        this.repeat = value;
        PlayerController playerController = this.playerController;
        if (playerController != null) {
            playerController.setLooping(value);
        }
    }

    @Override // com.kwai.kcmp.component.kwui.android.component.player.KWUIPlayerBaseProps
    public void setResizeMode(@NotNull ResizeMode value) {
        if (PatchProxy.applyVoidOneRefs(value, this, KWUIPlayerProps.class, "8")) {
            return;
        }
        this.resizeMode = value;
        PlayerController playerController = this.playerController;
        if (playerController != null) {
            // The enum is translated before forwarding, e.g. COVER becomes CENTER_CROP and CONTAIN
            // becomes CENTER_INSIDE.
            playerController.setScaleType(KWUIPlayerUtils.INSTANCE.resizeMode2ScaleType(value));
        }
    }

    @Override // com.kwai.kcmp.component.kwui.android.component.player.KWUIPlayerBaseProps
    public void setSource(@Nullable List<String> list) {
        // No PatchProxy guard and no controller call; the list is only stored.
        this.source = list;
    }

    public final void setSourceList(@Nullable String value) {
        this.sourceList = value;
    }

    public final void setSourceStr(@Nullable String value) {
        if (PatchProxy.applyVoidOneRefs(value, this, KWUIPlayerProps.class, "11")) {
            return;
        }
        this.sourceStr = value;
        if (value != null) {
            setSource(SingletonListKt.listOf(value));
        }
    }

    @Override // com.kwai.kcmp.component.kwui.android.component.player.KWUIPlayerBaseProps
    public void setSpeed(float value) {
        if (PatchProxy.applyVoidFloat(KWUIPlayerProps.class, "9", this, value)) {
            return;
        }
        this.speed = value;
        PlayerController playerController = this.playerController;
        if (playerController != null) {
            playerController.setSpeed(value);
        }
    }

    @Override // com.kwai.kcmp.component.kwui.android.component.player.KWUIPlayerBaseProps
    public void setVolume(float value) {
        if (PatchProxy.applyVoidFloat(KWUIPlayerProps.class, "6", this, value)) {
            return;
        }
        this.volume = value;
        PlayerController playerController = this.playerController;
        if (playerController != null) {
            playerController.setVolume(value);
        }
    }
}
