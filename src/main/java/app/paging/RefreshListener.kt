package app.paging

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class RefreshListener(private val holder: PagingViewHandler<*>) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        // Loads again from the first page.
        holder.dataDelegate.onRefresh()
        // The provider is optional and is called only when set.
        holder.noDataProvider?.onRefresh()
    }
}
