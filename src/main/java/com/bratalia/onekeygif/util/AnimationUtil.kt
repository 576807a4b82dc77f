package com.bratalia.onekeygif.util

import android.view.animation.Animation
import android.view.animation.TranslateAnimation

/**
 * The function list slides down from above its place when it opens and back up when it closes.
 */
object AnimationUtil {

    private const val DURATION = 300L

    fun openAnimation(): Animation {
        return slide(-1f, 0f)
    }

    fun closeAnimation(): Animation {
        return slide(0f, -1f)
    }

    private fun slide(fromY: Float, toY: Float): Animation {
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY
        )
        animation.duration = DURATION
        return animation
    }
}
