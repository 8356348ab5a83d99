/*
 * Floating action button the user can drag within its parent, which springs to the nearer side
 * edge on release. Down caches the parent size and the finger's raw position. Each move shifts the
 * button by the raw delta, clamped to the parent, and up animates it to the left or right edge.
 * The dragging flag, set on the first nonzero move, decides whether events reach the superclass,
 * so a drag never also fires a click.
 */
package com.melmeno.yfgd.view

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlin.math.sqrt

class MyFloatButton(
    context: Context,
    attrs: AttributeSet?
) : FloatingActionButton(context, attrs) {
    /**
     * Stays true from the first real move until the next down event resets it, so it is still true
     * on the up that ends a drag.
     */
    var dragging = false
    var parentWidth = 0
    var parentHeight = 0

    /**
     * Raw screen position of the last applied event; deltas are measured from it, so it only
     * advances after a move is applied.
     */
    var lastRawX = 0
    var lastRawY = 0

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent):Boolean {
        val rawX = event.rawX.toInt()
        val rawY = event.rawY.toInt()

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isPressed = true
                dragging = false // 默认将拖动重置为false
                this.parent.requestDisallowInterceptTouchEvent(true)
                lastRawX = rawX
                lastRawY = rawY
                // 当手指按下时获取一次即可，后面不需要重新获取
                if (this.parent != null) {
                    val group = this.parent as ViewGroup
                    parentHeight = group.height
                    parentWidth = group.width
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // The parent size is unknown because there was no parent at down or it was not
                // laid out yet, so no drag is started.
                if (parentHeight <= 0 || parentWidth <= 0) {
                    dragging = false // 先加拖动状态重置置
                    return false
                }
                val dx = rawX - lastRawX
                val dy = rawY - lastRawY
                // 移动中动态设置位置
                val stayPxPointX = x + dx
                val stayPxPointY = y + dy
                // 判断移动阈值，小于最小阈值的不移动
                val distance = sqrt(
                    (dx * dx + dy * dy).toDouble()
                ).toInt()
                // dx and dy are whole pixels, so distance is 0 only when both are 0. That neither
                // starts a drag nor ends one under way.
                if (distance == 0 || distance <= 0) {
                    return false
                } else {
                    dragging = true
                }
                var x = stayPxPointX
                var y = stayPxPointY
                // 处理拖动的细节，使得不能拖出边界
                if (stayPxPointX < 0) {
                    x = 0f
                } else if (stayPxPointX > parentWidth - width) {
                    x = (parentWidth - width).toFloat()
                }
                if (stayPxPointY < 0) { // 不能移除最上边
                    y = 0f
                } else if (stayPxPointY + height > parentHeight) { // 不能拖出最下边
                    y = (parentHeight - height).toFloat()
                }
                this.x = x
                this.y = y
                lastRawX = rawX
                lastRawY = rawY
            }

            MotionEvent.ACTION_UP -> {
                if (dragging) {
                    isPressed = false
                }
                // 回弹动画
                if (x != 0f && x != (parentWidth - width).toFloat()) {
                    if (rawX >= parentWidth / 2) {
                        animate().setInterpolator(DecelerateInterpolator())
                            .setDuration(500).xBy(
                                (parentWidth - width)
                                    .toFloat() - x
                            ).start()
                    } else {
                        val animator = ObjectAnimator.ofFloat(this, "x", x, 0f)
                        animator.interpolator = DecelerateInterpolator()
                        animator.setDuration(500).start()
                    }
                }
            }
        }
        // While dragging, the superclass never sees the event, so no click is performed. Otherwise
        // normal button handling, including clicks, applies.
        return if (dragging) {
            true
        } else {
            super.onTouchEvent(event)
        }
    }
}
