/*
 * Feeds a RecyclerView an image-only list that repeats a fixed set of drawable resource ids
 * without end. Each row is inflated from cycler_img_background_item, and binding picks the
 * resource by taking the adapter position modulo the list size, so scrolling keeps cycling through
 * the same images.
 */
package com.kwai.theater.component.login.recyclerBackground;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.login.R;

import java.util.List;

public class RecyclerBackgroundHelper extends RecyclerView.Adapter<RecyclerBackgroundHelper.ImageViewHolder> {
    private Context mContext;
    /**
     * Drawable resource ids in display order; the list must not be empty, because its size is the
     * divisor in onBindViewHolder.
     */
    private List<Integer> mImageResources;

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;

        public ImageViewHolder(View view) {
            super(view);
            if (PatchProxy.applyVoidOneRefs(view, this, ImageViewHolder.class, "1")) {
                return;
            }
            // Looks up the row's ImageView once here, so each bind only swaps its drawable.
            this.mImageView = (ImageView) view.findViewById(R.id.cycler_bg_image_view);
        }
    }

    public RecyclerBackgroundHelper(Context context, List<Integer> list) {
        if (PatchProxy.applyVoidTwoRefs(context, list, this, RecyclerBackgroundHelper.class, "1")) {
            return;
        }
        this.mContext = context;
        this.mImageResources = list;
    }

    // Effectively endless list; positions wrap around the image resources.
    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder imageViewHolder, int position) {
        if (PatchProxy.applyVoidObjectInt(RecyclerBackgroundHelper.class, "3", this, imageViewHolder, position)) {
            return;
        }
        // With three ids, position 7 gives 7 % 3 = 1, so the second image shows; adapter positions
        // are never negative, so the index always falls inside the list.
        imageViewHolder.mImageView.setImageResource(this.mImageResources.get(position % this.mImageResources.size()).intValue());
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Object result = PatchProxy.applyObjectInt(RecyclerBackgroundHelper.class, "2", this, parent, i);
        if (result != PatchProxyResult.class) {
            return (ImageViewHolder) result;
        }
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cycler_img_background_item, parent, false));
    }
}
