/*
 * Draws a two-layer sine wave clipped to a circle, square or oval. buildWaveShader paints one wave
 * period into a view-sized bitmap shader whenever the size or colors change: a back layer, plus a
 * front layer shifted by a quarter period. onDraw maps that fixed bitmap through a matrix built
 * from the amplitude, wavelength, shift and water-level ratios. Because of this, changing a ratio
 * needs only a redraw, not a rebuild.
 */
package com.veldavan.face.ui.widge;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.veldavan.face.verify.R;

public class DtfWaveView extends View {
   /**
    * Amplitude, as a fraction of height, baked into the bitmap; onDraw divides amplitudeRatio by
    * the same 0.05 to get its vertical scale.
    */
   private static final float DEFAULT_AMPLITUDE_RATIO = 0.05F;
   private static final float DEFAULT_WATER_LEVEL_RATIO = 0.5F;
   private static final float DEFAULT_WAVE_LENGTH_RATIO = 1.0F;
   private static final float DEFAULT_WAVE_SHIFT_RATIO = 0.0F;
   public static final int DEFAULT_BEHIND_WAVE_COLOR = Color.parseColor("#28FFFFFF");
   public static final int DEFAULT_FRONT_WAVE_COLOR = Color.parseColor("#3CFFFFFF");
   public static final DtfWaveView.ShapeType DEFAULT_SHAPE_TYPE;
   private Paint wavePaint;
   private BitmapShader waveShader;
   private Matrix shaderMatrix;
   private float amplitudeRatio;
   private float waveLengthRatio;
   private float waterLevelRatio;
   private float waveShiftRatio;
   private int behindWaveColor;
   private int frontWaveColor;
   private Paint borderPaint;
   /**
    * Vertical centre of the baked wave, half the height; also the pivot for the amplitude scale in
    * onDraw.
    */
   private float centerY;
   private DtfWaveView.ShapeType shapeType;
   /**
    * Defaults to false; only initAttributes (true unless the XML says otherwise) or setShowWave
    * turns it on, and while false onDraw draws nothing.
    */
   private boolean showWave;

   /**
    * Paints are created here but no attributes are read, so showWave stays false until
    * setShowWave(true).
    */
   public DtfWaveView(Context context) {
      super(context);
      this.amplitudeRatio = 0.05F;
      this.waveLengthRatio = 1.0F;
      this.waterLevelRatio = 0.5F;
      this.waveShiftRatio = 0.0F;
      this.behindWaveColor = DEFAULT_BEHIND_WAVE_COLOR;
      this.frontWaveColor = DEFAULT_FRONT_WAVE_COLOR;
      this.shapeType = DEFAULT_SHAPE_TYPE;
      this.initPaints();
   }

   public DtfWaveView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.amplitudeRatio = 0.05F;
      this.waveLengthRatio = 1.0F;
      this.waterLevelRatio = 0.5F;
      this.waveShiftRatio = 0.0F;
      this.behindWaveColor = DEFAULT_BEHIND_WAVE_COLOR;
      this.frontWaveColor = DEFAULT_FRONT_WAVE_COLOR;
      this.shapeType = DEFAULT_SHAPE_TYPE;
      this.initAttributes(attrs);
   }

   public final void buildWaveShader() {
      // One full sine period spans the view width, e.g. 2π/400 for a 400-pixel view.
      double angularFrequency = 6.283185307179586D / (double)this.getWidth();
      // base amplitude; the actual ratio is applied through the shader matrix in onDraw
      float amplitude = (float)this.getHeight() * DEFAULT_AMPLITUDE_RATIO;
      this.centerY = (float)this.getHeight() * 0.5F;
      float waveLength = (float)this.getWidth();
      Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      Paint paint = new Paint();
      paint.setStrokeWidth(2.0F);
      paint.setAntiAlias(true);
      int endX = this.getWidth() + 1;
      int endY = this.getHeight() + 1;
      float[] waveY = new float[endX];
      paint.setColor(this.behindWaveColor);

      float coordinate;
      // Back layer: each column is filled from the sine curve down to the bottom, and its curve
      // height is kept for the front layer.
      for(int beginX = 0; beginX < endX; ++beginX) {
         coordinate = (float)((double)this.centerY + (double)amplitude * Math.sin((double)beginX * angularFrequency));
         canvas.drawLine((float)beginX, coordinate, (float)beginX, (float)endY, paint);
         waveY[beginX] = coordinate;
      }

      paint.setColor(this.frontWaveColor);
      // Front layer reuses the back curve shifted a quarter period; with width 400 the shift is
      // 100, so column 0 takes waveY[100], the sine peak at centerY + amplitude.
      coordinate = waveLength / 4.0F;
      int shift = (int)coordinate;

      for(int beginX = 0; beginX < endX; ++beginX) {
         // Index wraps modulo width + 1: with width 400, column 350 reads waveY[450 % 401] =
         // waveY[49].
         float startY = waveY[(beginX + shift) % endX];
         float lineX = (float)beginX;
         canvas.drawLine(lineX, startY, lineX, (float)endY, paint);
      }

      // REPEAT lets the horizontal shift wrap the wave around the width; CLAMP stretches the top
      // and bottom rows when the water-level translation moves the bitmap vertically.
      this.waveShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
      this.wavePaint.setShader(this.waveShader);
   }

   public final void initPaints() {
      this.shaderMatrix = new Matrix();
      this.wavePaint = new Paint();
      this.wavePaint.setAntiAlias(true);
   }

   /**
    * Reads XML ratios and colors with the same defaults the constructor set; recycle returns the
    * TypedArray, so no reads may follow it.
    */
   public final void initAttributes(AttributeSet attrs) {
      this.initPaints();
      TypedArray attributes = this.getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.dtf_wave_view, 0, 0);
      this.amplitudeRatio = attributes.getFloat(R.styleable.dtf_wave_view_amplitudeRatio, 0.05F);
      this.waterLevelRatio = attributes.getFloat(R.styleable.dtf_wave_view_waveWaterLevel, 0.5F);
      this.waveLengthRatio = attributes.getFloat(R.styleable.dtf_wave_view_waveLengthRatio, 1.0F);
      this.waveShiftRatio = attributes.getFloat(R.styleable.dtf_wave_view_waveShiftRatio, 0.0F);
      this.frontWaveColor = attributes.getColor(R.styleable.dtf_wave_view_frontWaveColor, DEFAULT_FRONT_WAVE_COLOR);
      this.behindWaveColor = attributes.getColor(R.styleable.dtf_wave_view_behindWaveColor, DEFAULT_BEHIND_WAVE_COLOR);
      this.showWave = attributes.getBoolean(R.styleable.dtf_wave_view_showWave, true);
      attributes.recycle();
   }

   /**
    * Colors are baked into the bitmap, so a sized view rebuilds the shader now; before layout,
    * onSizeChanged builds it with these colors.
    */
   public void setWaveColors(int behindWaveColor, int frontWaveColor) {
      this.behindWaveColor = behindWaveColor;
      this.frontWaveColor = frontWaveColor;
      if (this.getWidth() > 0 && this.getHeight() > 0) {
         this.waveShader = null;
         this.buildWaveShader();
         this.invalidate();
      }

   }

   public float getAmplitudeRatio() {
      return this.amplitudeRatio;
   }

   public float getWaterLevelRatio() {
      return this.waterLevelRatio;
   }

   public float getWaveLengthRatio() {
      return this.waveLengthRatio;
   }

   public float getWaveShiftRatio() {
      return this.waveShiftRatio;
   }

   @Override
   public void onDraw(Canvas canvas) {
      // No shader exists before the first positive size, so nothing is drawn until then; the else
      // branch clears the shader and the check below restores it.
      if (this.showWave && this.waveShader != null) {
         if (this.wavePaint.getShader() == null) {
            this.wavePaint.setShader(this.waveShader);
         }

         // Scales around (0, centerY): x by waveLengthRatio, y by amplitudeRatio / 0.05, so 0.1
         // doubles the baked amplitude to 10% of the height.
         this.shaderMatrix.setScale(this.waveLengthRatio / 1.0F, this.amplitudeRatio / 0.05F, 0.0F, this.centerY);
         // Shifts x by waveShiftRatio of the width and moves the wave centre to the water level:
         // height 200 and ratio 0.7 translate by -40, putting the centre line at y = 60, 70% up
         // from the bottom.
         this.shaderMatrix.postTranslate(this.waveShiftRatio * (float)this.getWidth(), (0.5F - this.waterLevelRatio) * (float)this.getHeight());
         this.waveShader.setLocalMatrix(this.shaderMatrix);
         float borderWidth;
         if (this.borderPaint == null) {
            borderWidth = 0.0F;
         } else {
            borderWidth = this.borderPaint.getStrokeWidth();
         }

         // Ordinals: SQUARE is 1, OVAL is 2, and CIRCLE (0) takes the default branch.
         switch(this.shapeType.ordinal()) {
         case 1:
            if (borderWidth > 0.0F) {
               float halfBorder = borderWidth / 2.0F;
               canvas.drawRect(halfBorder, halfBorder, (float)this.getWidth() - halfBorder - 0.5F, (float)this.getHeight() - halfBorder - 0.5F, this.borderPaint);
            }

            canvas.drawRect(borderWidth, borderWidth, (float)this.getWidth() - borderWidth, (float)this.getHeight() - borderWidth, this.wavePaint);
            break;
         case 2:
            float halfBorder = borderWidth / 2.0F;
            RectF borderRect = new RectF(halfBorder, halfBorder, (float)this.getWidth() - halfBorder - 0.5F, (float)this.getHeight() - halfBorder - 0.5F);
            if (borderWidth > 0.0F) {
               canvas.drawOval(borderRect, this.borderPaint);
            }

            canvas.drawOval(new RectF(borderWidth, borderWidth, (float)this.getWidth() - borderWidth, (float)this.getHeight() - borderWidth), this.wavePaint);
            break;
         default:
            if (borderWidth > 0.0F) {
               canvas.drawCircle((float)this.getWidth() / 2.0F, (float)this.getHeight() / 2.0F, ((float)this.getWidth() - borderWidth) / 2.0F - 1.0F, this.borderPaint);
            }

            // Radius comes from the width alone, centred in the view.
            float radius = (float)this.getWidth() / 2.0F - borderWidth;
            canvas.drawCircle((float)this.getWidth() / 2.0F, (float)this.getHeight() / 2.0F, radius, this.wavePaint);
         }
      } else {
         this.wavePaint.setShader(null);
      }

   }

   @Override
   public void onSizeChanged(int w, int h, int oldW, int oldH) {
      super.onSizeChanged(w, h, oldW, oldH);
      // The bitmap matches the view size, so every positive resize rebuilds it; a zero size keeps
      // the old shader.
      if (w > 0 && h > 0) {
         this.buildWaveShader();
      }
   }

   public void setAmplitudeRatio(float amplitudeRatio) {
      // Skips the redraw when the value is unchanged; onDraw picks up new ratios through the
      // matrix without rebuilding the bitmap.
      if (this.amplitudeRatio != amplitudeRatio) {
         this.amplitudeRatio = amplitudeRatio;
         this.invalidate();
      }

   }

   public void setShapeType(DtfWaveView.ShapeType shapeType) {
      this.shapeType = shapeType;
      this.invalidate();
   }

   public void setShowWave(boolean showWave) {
      this.showWave = showWave;
   }

   public void setWaterLevelRatio(float waterLevelRatio) {
      if (this.waterLevelRatio != waterLevelRatio) {
         this.waterLevelRatio = waterLevelRatio;
         this.invalidate();
      }

   }

   public void setWaveLengthRatio(float waveLengthRatio) {
      this.waveLengthRatio = waveLengthRatio;
   }

   public void setWaveShiftRatio(float waveShiftRatio) {
      if (this.waveShiftRatio != waveShiftRatio) {
         this.waveShiftRatio = waveShiftRatio;
         this.invalidate();
      }

   }

   static {
      // Neither constructor reads a shape from attributes, so views start as circles until
      // setShapeType.
      DEFAULT_SHAPE_TYPE = DtfWaveView.ShapeType.CIRCLE;
   }

   /**
    * onDraw switches on the ordinal, so reordering these constants changes which shape each one
    * draws.
    */
   public static enum ShapeType {
      CIRCLE,
      SQUARE,
      OVAL;
   }
}
