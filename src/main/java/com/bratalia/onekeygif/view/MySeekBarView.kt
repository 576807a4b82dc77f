/*
 * Stores both thumbs as fractions of absoluteMin..absoluteMax, converting them with toValue for
 * values and with xOf for pixels, and draws everything from those two fractions. A touch down
 * picks a thumb through thumbAt, and moves drag it through moveThumb. Up or cancel apply one last
 * move and then release the thumb. The listener hears the down and the release, and hears moves
 * only when notifyWhileDragging is set.
 */
package com.bratalia.onekeygif.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import com.bratalia.onekeygif.util.DensityUtils
import com.bratalia.onekeygif.util.TimeFormatter
import kotlin.math.abs
import kotlin.math.roundToLong

/**
 * Two-thumb range bar over the frame strip. Values run from min to max (ms) across the strip, which
 * sits 35 dp in from each side; the thumbs never come closer than the minimum shoot time. setRange
 * sets the times shown at the thumbs.
 */
@SuppressLint("ViewConstructor")
class MySeekBarView(context: Context, private val absoluteMin: Long, private val absoluteMax: Long) :
    View(context) {

    enum class Thumb { MIN, MAX }

    /**
     * Values arrive in ms from toValue; action is the MotionEvent action, and isMin and
     * pressedThumb name the thumb held when it fires.
     */
    interface RangeChangeListener {
        fun onRangeChanged(
            bar: MySeekBarView,
            minValue: Long,
            maxValue: Long,
            action: Int,
            isMin: Boolean,
            pressedThumb: Thumb?
        )
    }

    /**
     * Pixel margin at each end; thumb positions map onto the width - 2 * inset pixels between the
     * margins.
     */
    private val inset = DensityUtils.dpToPx(context, 35f).toFloat()
    private val thumbWidth = DensityUtils.dpToPx(context, 12f).toFloat()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var normalizedMin = 0.0
    private var normalizedMax = 1.0
    /**
     * Smallest distance between the thumbs, as a fraction of the span: 3000 ms over 0..15000 ms
     * gives 0.2. It stays zero until setMinShootTime is called.
     */
    private var minGap = 0.0
    private var notifyWhileDragging = false
    private var listener: RangeChangeListener? = null
    private var pressedThumb: Thumb? = null
    /**
     * Used only for the labels; moving the thumbs does not change these.
     */
    private var rangeMin = absoluteMin
    private var rangeMax = absoluteMax

    var selectedMinValue: Long
        get() = toValue(normalizedMin)
        set(value) {
            // Keeps normalizedMin at or below normalizedMax; minGap is applied only in moveThumb.
            normalizedMin = minOf(toNormalized(value), normalizedMax)
            invalidate()
        }

    var selectedMaxValue: Long
        get() = toValue(normalizedMax)
        set(value) {
            normalizedMax = maxOf(toNormalized(value), normalizedMin)
            invalidate()
        }

    init {
        paint.textSize = DensityUtils.dpToPx(context, 11f).toFloat()
    }

    fun setRange(min: Long, max: Long) {
        rangeMin = min
        rangeMax = max
        invalidate()
    }

    fun setMinShootTime(ms: Long) {
        minGap = ms.toDouble() / (absoluteMax - absoluteMin)
    }

    fun setNotifyWhileDragging(notify: Boolean) {
        notifyWhileDragging = notify
    }

    fun setOnSeekBarChangeListener(listener: RangeChangeListener) {
        this.listener = listener
    }

    private fun toValue(normalized: Double): Long {
        return absoluteMin + (normalized * (absoluteMax - absoluteMin)).roundToLong()
    }

    private fun toNormalized(value: Long): Double {
        // With an empty span, every value sits at the left end.
        if (absoluteMax == absoluteMin) return 0.0
        return ((value - absoluteMin).toDouble() / (absoluteMax - absoluteMin)).coerceIn(0.0, 1.0)
    }

    /**
     * With a width of 400 px and a 35 px inset, 0.5 lands at 35 + 0.5 * 330 = 200.
     */
    private fun xOf(normalized: Double): Float {
        return (inset + normalized * (width - 2 * inset)).toFloat()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(DensityUtils.dpToPx(context, 50f), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val minX = xOf(normalizedMin)
        val maxX = xOf(normalizedMax)
        val h = height.toFloat()
        // Shades the strip outside the selection; white bars a quarter thumb thick then join the
        // thumbs at the top and bottom.
        paint.color = 0x99000000.toInt()
        canvas.drawRect(inset, 0f, minX, h, paint)
        canvas.drawRect(maxX, 0f, width - inset, h, paint)
        paint.color = Color.WHITE
        canvas.drawRect(minX, 0f, maxX, thumbWidth / 4, paint)
        canvas.drawRect(minX, h - thumbWidth / 4, maxX, h, paint)
        // The held thumb turns yellow. The min thumb is drawn left of its edge and the max thumb
        // right of it, so neither covers the selection.
        paint.color = if (pressedThumb == Thumb.MIN) Color.YELLOW else Color.WHITE
        canvas.drawRect(minX - thumbWidth, 0f, minX, h, paint)
        paint.color = if (pressedThumb == Thumb.MAX) Color.YELLOW else Color.WHITE
        canvas.drawRect(maxX, 0f, maxX + thumbWidth, h, paint)
        // Whole seconds by integer division: 65500 ms gives 65.
        val start = TimeFormatter.formatSeconds(rangeMin / 1000)
        val end = TimeFormatter.formatSeconds(rangeMax / 1000)
        canvas.drawText(start, minX + thumbWidth / 2, h - thumbWidth / 2, paint)
        canvas.drawText(end, maxX - thumbWidth / 2 - paint.measureText(end), h - thumbWidth / 2, paint)
    }

    /** The thumb whose grip (a thumb width either side of its edge) holds x, the nearer one first. */
    private fun thumbAt(x: Float): Thumb? {
        // Each grip centre sits half a thumb outside its edge, in the middle of the drawn thumb; a
        // tie goes to MIN.
        val toMin = abs(x - (xOf(normalizedMin) - thumbWidth / 2))
        val toMax = abs(x - (xOf(normalizedMax) + thumbWidth / 2))
        return when {
            toMin <= toMax && toMin <= thumbWidth -> Thumb.MIN
            toMax <= thumbWidth -> Thumb.MAX
            else -> null
        }
    }

    /** Moves the pressed thumb's edge to the finger, half a thumb inward of x. */
    private fun moveThumb(x: Float) {
        // Undoes thumbAt's grip offset, so grabbing a thumb by its middle does not make it jump.
        val edge = if (pressedThumb == Thumb.MIN) x + thumbWidth / 2 else x - thumbWidth / 2
        // Width 400, inset 35, thumb 12, with the max thumb dragged to x 200: edge 194, n = 159 /
        // 330, about 0.48.
        val n = ((edge - inset) / (width - 2 * inset)).toDouble().coerceIn(0.0, 1.0)
        if (pressedThumb == Thumb.MIN) {
            // Stays at least minGap below the max thumb but never under 0, so the order holds even
            // when minGap exceeds normalizedMax.
            normalizedMin = minOf(n, normalizedMax - minGap).coerceAtLeast(0.0)
        } else {
            normalizedMax = maxOf(n, normalizedMin + minGap).coerceAtMost(1.0)
        }
    }

    private fun notifyRange(action: Int) {
        listener?.onRangeChanged(
            this, selectedMinValue, selectedMaxValue, action, pressedThumb == Thumb.MIN, pressedThumb
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A down away from both thumbs returns false, so this view gets no more events of
                // that gesture.
                pressedThumb = thumbAt(event.x) ?: return false
                parent?.requestDisallowInterceptTouchEvent(true)
                notifyRange(event.action)
            }
            MotionEvent.ACTION_MOVE -> if (pressedThumb != null) {
                moveThumb(event.x)
                if (notifyWhileDragging) notifyRange(event.action)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (pressedThumb != null) {
                moveThumb(event.x)
                // The listener is notified before pressedThumb is cleared, so it still learns
                // which thumb was let go.
                notifyRange(event.action)
                pressedThumb = null
            }
        }
        invalidate()
        return true
    }
}
