/*
 * Converts dp to pixels using the screen density, rounding: 10 dp at density 1.75 gives 17.5 +
 * 0.5, so 18.
 */
package com.bratalia.onekeygif.util

import android.content.Context

object DensityUtils {

    fun dpToPx(context: Context, dp: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }

}
