/*
 * Decodes an encoded image into a static bitmap using the pipeline's platform decoder, applies any
 * transformation from the decode options, and wraps the bitmap as a full-quality closeable image.
 * The constructor flag lets decode replace an RGB_565 config with ARGB_8888 when the image is
 * being downsampled.
 */
package com.velbeno.image.decode;

import android.graphics.Bitmap;
import android.os.Build;

import androidx.annotation.Nullable;

import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.imagepipeline.transformation.BitmapTransformation;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import javax.annotation.Nonnull;

public class PngImageDecoder implements ImageDecoder {
    /**
     * Set once in the constructor and read by decode to choose the bitmap config.
     */
    private boolean mForcePNGARGB8888IfResize;

    public PngImageDecoder(boolean forcePNGARGB8888IfResize) {
        if (PatchProxy.applyVoidBoolean(PngImageDecoder.class, "1", this, forcePNGARGB8888IfResize)) {
            return;
        }
        this.mForcePNGARGB8888IfResize = forcePNGARGB8888IfResize;
    }

    /**
     * Transforms the decoded bitmap in place, doing nothing when no transformation is set; on API
     * 12 and above, it first marks the bitmap as having alpha if the transformation changes
     * transparency.
     */
    private void maybeApplyTransformation(@Nullable BitmapTransformation bitmapTransformation, CloseableReference<Bitmap> bitmapReference) {
        if (PatchProxy.applyVoidTwoRefs(bitmapTransformation, bitmapReference, this, PngImageDecoder.class, "3")) {
            return;
        }
        if (bitmapTransformation == null) {
            return;
        }
        Bitmap bitmap = bitmapReference.get();
        if (Build.VERSION.SDK_INT >= 12 && bitmapTransformation.modifiesTransparency()) {
            bitmap.setHasAlpha(true);
        }
        bitmapTransformation.transform(bitmap);
    }

    @Override // ImageDecoder
    public CloseableImage decode(@Nonnull EncodedImage encodedImage, int length, @Nonnull QualityInfo qualityInfo, @Nonnull ImageDecodeOptions options) {
        if (PatchProxy.isSupport(PngImageDecoder.class)) {
            Object res = PatchProxy.applyFourRefs(encodedImage, Integer.valueOf(length), qualityInfo, options, this, PngImageDecoder.class, "2");
            if (res != PatchProxyResult.class) {
                return (CloseableImage) res;
            }
        }
        ImageDecodeOptions decodeOptions = options;
        // For example, RGB_565 with sample size 2 copies the options through setFrom and switches
        // them to ARGB_8888, while sample size 1 keeps the caller's options unchanged.
        if (this.mForcePNGARGB8888IfResize && decodeOptions.bitmapConfig == Bitmap.Config.RGB_565 && encodedImage.getSampleSize() > 1) {
            decodeOptions = new ImageDecodeOptionsBuilder<>().setFrom(options).setBitmapConfig(Bitmap.Config.ARGB_8888).build();
        }
        // Config and color space both come from the possibly replaced options, so the switched
        // config takes effect here.
        CloseableReference<Bitmap> bitmapReference = Fresco.getImagePipelineFactory().getPlatformDecoder().decodeFromEncodedImageWithColorSpace(encodedImage, decodeOptions.bitmapConfig, null, decodeOptions.colorSpace);
        try {
            maybeApplyTransformation(decodeOptions.bitmapTransformation, bitmapReference);
            // The result is always tagged full quality, whatever qualityInfo was passed, and
            // carries the encoded image's rotation and EXIF orientation.
            return new CloseableStaticBitmap(bitmapReference, ImmutableQualityInfo.FULL_QUALITY, encodedImage.getRotationAngle(), encodedImage.getExifOrientation());
        } finally {
            // Closing in finally releases this method's hold on the bitmap whether wrapping
            // succeeds or the transformation throws.
            bitmapReference.close();
        }
    }
}
