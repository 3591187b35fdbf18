package app.paging

class RetryAction(private val holder: PagingViewHandler<*>): () -> Unit {

    override fun invoke() {
        // Shows the loading item before retrying, so the error item does not linger.
        holder.pagingAdapter.setInitialLoading(true)
        holder.dataDelegate.onPageRetry()
    }
}
