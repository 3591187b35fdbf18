/*
 * Forwards a swipe-to-refresh gesture to the handler's data delegate and, when one is set, its
 * no-data provider.
 */
package app.paging

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class RefreshListener(private val pagingHandler: PagingViewHandler<*>) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        // Loads again from the first page.
        pagingHandler.dataDelegate.onRefresh()
        pagingHandler.noDataProvider?.onRefresh()
    }
}
