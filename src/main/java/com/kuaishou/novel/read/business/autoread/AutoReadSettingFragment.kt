/*
 * A bottom settings panel for auto-reading that slides up after layout, shows a seek bar seeded
 * with the last saved speed gear, and forwards drag start, drag end, exit and page-show events to
 * menuCallback. Hiding first calls AutoReadHelper.resume() when isAutoReading() is true, then
 * slides the panel down and removes the fragment. Skin changes re-apply the seek bar's drawables.
 * Set menuCallback before the view is created, because every callback call is skipped while it is
 * null.
 */
package com.kuaishou.novel.read.business.autoread

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Bundle
import android.os.Vibrator
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.SeekBar

import androidx.appcompat.widget.AppCompatSeekBar

import com.kuaishou.novel.read.R
import com.kuaishou.novel.read.business.MenuCallback
import com.kuaishou.novel.read.menu.BaseMenuFragment
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity
import com.kwai.theater.framework.skin.res.SkinCompatResources

class AutoReadSettingFragment(
  fragmentActivity: BaseKSFragmentActivity
) : BaseMenuFragment(fragmentActivity) {
  private var seekBarAutoReadGear: AppCompatSeekBar? = null
  var menuCallback: MenuCallback? = null
  var bookId: String? = null
  override fun getLayoutResId(): Int {
    return R.layout.auto_read_setting_dialog
  }

  private fun initGearSeekBar() {
    seekBarAutoReadGear = mContainerView?.findViewById(R.id.seekbar)

    // Posted so the saved gear is applied, and the show callback fires, after the seek bar is
    // attached rather than during view creation.
    seekBarAutoReadGear?.post {
      seekBarAutoReadGear?.progress = AutoReadPrefUtil.INSTANCE.getLastSpeedGear()
      menuCallback?.onAutoReadSettingPageShow()
    }

    seekBarAutoReadGear?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
      override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // This setting of progress in code arrives with fromUser false, so only the user's own
        // drags trigger the 50 ms vibration.
        if (fromUser) {
          val vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
          if (vibrator.hasVibrator()) {
            vibrator.vibrate(50)
          }
        }
      }

      override fun onStartTrackingTouch(seekBar: SeekBar?) {
        menuCallback?.onAutoReadSpeedStartChange()
      }

      override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // The speed is reported only once the drag ends, so intermediate positions are never sent;
        // the value is null if the listener gets no seek bar.
        menuCallback?.onAutoReadSpeedChanged(seekBar?.progress)
      }

    })
  }

  override fun hide(isAnim: Boolean, activity: BaseKSFragmentActivity) {
    AutoReadHelper.apply {
      if (isAutoReading()) resume()
    }
    if (isAnim) {
      if (mContainerView != null) {
        // Moving down by the panel's own height puts it just off-screen, which mirrors the entry
        // animation.
        mContainerView!!.animate().translationY(mContainerView!!.height.toFloat())
          .setDuration(300)
          .apply {
            interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
            setListener(object : AnimatorListenerAdapter() {
              // Removal is also run on cancel, so an interrupted slide still takes the fragment
              // away.
              override fun onAnimationCancel(animation: Animator?) {
                super.onAnimationCancel(animation)
                removeFragment(activity)
              }

              override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                removeFragment(activity)
              }

            })
          }
          .start()
      }
    } else {
      removeFragment(activity)
    }
  }

  private fun removeFragment(activity: BaseKSFragmentActivity?) {
    // Skips removal unless the fragment is added and neither removing nor detached.
    if (!isAdded || isRemoving || isDetached) {
      return
    }
    ((activity ?: return).supportFragmentManager ?: return).beginTransaction()
      ?.remove(this@AutoReadSettingFragment)
      ?.commitAllowingStateLoss()
  }

  override fun onDestroy() {
    super.onDestroy()
    // Stops a slide that is still running at destroy time; a hide animation's listener then gets
    // onAnimationCancel.
    mContainerView?.animate()?.cancel()
  }

  private fun changeSeekBarSkin() {
    seekBarAutoReadGear?.setThumb(
      SkinCompatResources.getDrawable(context, R.drawable.seekbar_thumb)
    );
    seekBarAutoReadGear?.setProgressDrawable(
      SkinCompatResources.getDrawable(context, R.drawable.seekbar_drawable)
    );
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Consume clicks on the panel so they do not reach the page behind it
    mContainerView?.setOnClickListener {}

    initGearSeekBar()
    changeSeekBarSkin()
    // Runs on every skin change while the observing view lifecycle is active.
    menuSettingViewModel.skinLiveData.observe(fragment.viewLifecycleOwner) {
      changeSeekBarSkin()
    }

    view.findViewById<View>(R.id.exit_auto_read).setOnClickListener {
      menuCallback?.onExitAutoRead()
      hide(true, fragmentActivity)
    }

    // Kept invisible until the posted block runs, when height is known, so the panel never flashes
    // at its final position before sliding in.
    mContainerView?.apply {
      visibility = View.INVISIBLE
    }

    mContainerView?.post {
      mContainerView?.apply {
        visibility = View.VISIBLE
        // Starts exactly one panel height below its resting place, then animates to zero over 300
        // ms.
        translationY = height.toFloat()
        animate()
          .translationY(0f)
          .setDuration(300)
          .apply {
            interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
          }
          .start()
      }
    }
  }
}
