/*
 * Adapts a subclass's placeholder layout and layout manager to ShimmerLoadingProvider. getItem
 * returns the layout, and getLayoutManager builds a new manager on every call.
 */
package app.paging.placeholder

import android.content.Context
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import app.paging.utils.ShimmerLoadingProvider

/**
 * Placeholder rows of one layout, laid out by [createLayoutManager].
 */
abstract class PlaceholderProvider : ShimmerLoadingProvider {

    @LayoutRes
    abstract fun getPlaceholderLayoutResId(): Int

    abstract fun createLayoutManager(context: Context): RecyclerView.LayoutManager

    override fun getLayoutManager(context: Context) = createLayoutManager(context)

    override fun getItem() = getPlaceholderLayoutResId()
}
