/*
 * Tells subclasses, through positionChange, only when a RecyclerView crosses between showing its
 * first items and having scrolled past them. The state starts as BEFORE, switches to AFTER once
 * the first visible position exceeds 10, and switches back at 10 or below. Repeated scrolls within
 * one state stay silent.
 */
package app.ui.helper

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class KeyPositionScrollListener(
    private val layoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {
    enum class KeyPosition { BEFORE, AFTER }

    private var currentPosition = KeyPosition.BEFORE

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (layoutManager.findFirstVisibleItemPosition() > 10) {
            if (currentPosition != KeyPosition.AFTER) {
                currentPosition = KeyPosition.AFTER
                positionChange(currentPosition)
            }
        } else if (currentPosition != KeyPosition.BEFORE) {
            currentPosition = KeyPosition.BEFORE
            positionChange(currentPosition)
        }
    }

    abstract fun positionChange(position: KeyPosition)
}
