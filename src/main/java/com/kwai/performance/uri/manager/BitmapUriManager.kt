/*
 * Encodes bitmaps to a Uri and decodes bitmaps from a Uri, reading and writing through
 * FileUriManager streams. Encoding can lower JPEG or other compress quality step by step until the
 * output fits a byte limit. Decoding first reads the bounds with getSize, already swapped for a 90
 * or 270 degree EXIF rotation. It then picks a power-of-two sample size from the limits, decodes,
 * and rotates by the EXIF degree. Last, it hands the result to the DecodeProcessor that
 * DecodeParams chose from its size mode. EncodeParams and DecodeParams are chainable setters whose
 * -1 defaults switch each limit off.
 */
package com.kwai.performance.uri.manager

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build

import androidx.annotation.IntDef

import com.velbeno.utility.Dimension
import com.velbeno.utility.Log

import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream

import kotlin.math.max
import kotlin.math.min

object BitmapUriManager {

  /**
   * Default processor for EXACTLY mode; it has no fields, so every DecodeParams shares this one
   * instance.
   */
  @JvmStatic
  private val EXACTLY_PROCESSOR = ExactlyDecodeProcessor()

  @JvmStatic
  private val AT_MOST_PROCESSOR = AtMostDecodeProcessor()

  private const val TAG = "BitmapUriManager"

  @JvmStatic
  @JvmOverloads
  fun encode(bitmap: Bitmap, uri: Uri, encodeParams: EncodeParams = EncodeParams()) {
    try {
      val os = FileUriManager.getOutputStream(uri) ?: return
      os.use {
        val maxFileSize = encodeParams.maxFileSize
        val format = encodeParams.format
        var quality = encodeParams.quality
        // The trial runs only when the raw pixel byte count exceeds a real limit, so a bitmap
        // already small in memory skips the extra compress passes.
        if (maxFileSize > 0 && maxFileSize < Int.MAX_VALUE && bitmap.byteCount > maxFileSize) {
          val bos = ByteArrayOutputStream()
          bitmap.compress(format, quality, bos)
          var size = bos.toByteArray().size
          // Quality drops by 10 per pass and stops once it is 10 or less. From 100 the lowest
          // tried is 10; from 95 it is 5.
          while (size > maxFileSize && quality > 10) {
            bos.reset()
            quality -= 10
            bitmap.compress(format, quality, bos)
            size = bos.toByteArray().size
          }
          bos.close()
        }
        // The trial bytes are discarded and the bitmap is compressed again at the chosen quality;
        // the nested use blocks close the buffer and then the Uri stream.
        val bufferOs = BufferedOutputStream(it)
        bufferOs.use { bos ->
          bitmap.compress(format, quality, bos)
          bos.flush()
        }
      }
    } catch (throwable: Throwable) {
      throwable.printStackTrace()
      throw throwable
    }
  }

  @JvmStatic
  @JvmOverloads
  fun decode(uri: Uri, decodeParams: DecodeParams = DecodeParams()): Bitmap? {
    // Width and height here are already rotated, so the limits are compared against the upright
    // image.
    val size = getSize(uri)
    val maxWidth = decodeParams.maxWidth
    val maxHeight = decodeParams.maxHeight
    val sizeMode = decodeParams.sizeMode
    val options = BitmapFactory.Options()
    options.inMutable = decodeParams.inMutable
    if (maxWidth > 0 && maxHeight > 0) {
      if (size.width > maxWidth || size.height > maxHeight) {
        // For a 4000x3000 image and a 1000x1000 limit, AT_MOST uses max(4,3)=4, giving 1000x750.
        // EXACTLY uses min(4,3)=3, which rounds down to 2, giving 2000x1500 for the processor to
        // scale.
        val initSampleSize = if (sizeMode == DecodeParams.SizeMode.AT_MOST) {
          max(size.width / maxWidth, size.height / maxHeight)
        } else {
          min(size.width / maxWidth, size.height / maxHeight)
        }
        options.inSampleSize = formatInSampleSize(initSampleSize)
      }
    }

    // Density scaling applies only when both values are set; either one alone is ignored.
    if (decodeParams.inTargetDensity > 0 && decodeParams.inDensity > 0) {
      options.inTargetDensity = decodeParams.inTargetDensity
      options.inDensity = decodeParams.inDensity
    }

    var bitmap = try {
      // Despite the flag's name, this requests the sRGB color space, and only on API 26 and up.
      if (decodeParams.inPreferredP3 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        options.inPreferredColorSpace =
          android.graphics.ColorSpace.get(android.graphics.ColorSpace.Named.SRGB)
      }

      val inputStream = FileUriManager.getInputStream(uri)
      val inBitmap = inputStream?.use {
        BitmapFactory.decodeStream(it, null, options)
      }
      inBitmap
    } catch (throwable: Throwable) {
      throwable.printStackTrace()
      null
    }

    if (bitmap == null) {
      Log.e(TAG, "bitmap[$uri] is null")
      return null
    } else {
      bitmap = formatBitmap(uri, bitmap)
    }

    // The processor runs only when both limits are positive; a null processor leaves the bitmap as
    // decoded.
    if (maxWidth > 0 && maxHeight > 0) {
      bitmap = decodeParams.processor?.process(bitmap, maxWidth, maxHeight) ?: bitmap
    }

    return bitmap
  }

  /**
   * When the new bitmap is a different object, the input is recycled, so callers must use only the
   * returned bitmap.
   */
  private fun formatBitmap(uri: Uri, bitmap: Bitmap): Bitmap {
    val degree = getDegree(uri)
    return if (degree != 0) {
      val matrix = Matrix()
      matrix.setRotate(degree.toFloat())
      val transBitmap =
        Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
      if (transBitmap != bitmap) {
        bitmap.recycle()
      }
      return transBitmap
    } else {
      bitmap
    }
  }

  @JvmStatic
  fun getDegree(uri: Uri): Int {
    try {
      // Before API 24 ExifInterface cannot read a stream. Non-file Uris are therefore resolved
      // through the media row whose id is the last path segment, and removeId throws if that
      // segment is not numeric.
      val exif = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        if ("file" == uri.scheme) {
          ExifInterface(uri.path!!)
        } else {
          MediaUriManager.queryMedias(
            uri.removeId(),
            "_id = ?", arrayOf(uri.parseId().toString())
          ).firstOrNull()?.data?.let {
            ExifInterface(it)
          }
        }
      } else {
        val inputStream = FileUriManager.getInputStream(uri)
        val exifInterface = inputStream?.use {
          ExifInterface(it)
        }
        exifInterface
      }

      // A missing tag reads as 1 and a null exif as null, and both map to 0. Flip and transpose
      // orientations also give 0.
      return when (exif?.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)) {
        ExifInterface.ORIENTATION_ROTATE_90 -> {
          90
        }
        ExifInterface.ORIENTATION_ROTATE_180 -> {
          180
        }
        ExifInterface.ORIENTATION_ROTATE_270 -> {
          270
        }
        else -> 0
      }.apply {
        if (exif != null) {
          Log.i(TAG, "degree = $this")
        }
      }
    } catch (throwable: Throwable) {
      throwable.printStackTrace()
      throw throwable
    }
  }

  /**
   * inJustDecodeBounds fills only outWidth and outHeight without allocating pixels. The EXIF
   * degree then decides whether they are swapped.
   */
  @JvmStatic
  fun getSize(uri: Uri): Dimension {
    val options = BitmapFactory.Options()
    options.inJustDecodeBounds = true
    var inputStream = FileUriManager.getInputStream(uri)
    inputStream?.use {
      BitmapFactory.decodeStream(it, null, options)
    }
    val degree = getDegree(uri)
    Log.i(TAG, "size(${options.outWidth} : ${options.outHeight})")
    return when (degree) {
      90, 270 -> {
        Dimension(options.outHeight, options.outWidth)
      }
      else -> {
        Dimension(options.outWidth, options.outHeight)
      }
    }
  }

  /**
   * Returns the largest power of two not above original, at least 1: 0 or 1 gives 1, 3 gives 2, 7
   * gives 4, 8 gives 8.
   */
  private fun formatInSampleSize(original: Int): Int {
    var sampleSize = 1
    do {
      if (sampleSize * 2 > original) {
        return sampleSize
      }
      sampleSize *= 2
    } while (true)
  }

  class EncodeParams constructor(
    internal val format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
    internal val quality: Int = 100
  ) {

    /**
     * A value of -1, 0, or Int.MAX_VALUE leaves the quality untouched.
     */
    internal var maxFileSize: Int = -1

    fun maxFileSize(maxFileSize: Int): EncodeParams {
      this.maxFileSize = maxFileSize
      return this
    }
  }

  class DecodeParams constructor(
    internal val maxWidth: Int = -1,
    internal val maxHeight: Int = -1,
    @SizeMode internal val sizeMode: Int = SizeMode.AT_MOST
  ) {

    @IntDef(SizeMode.AT_MOST, SizeMode.EXACTLY)
    @Retention(AnnotationRetention.SOURCE)
    annotation class SizeMode {
      companion object {
        const val AT_MOST = 1
        const val EXACTLY = 2
      }
    }

    /**
     * Chosen once from sizeMode at construction; an unknown mode gives null, and processor() can
     * replace it afterwards.
     */
    internal var processor: DecodeProcessor? = when (sizeMode) {
      SizeMode.AT_MOST -> {
        AT_MOST_PROCESSOR
      }
      SizeMode.EXACTLY -> {
        EXACTLY_PROCESSOR
      }
      else -> {
        null
      }
    }

    internal var inTargetDensity = -1
    internal var inDensity = -1
    internal var inMutable = false
    internal var inPreferredP3 = false

    fun inTargetDensity(inTargetDensity: Int): DecodeParams {
      this.inTargetDensity = inTargetDensity

      return this
    }

    fun inDensity(inDensity: Int): DecodeParams {
      this.inDensity = inDensity

      return this
    }

    fun inMutable(inMutable: Boolean): DecodeParams {
      this.inMutable = inMutable
      return this
    }

    fun inPreferredP3(inPreferredP3: Boolean): DecodeParams {
      this.inPreferredP3 = inPreferredP3
      return this
    }

    fun processor(processor: DecodeProcessor): DecodeParams {
      this.processor = processor
      return this
    }
  }

  interface DecodeProcessor {
    /**
     * The default implementation returns the bitmap unchanged.
     */
    fun process(bitmap: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap = bitmap
  }

  class ExactlyDecodeProcessor : DecodeProcessor {

    override fun process(bitmap: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
      val width = bitmap.width
      val height = bitmap.height

      if (width == maxWidth && height == maxHeight) {
        return bitmap
      }

      // Scales to the exact limits, ignoring aspect ratio; the input bitmap is not recycled.
      return Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, true)
    }
  }

  class AtMostDecodeProcessor : DecodeProcessor {

    override fun process(bitmap: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
      val width = bitmap.width
      val height = bitmap.height

      // Only shrinks; a bitmap already within both limits is returned as is.
      if (width <= maxWidth && height <= maxHeight) {
        return bitmap
      }

      // The target size comes from Dimension.getRectWithRatioKept. The new scaled bitmap leaves
      // the input unrecycled.
      val rect = Dimension.getRectWithRatioKept(width, height, maxWidth, maxHeight)
      return Bitmap.createScaledBitmap(bitmap, rect.width(), rect.height(), true)
    }
  }
}
