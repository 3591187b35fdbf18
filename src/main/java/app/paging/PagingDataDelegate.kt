package app.paging

/**
 * What a paged list asks of the data behind it: retry a failed load, load the next page, refresh.
 */
interface PagingDataDelegate {
    fun onRetry()
    fun onPageRetry()
    fun onRefresh()
}
