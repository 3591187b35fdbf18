/*
 * Shows a list of items in a spinner as plain text, using the platform's one-line layouts for both
 * the closed spinner and its drop-down.
 */
package com.fenvitix.gsc.ui.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

/**
 * A spinner's list of [items], each shown by its toString().
 */
open class BaseSpinnerAdapter<T>(private val context: Context) : BaseAdapter() {

    /**
     * Replacing the whole list is the only way to change it, and the setter tells the spinner to
     * redraw.
     */
    var items: List<T> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getCount() = items.size

    override fun getItem(position: Int): T = items[position]

    /**
     * The id is simply the position, so it does not follow an item when the list is replaced.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        text(convertView, parent, android.R.layout.simple_spinner_item, position)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        text(convertView, parent, android.R.layout.simple_spinner_dropdown_item, position)

    /**
     * Reuses the recycled view when one is given and otherwise inflates the layout; the root view
     * is cast to TextView. A null item shows as the text null.
     */
    private fun text(convertView: View?, parent: ViewGroup, layout: Int, position: Int): View =
        ((convertView ?: LayoutInflater.from(context).inflate(layout, parent, false)) as TextView)
            .apply { text = getItem(position).toString() }
}
