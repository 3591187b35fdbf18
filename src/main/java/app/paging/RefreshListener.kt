package app.paging

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class RefreshListener(private val holder: PagingViewHandler) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        // Repeats initialLoad, which does nothing after its first run.
        holder.dataDelegate.initialLoad()
        // The provider is optional and is called only when set.
        holder.noDataProvider?.onRefresh()
    }
}
