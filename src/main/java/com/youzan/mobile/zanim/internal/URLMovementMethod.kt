package com.youzan.mobile.zanim.internal

import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView
import com.youzan.mobile.zanim.util.resolveIntent

/**
 * Link clicks are handled only on ACTION_UP; every other event and any release that misses a span
 * fall through to LinkMovementMethod.
 */
class URLMovementMethod private constructor() : LinkMovementMethod() {

  companion object {

    /**
     * One shared instance; the class holds no state, so every TextView can use it.
     */
    @JvmStatic
    val instance = URLMovementMethod()
  }

  override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {

    when (event.action) {

      MotionEvent.ACTION_UP -> {
        // Translate the touch point into text coordinates
        val x = event.x.toInt()
        val y = event.y.toInt()
        // Touch coordinates are relative to the view, so padding is removed and scroll added
        // before asking the layout.
        val widgetX = x - widget.totalPaddingLeft + widget.scrollX
        val widgetY = y - widget.totalPaddingTop + widget.scrollY
        val layout = widget.layout
        val line = layout.getLineForVertical(widgetY)
        val offset = layout.getOffsetForHorizontal(line, widgetX.toFloat())
        // A zero-length range returns every URLSpan covering the touched character, possibly
        // several; only the first is used. Other clickable spans fall through to LinkMovementMethod.
        val clickableSpans = buffer.getSpans(offset, offset, URLSpan::class.java)

        when {
          clickableSpans.isNotEmpty() -> {
            // Find the URL of the clicked link
            val url = clickableSpans[0].getURL()
            val context = widget.context
            // Create and start the intent
            Intent(Intent.ACTION_VIEW, Uri.parse(url)).resolveIntent(context)
                .apply {
                  // resolveIntent may yield null when nothing can open the URL; the touch is still
                  // consumed then.
                  if (null != this) {
                    context.startActivity(this)
                  }
                }

            // We consumed the click event
            return true
          }
        }
      }
    }
    // Fall back
    return super.onTouchEvent(widget, buffer, event)
  }

}
