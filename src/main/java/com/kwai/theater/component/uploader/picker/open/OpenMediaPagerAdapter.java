/*
 * Builds one page per preview item by inflating a layout that holds both an image view and a video
 * view, then showing only the one that fits the item's type. For every instantiated page it
 * creates a DetailMediaPlayerImpl and stores it in the caller's map under the page position. For
 * non-image items it loads the remote video URL into that player, prepares it asynchronously and
 * pauses it. The page object is the inflated view itself, which is why isViewFromObject compares
 * by identity and destroyItem removes the object as a view.
 */
package com.kwai.theater.component.uploader.picker.open;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.RequestBuilder;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.host.merchant.PreviewMediaInfo;
import com.kwai.theater.api.host.video.info.HostVideoInfo;
import com.kwai.theater.component.base.core.video.DetailMediaPlayerImpl;
import com.kwai.theater.component.base.core.video.DetailVideoView;
import com.kwai.theater.component.uploader.R;

import java.util.List;
import java.util.Map;

public class OpenMediaPagerAdapter extends PagerAdapter {
    private List<PreviewMediaInfo> mList;
    /**
     * Supplied by the caller; this adapter only writes players into it and never removes or
     * releases them.
     */
    private Map<Integer, DetailMediaPlayerImpl> mMap;

    public OpenMediaPagerAdapter(List<PreviewMediaInfo> list, Map<Integer, DetailMediaPlayerImpl> map) {
        if (PatchProxy.applyVoidTwoRefs(list, map, this, OpenMediaPagerAdapter.class, "1")) {
            return;
        }
        this.mList = list;
        this.mMap = map;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup viewGroup, int position, @NonNull Object obj) {
        if (PatchProxy.applyVoidObjectIntObject(OpenMediaPagerAdapter.class, "4", this, viewGroup, position, obj)) {
            return;
        }
        // Removes only the page view; its player stays in the map until
        // OpenMediaFragment.onDestroyView releases it.
        viewGroup.removeView((View) obj);
    }

    @Override
    public int getCount() {
        Object result = PatchProxy.apply(this, OpenMediaPagerAdapter.class, "2");
        // Unless PatchProxy supplies a value, the page count is the list size.
        return result != PatchProxyResult.class ? ((Number) result).intValue() : this.mList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        return view == obj;
    }

    @Override
    public View instantiateItem(@NonNull ViewGroup viewGroup, int position) {
        Object result = PatchProxy.applyObjectInt(OpenMediaPagerAdapter.class, "3", this, viewGroup, position);
        if (result != PatchProxyResult.class) {
            return (View) result;
        }
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.open_media_item_layout, viewGroup, false);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.image_cover);
        DetailVideoView detailVideoView = (DetailVideoView) inflate.findViewById(R.id.video_player);
        // Both views start hidden; only the one matching the media type is shown.
        imageView.setVisibility(View.GONE);
        detailVideoView.setVisibility(View.GONE);
        DetailMediaPlayerImpl detailMediaPlayerImpl = new DetailMediaPlayerImpl(detailVideoView);
        // A player is created and stored for every page, image pages included. put replaces any
        // earlier entry at the same position, for example when a destroyed page is instantiated
        // again, and the replaced player is not released here.
        this.mMap.put(position, detailMediaPlayerImpl);
        // Type 1 is shown as an image; every other type, including 2, takes the video branch.
        if (this.mList.get(position).type == 1) {
            imageView.setVisibility(View.VISIBLE);
            // Load the image into the cover view
            ((RequestBuilder) Glide.with(viewGroup.getContext()).load(this.mList.get(position).getImageUrl()).centerCrop()).into(imageView);
        } else {
            detailVideoView.setVisibility(View.VISIBLE);
            // Wraps the item's remote URL in a HostVideoInfo and binds the player to this page's
            // video view.
            detailMediaPlayerImpl.initMediaPlayer(HostVideoInfo.obtain().setVideoUrl(this.mList.get(position).getRemoteVideoUrl()), detailVideoView);
            detailMediaPlayerImpl.prepareAsync();
            // Pausing right after prepareAsync leaves playback to the fragment's page-change
            // listener, which resumes the selected page when its type is 2.
            detailMediaPlayerImpl.pause();
        }
        // The adapter must add the page to the container itself; the same view is returned as the
        // page's key object.
        viewGroup.addView(inflate);
        return inflate;
    }
}
