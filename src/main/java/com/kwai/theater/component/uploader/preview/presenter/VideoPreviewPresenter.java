/*
 * Runs a full-screen preview of one local video file, whose path comes from the shared caller
 * context. onCreate looks up the views, and onBind sets up click handling, opens a player on the
 * file and shows a cover image loaded from the same path. onUnbind releases the player. A tap then
 * either leaves the screen (back, or finish with an OK result) or switches between pause and play,
 * keeping the play button and cover in step with playback.
 */
package com.kwai.theater.component.uploader.preview.presenter;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.glide.Glide;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.host.video.info.HostVideoInfo;
import com.kwai.theater.component.base.core.video.DetailMediaPlayerImpl;
import com.kwai.theater.component.base.core.video.DetailVideoView;
import com.kwai.theater.component.uploader.R;
import com.kwai.theater.component.uploader.preview.mvp.VideoPreviewBasePresenter;

import org.jetbrains.annotations.Nullable;

public final class VideoPreviewPresenter extends VideoPreviewBasePresenter implements View.OnClickListener {

    @Nullable
    private ImageView mBackButton;

    @Nullable
    private TextView mFinishButton;

    @Nullable
    private ImageView mPlayButton;

    @Nullable
    private DetailVideoView mDetailVideo;

    /**
     * This is only created in onBind when the video view exists and stays null otherwise, so every
     * use checks it.
     */
    @Nullable
    private DetailMediaPlayerImpl mDetailMediaPlayerImpl;

    @Nullable
    private ImageView mVideoCover;

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, VideoPreviewPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        // A lookup gives null if the layout lacks that id, and later code null-checks each view.
        mBackButton = (ImageView) findViewById(R.id.theater_settings_back);
        mFinishButton = (TextView) findViewById(R.id.finish_btn);
        mPlayButton = (ImageView) findViewById(R.id.preview_play_button);
        mDetailVideo = (DetailVideoView) findViewById(R.id.video_player);
        mVideoCover = (ImageView) findViewById(R.id.video_cover_image);
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, VideoPreviewPresenter.class, "2")) {
            return;
        }
        // This must run first because the base class sets mCallerContext, which the player and
        // cover read below.
        super.onBind();
        ImageView playButton = mPlayButton;
        if (playButton != null) {
            playButton.setOnClickListener(this);
        }
        ImageView backButton = mBackButton;
        if (backButton != null) {
            backButton.setOnClickListener(this);
        }
        TextView finishButton = mFinishButton;
        if (finishButton != null) {
            finishButton.setOnClickListener(this);
        }
        TextView finishButtonText = mFinishButton;
        if (finishButtonText != null) {
            // Style 1 is Typeface.BOLD, and a null family keeps the default font.
            finishButtonText.setTypeface(null, 1);
        }
        DetailVideoView detailVideoView = mDetailVideo;
        if (detailVideoView != null) {
            DetailMediaPlayerImpl videoPlayer = new DetailMediaPlayerImpl(detailVideoView);
            this.mDetailMediaPlayerImpl = videoPlayer;
            // The player draws into the same view it was built with, and its URL is the local file
            // path, or "" if the caller never set one.
            videoPlayer.initMediaPlayer(HostVideoInfo.obtain().setVideoUrl(this.mCallerContext.filePath), detailVideoView);
            DetailMediaPlayerImpl playerToPrepare = this.mDetailMediaPlayerImpl;
            if (playerToPrepare != null) {
                // Preparation runs in the background, and the seek to 0 puts the starting position
                // at the beginning of the file.
                playerToPrepare.prepareAsync();
            }
            DetailMediaPlayerImpl playerToSeek = this.mDetailMediaPlayerImpl;
            if (playerToSeek != null) {
                playerToSeek.seekTo(0L);
            }
        }
        // The video view is a FrameLayout, so tapping anywhere on the video also toggles playback.
        FrameLayout videoContainer = mDetailVideo;
        if (videoContainer != null) {
            videoContainer.setOnClickListener(this);
        }
        ImageView coverView = mVideoCover;
        if (coverView != null) {
            // The cover stays visible until the first play hides it.
            coverView.setVisibility(View.VISIBLE);
        }
        ImageView coverTarget = mVideoCover;
        if (coverTarget != null) {
            // Glide loads an image from the file path into the cover, tied to the activity's
            // lifecycle.
            Glide.with(getActivity()).load(this.mCallerContext.filePath).into(coverTarget);
        }
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, VideoPreviewPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        DetailMediaPlayerImpl player = this.mDetailMediaPlayerImpl;
        if (player != null) {
            // The field is not cleared after release, so only a later bind, which builds a new
            // player, makes playback usable again.
            player.release();
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(@Nullable View view) {
        boolean isPlaybackToggle;
        if (PatchProxy.applyVoidOneRefs(view, this, VideoPreviewPresenter.class, "3")) {
            return;
        }
        // A null view gives a null id, which matches no case below, so the click is ignored.
        Integer clickedId = view != null ? Integer.valueOf(view.getId()) : null;
        int backId = R.id.theater_settings_back;
        if (clickedId != null && clickedId.intValue() == backId) {
            getActivity().finish();
            return;
        }
        boolean isPlaying = true;
        int finishId = R.id.finish_btn;
        if (clickedId != null && clickedId.intValue() == finishId) {
            Intent intent = new Intent();
            // -1 is Activity.RESULT_OK, and because the intent has no extras the caller only
            // learns that the preview was confirmed.
            getActivity().setResult(-1, intent);
            getActivity().finish();
            return;
        }
        int playerId = R.id.video_player;
        if (clickedId != null && clickedId.intValue() == playerId) {
            // A tap on the video area and a tap on the play button lead to the same toggle.
            isPlaybackToggle = true;
        } else {
            int playButtonId = R.id.preview_play_button;
            isPlaybackToggle = clickedId != null && clickedId.intValue() == playButtonId;
        }
        if (isPlaybackToggle) {
            DetailMediaPlayerImpl player = this.mDetailMediaPlayerImpl;
            // A missing player counts as not playing, so the tap takes the resume branch, which
            // still hides the button and cover.
            if (player == null || !player.isPlaying()) {
                isPlaying = false;
            }
            if (isPlaying) {
                DetailMediaPlayerImpl playerToPause = this.mDetailMediaPlayerImpl;
                if (playerToPause != null) {
                    playerToPause.pause();
                }
                ImageView playButton = this.mPlayButton;
                if (playButton == null) {
                    return;
                }
                // On pause only the play button comes back, and the cover stays hidden.
                playButton.setVisibility(View.VISIBLE);
                return;
            }
            DetailMediaPlayerImpl playerToResume = this.mDetailMediaPlayerImpl;
            if (playerToResume != null) {
                playerToResume.resume();
            }
            ImageView playButton = this.mPlayButton;
            if (playButton != null) {
                // Both the play button and the cover are hidden once playback
                // resumes.
                playButton.setVisibility(View.GONE);
            }
            ImageView coverView = this.mVideoCover;
            if (coverView == null) {
                return;
            }
            coverView.setVisibility(View.GONE);
        }
    }
}
