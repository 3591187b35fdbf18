package app.paging

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page when the user scrolls to the list's last row, unless one is loading.
 */
class PagingScrollListener(private val nextPageCase: () -> Unit) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Skips callbacks without any scroll movement, so laying out the list alone never requests
        // a page.
        if (dx == 0 && dy == 0) return
        val adapter = recyclerView.adapter ?: return
        if ((adapter as? WrapPagingAdapter<*>)?.loadingVisible == true) return
        // Layout managers other than LinearLayoutManager never trigger a next page.
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        if (layoutManager.findLastVisibleItemPosition() >= adapter.itemCount - 1) {
            // Posted, as the adapter may not change while the list scrolls.
            recyclerView.post { nextPageCase() }
        }
    }
}
