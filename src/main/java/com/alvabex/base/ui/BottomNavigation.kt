/*
 * Builds three equal-width text tabs in code and recolours them to mark one as selected, with Home
 * selected at start. A click first recolours and then notifies the listener.
 * setSelectedTabViewByPosition only recolours, so a screen can mark its own tab without triggering
 * a callback.
 */
package com.alvabex.base.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alvabex.R

/** The Home, Movies and Series tabs; the selected one is drawn in the accent colour. */
class BottomNavigation(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    enum class Tab { HOME_TAB, MOVIES_TAB, SERIES_TAB }

    fun interface OnTabSelectedListener {
        fun onTabSelected(tab: Tab)
    }

    private var listener: OnTabSelectedListener? = null

    /**
     * This list's order must match Tab's declaration order: a click on view i selects
     * Tab.values()[i], and colouring compares the view's index with the tab's ordinal. For
     * example, the third view maps to SERIES_TAB.
     */
    private val tabViews = listOf(R.string.home, R.string.movies_tab, R.string.series_tab).mapIndexed { index, title ->
        TextView(context).also {
            it.setText(title)
            it.gravity = Gravity.CENTER
            it.setPadding(0, 32, 0, 32)
            it.setOnClickListener {
                setSelectedTabViewByPosition(Tab.values()[index])
                listener?.onTabSelected(Tab.values()[index])
            }
            // A width of 0 with weight 1 on each view splits the bar's width equally among the
            // three tabs.
            addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    /**
     * This block must stay below tabViews, because Kotlin runs initializers in declaration order
     * and this call reads tabViews.
     */
    init {
        setSelectedTabViewByPosition(Tab.HOME_TAB)
    }

    fun setOnTabSelected(listener: OnTabSelectedListener) {
        this.listener = listener
    }

    /** Marks the tab as selected without telling the listener. */
    fun setSelectedTabViewByPosition(tab: Tab) {
        tabViews.forEachIndexed { index, view ->
            view.setTextColor(ContextCompat.getColor(context, if (index == tab.ordinal) R.color.accent else R.color.text))
        }
    }
}
