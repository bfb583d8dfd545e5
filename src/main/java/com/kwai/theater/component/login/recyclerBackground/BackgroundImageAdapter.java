/*
 * Feeds a RecyclerView a list of background images that looks endless: the item count is
 * Integer.MAX_VALUE and each position wraps onto the image list by modulo, so the images repeat in
 * order.
 */
package com.kwai.theater.component.login.recyclerBackground;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.login.LoginResIds;
import com.kwai.theater.component.login.ResourceLayouts;

import java.util.List;

public class BackgroundImageAdapter extends RecyclerView.Adapter<BackgroundImageAdapter.ImageViewHolder> {

    /**
     * Drawable resource ids. The list must not be empty, because the modulo by a size of zero
     * would throw ArithmeticException.
     */
    public List<Integer> images;

    public BackgroundImageAdapter(Context context, List<Integer> images) {
        this.images = images;
    }
    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 使用 LayoutInflater 加载布局
        View view = LayoutInflater.from(parent.getContext()).inflate(
                ResourceLayouts.backgroundItem,
                parent,
                false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // 绑定图片资源
        holder.imageView.setImageResource(images.get(position % images.size()));
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE; // 使用最大整数值来模拟无限循环
    }

    // 定义 ViewHolder，用于缓存布局中的视图
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            // The image view is looked up once per holder, not on every bind.
            imageView = (ImageView) itemView.findViewById(LoginResIds.backgroundImage);
        }
    }
}
