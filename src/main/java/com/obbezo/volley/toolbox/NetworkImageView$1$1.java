/*
 * Runnable that replays a stored image container through the listener's onResponse with
 * isImmediate false, for posting to the view's queue.
 */
package com.obbezo.volley.toolbox;

public class NetworkImageView$1$1 implements Runnable {
   public final NetworkImageView$1 b;

   public final ImageLoader.ImageContainer a;

   public NetworkImageView$1$1(NetworkImageView$1 listener, ImageLoader.ImageContainer container) {
      this.b = listener;
      this.a = container;
   }

   @Override
   public void run() {
      this.b.onResponse(this.a, false);
   }
}
