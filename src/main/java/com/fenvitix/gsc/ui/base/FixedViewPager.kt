package com.fenvitix.gsc.ui.base

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The pager of tabbed screens.
 */
class FixedViewPager(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs)
