/*
 * Draws a set of star sprites over the animated image: each star first flies outward from the view
 * center, then drifts back and forth around a resting point while its size pulses. makeStar
 * replaces the star list with fresh Star states of random position, speed, size and creation time,
 * then asks for a redraw. onDraw measures the time since the previous draw, advances each live
 * Star through update, and draws the star bitmap scaled and centered at the star's position. That
 * position is a fraction of the view size. Nothing is drawn until setStarImage supplies a bitmap.
 */
package com.velbeno.gifshow.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class KwaiAnimStarImageView extends KwaiAnimImageView {

  private static final float CREATE_START_MIN_SPEED = 0.07f;
  private static final float CREATE_START_MAX_SPEED = 0.21f;
  private static final float CREATE_START_MAX_SCALE = 0.6f;

  private static final float CREATE_STAR_MIN_SCALE = 0.1f;
  private static final float CREATE_STAR_MIN_SCALE_SPEED = 0.2f;
  private static final float CREATE_STAR_MAX_SCALE_SPEED = 0.8f;

  private static final float NANO_SECONDS = 1000000000.0f;
  private static final int UPDATE_TIME_MS = 50;

  private static final float CREATE_STAR_CENTER_X = 0.5f;
  private static final float CREATE_STAR_CENTER_Y = 0.5f;

  private Bitmap mStarImage;
  private List<Star> mStars;

  private long mLastDrawTimeNanoSecond;
  private Random mRandom;

  /**
   * 点赞星星 状态存储
   */
  public class Star {
    // 角标
    public float mX;
    /**
     * mX and mY are fractions of the view width and height; onDraw multiplies them by the view
     * size, and makeStar starts them in [0, 1).
     */
    public float mY;
    public boolean mIsDead;
    //角标移动速度
    public float mXSpeed;
    public float mYSpeed;
    //尺寸
    public float mScale;
    // 尺寸 动态缩放速度
    public float mScaleSpeed;
    //总存活时间
    public float mLifeTimeSecond;
    // mDeadTimeSecond 秒后死亡， 不大于0表示不会死亡
    public float mDeadTimeSecond;
    // 创建阶段时长(秒), 在此之前按初始速度飞出
    public float mCreatedTimeSecond;
    // 锚点 飘飞的锚点, 绕着锚点浮动
    public float mAnchorX, mAnchorY;
    // 终点 运动的目标点
    public float mTargetX, mTargetY;
    // 终点夹角
    public double mTargetAngle;
    // 随机因子 (1 或 -1), 决定缩放方向
    public int mSeed;
    //偏移锚点偏移座标的百分比， 例如 0.08f，就是在锚点的8%范围内飘
    public float mAnchorPosDelta = 0.05f;
    public float mAnchorPosDeltaSpeed = 0.005f;
    //最大尺寸
    public final float mMaxScale = 1.3f;
    public final float mMinScale = 0.09f;
    /**
     * Each update step is capped at this many seconds, so a long pause between draws cannot throw
     * a star far during its creation phase.
     */
    public final float mUpdateDeltaTimeSecond = 0.05f;

    private Star() {

    }

    private void setRandomTargetPos() {
      if (PatchProxy.applyVoid(this, Star.class, "2")) {
        return;
      }
      // The target lies on a circle of radius mAnchorPosDelta around the anchor; at
      // mAnchorPosDeltaSpeed per update it is reached in about 10 updates (0.05 / 0.005). With
      // mSeed 1 the scale shrinks by 0.05 per update on the way out.
      double angle = 2.0f * Math.PI * mRandom.nextFloat();
      double deltaX = Math.cos(angle);
      double deltaY = Math.sin(angle);
      mTargetX = mAnchorX + (float) deltaX * mAnchorPosDelta;
      mTargetY = mAnchorY + (float) deltaY * mAnchorPosDelta;
      mTargetAngle = angle;
      mXSpeed = (float) deltaX * mAnchorPosDeltaSpeed;
      mYSpeed = (float) deltaY * mAnchorPosDeltaSpeed;
      mScaleSpeed = (float) -mAnchorPosDelta * mSeed;
    }

    private void setTargetToAnchorPos() {
      if (PatchProxy.applyVoid(this, Star.class, "3")) {
        return;
      }
      // Heading back to the anchor reverses the scale speed, so the star alternates between the
      // anchor and random targets while its size grows and shrinks in turn.
      mTargetX = mAnchorX;
      mTargetY = mAnchorY;
      double angle = Math.atan2(mTargetY - mY, mTargetX - mX);
      mTargetAngle = angle;
      mXSpeed = (float) Math.cos(angle) * mAnchorPosDeltaSpeed;
      mYSpeed = (float) Math.sin(angle) * mAnchorPosDeltaSpeed;
      mScaleSpeed = (float) mAnchorPosDelta * mSeed;

    }

    public void update(float frameDeltaTimeSecond) {
      if (PatchProxy.applyVoidFloat(Star.class, "1", this, frameDeltaTimeSecond)) {
        return;
      }

      float deltaTime = Math.min(frameDeltaTimeSecond, mUpdateDeltaTimeSecond);
      mLifeTimeSecond += deltaTime;
      // A star flagged dead still finishes this update, and onDraw draws it one last time.
      if (mDeadTimeSecond > 0 && mLifeTimeSecond >= mDeadTimeSecond) {
        mIsDead = true;
      }
      // During creation the speeds are per second and are scaled by deltaTime; after it, the
      // speeds and scale speed are applied once per update, whatever the elapsed time.
      if (mLifeTimeSecond < mCreatedTimeSecond) {
        mScale += mScaleSpeed * deltaTime;
        mX += mXSpeed * deltaTime;
        mY += mYSpeed * deltaTime;
      } else {
        // An anchor of (0, 0) marks it as not yet set; the first update after creation fixes the
        // anchor at the star's current position.
        if (mAnchorX == 0 && mAnchorY == 0) {
          mAnchorX = mX;
          mAnchorY = mY;
          setRandomTargetPos();
        }
        if (mX != mTargetX) {
          double nextX = mX + (double) mXSpeed;
          // The step is clamped at the target so the star lands on it exactly; the equality check
          // below depends on that to choose the next target.
          if (mX > mTargetX) {
            if (nextX < mTargetX) {
              mX = mTargetX;
            } else {
              mX = (float) nextX;
            }
          } else if (mX < mTargetX) {
            if (nextX > mTargetX) {
              mX = mTargetX;
            } else {
              mX = (float) nextX;
            }
          }
        }
        if (mY != mTargetY) {
          double nextY = mY + (double) mYSpeed;
          if (mY > mTargetY) {
            if (nextY < mTargetY) {
              mY = mTargetY;
            } else {
              mY = (float) nextY;
            }
          } else if (mY < mTargetY) {
            if (nextY > mTargetY) {
              mY = mTargetY;
            } else {
              mY = (float) nextY;
            }
          }
        }
        mScale += mScaleSpeed;
        if (mX == mTargetX && mY == mTargetY) {
          if (mX == mAnchorX && mY == mAnchorY) {
            setRandomTargetPos();
          } else {
            setTargetToAnchorPos();
          }
        }
      }
      // The scale is kept between mMaxScale and mMinScale.
      if (mScale > 1.3F) {
        mScale = 1.3F;
      }
      if (mScale < 0.09F) {
        mScale = 0.09F;
      }
    }
  }

  /**
   * 创建指定数量星星
   *
   * @param count 多数个星星
   */
  public void makeStar(int count) {
    if (PatchProxy.applyVoidInt(KwaiAnimStarImageView.class, "2", this, count)) {
      return;
    }

    makeStar(count, -1);
  }

  /**
   * 创建指定数量星星
   *
   * @param count           多数个星星
   * @param liveTimeSeconds 存活时间(秒), 不大于 0 表示不限制
   */
  public void makeStar(int count, float liveTimeSeconds) {
    if (PatchProxy.isSupport(KwaiAnimStarImageView.class) && PatchProxy.applyVoidTwoRefs(count,
        Float.valueOf(liveTimeSeconds), this, KwaiAnimStarImageView.class, "3")) {
      return;
    }
    mStars = new ArrayList<>();

    final Random random = mRandom;
    for (int i = 0; i < count; i++) {
      Star star = new Star();
      star.mX = random.nextFloat();
      star.mY = random.nextFloat();
      // The angle points from the view center to the star, so it flies away from the center; a
      // star at (0.9, 0.5) gets angle 0 and moves right.
      double angle = Math
          .atan2(star.mY - CREATE_STAR_CENTER_Y, star.mX - CREATE_STAR_CENTER_X);
      // Each axis draws its own random magnitude between 0.07 and 0.28 per second, so the path is
      // only roughly radial.
      star.mXSpeed =
          (float) Math.cos(angle) * (CREATE_START_MIN_SPEED + random.nextFloat()
              * CREATE_START_MAX_SPEED);
      star.mYSpeed =
          (float) Math.sin(angle) * (CREATE_START_MIN_SPEED + random.nextFloat()
              * CREATE_START_MAX_SPEED);
      // The starting scale is between 0.1 and 0.7, and the creation phase set below lasts under
      // one second.
      star.mScale = CREATE_STAR_MIN_SCALE + CREATE_START_MAX_SCALE
          * random
          .nextFloat();
      star.mCreatedTimeSecond = random.nextFloat();
      star.mScaleSpeed =
          CREATE_STAR_MIN_SCALE_SPEED + random.nextFloat() * CREATE_STAR_MAX_SCALE_SPEED;
      // Java's remainder is -1 for negative odd numbers, so only even values give 1 and all odd
      // values give -1.
      star.mSeed = mRandom.nextInt() % 2 == 0 ? 1 : -1;
      // makeStar(count) passes -1 here, so those stars never die.
      star.mDeadTimeSecond = liveTimeSeconds;
      mStars.add(star);
    }

    postInvalidate();
  }

  @Override
  public void onDraw(Canvas canvas) {
    if (PatchProxy.applyVoidOneRefs(canvas, this, KwaiAnimStarImageView.class, "4")) {
      return;
    }
    super.onDraw(canvas);

    // On the first draw the elapsed time is zero.
    if (mLastDrawTimeNanoSecond == 0) {
      mLastDrawTimeNanoSecond = System.nanoTime();
    }

    float deltaTimeSeconds = (System.nanoTime() - mLastDrawTimeNanoSecond) / NANO_SECONDS;
    mLastDrawTimeNanoSecond = System.nanoTime();

    boolean allDead = true;

    if (mStarImage != null && mStars != null) {
      final int size = mStars.size();
      int width = mStarImage.getWidth();
      int height = mStarImage.getHeight();
      int viewWidth = getWidth();
      int viewHeight = getHeight();

      for (int i = 0; i < size; i++) {
        Star star = mStars.get(i);
        // Stars already dead are neither updated nor drawn.
        if (star.mIsDead) {
          continue;
        } else {
          star.update(deltaTimeSeconds);
          if (!star.mIsDead) {
            allDead = false;
          }
        }
        canvas.save();

        //星星位移
        canvas.translate(star.mX * viewWidth, star.mY * viewHeight);
        //星星缩放
        canvas.scale(star.mScale, star.mScale);
        //把星星绘制到中心点
        canvas.drawBitmap(mStarImage, -width / 2, -height / 2, null);
        // 还原Canvas状态，这样程序下一次在Canvas代表之前，Canvas没有经历过位移。
        canvas.restore();
      }
      // The view redraws every 50 ms while a star image and a list exist, even after the list has
      // been emptied.
      postInvalidateDelayed(UPDATE_TIME_MS);
    }



    // allDead also stays true when no star was updated, including when the image or list is
    // missing or the list is empty.
    if (allDead) {
      if (mStars != null) {
        mStars.clear();
      }
      postInvalidate();
    }
  }

  public KwaiAnimStarImageView(Context context) {
    this(context, null);
  }

  public KwaiAnimStarImageView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public KwaiAnimStarImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    if (PatchProxy.applyVoidObjectObjectInt(KwaiAnimStarImageView.class, "1", this, context, attrs,
        defStyleAttr)) {
      return;
    }
    mRandom = new Random();
  }

  public void setStarImage(Bitmap bitmap) {
    mStarImage = bitmap;
  }
}
