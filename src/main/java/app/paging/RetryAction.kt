/*
 * Shows the initial loading state, then asks the delegate to retry loading.
 */
package app.paging

class RetryAction(private val pagingHandler: PagingViewHandler<*>): () -> Unit {

    override fun invoke() {
        pagingHandler.pagingAdapter.setInitialLoading(true)
        pagingHandler.dataDelegate.onPageRetry()
    }
}
