/*
 * Listener that puts a loaded bitmap on the bound view, or the default image when there is no
 * bitmap, and puts the error image on failure.
 */
package com.obbezo.volley.toolbox;

import com.obbezo.volley.VolleyError;

public class NetworkImageView$1 implements ImageLoader.ImageListener {
   public final NetworkImageView b;

   public final boolean a;

   public NetworkImageView$1(NetworkImageView view, boolean isInLayoutPass) {
      this.b = view;
      this.a = isInLayoutPass;
   }

   @Override
   public void onErrorResponse(VolleyError error) {
      if (this.b.mErrorImageId != 0) {
         this.b.setImageResource(this.b.mErrorImageId);
      }

   }

   @Override
   public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
      // An immediate response during a layout pass is posted instead of applied; the runnable
      // calls back with isImmediate false, so it then lands in the branches below.
      if (isImmediate && this.a) {
         this.b.post(new NetworkImageView$1$1(this, container));
      } else if (container.getBitmap() != null) {
         this.b.setImageBitmap(container.getBitmap());
      } else if (this.b.mDefaultImageId != 0) {
         this.b.setImageResource(this.b.mDefaultImageId);
      }

   }
}
