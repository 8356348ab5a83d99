/*
 * Clears focus from a focused EditText and hides the soft keyboard when a touch goes down outside
 * that field's on-screen bounds.
 */
package com.melmeno.yfgd.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.KeyboardUtils

class MyConstraintLayout(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null && event.action == MotionEvent.ACTION_DOWN) {
            // Assumes the layout was inflated with an Activity context, because any other context
            // makes this cast throw.
            val focused = (context as Activity).currentFocus
            if (focused is EditText) {
                val location = intArrayOf(0, 0)
                focused.getLocationOnScreen(location)
                val left = location[0]
                val top = location[1]
                val bottom = top + focused.getHeight()
                val right = left + focused.getWidth()
                // The strict comparisons treat the edges as outside. For example, a 300x80 field
                // at (100,200) spans x 100–400 and y 200–280, so a touch at y 300 hides the
                // keyboard.
                val isInnerWidget =
                    event.rawX > left && event.rawX < right && event.rawY > top && event.rawY < bottom
                if (!isInnerWidget) {
                    KeyboardUtils.hideSoftInput(this)
                    focused.clearFocus()
                }
            }
            // Every down event is consumed whether or not the keyboard was hidden, while other
            // actions go to the superclass.
            return true
        }
        return super.onTouchEvent(event)
    }
}
