package com.fenvitix.gsc.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatSpinner

/**
 * A spinner that reports only what the user picks, once they have opened it: not the first item it selects by
 * itself, and also the item that was already selected.
 */
class SelectableSpinner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatSpinner(context, attrs) {

    /**
     * Starts false and is never reset, so after the first open every selection is reported,
     * including ones made in code.
     */
    private var opened = false

    override fun performClick(): Boolean {
        opened = true
        return super.performClick()
    }

    override fun setSelection(position: Int) {
        // Checked before super changes the position; the base spinner does not notify when the
        // same position is selected again, so this call does it.
        val same = position == selectedItemPosition
        super.setSelection(position)
        if (same) onItemSelectedListener?.onItemSelected(this, selectedView, position, selectedItemId)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> onItemSelected(block: (item: T, position: Int) -> Unit) {
        onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // T is not checked here; a wrong T fails only where block uses the item.
                if (opened) block(adapter.getItem(position) as T, position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
    }
}
