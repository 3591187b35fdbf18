package app.paging.utils

import android.content.Context
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * The placeholder rows shown, shimmering, while a list loads its first page.
 */
interface ShimmerLoadingProvider {
    /**
     * Lays out the placeholder rows for the given context.
     */
    fun getLayoutManager(context: Context): RecyclerView.LayoutManager

    /**
     * One placeholder row, repeated.
     */
    @LayoutRes
    fun getItem(): Int
}
