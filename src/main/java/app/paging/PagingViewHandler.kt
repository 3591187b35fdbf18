/*
 * Drives one paging screen from a stream of PagingSource.SourceData, choosing which of the
 * container's state views is visible: shimmer, list, empty message, spinner or error. Each
 * submitList call hands the data to the WrapPagingAdapter, and only the loading or error rows that
 * the adapter appends to the list are toggled. Loading states appear only after a 400 ms delay,
 * and any pending delayed state is cancelled by the next submission. The Builder collects the
 * view, adapter, delegate and optional providers, and build() requires the first three.
 */
package app.paging

import android.os.Handler
import androidx.annotation.AnimRes
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.shimmer.ShimmerFrameLayout
import app.paging.recycler.PagingAdapter
import app.paging.utils.ShimmerAdapter
import app.paging.utils.ShimmerLoadingProvider
import app.paging.placeholder.PlaceholderProvider
import com.fenvitix.gsc.utils.show
import com.gscworld.booyang.R
import kotlinx.android.extensions.LayoutContainer

/**
 * The constructor is private, so instances come only from Builder.build(), which has already
 * rejected a null view, adapter or data delegate.
 */
class PagingViewHandler<T> private constructor(builder: Builder<T>) : LayoutContainer {

    override val containerView = builder.view

    private val animation = builder.animation
    internal val noDataProvider = builder.noDataProvider
    private val swipeToRefreshListener: SwipeToRefreshListener? = null
    private val recyclerLayoutManager = builder.recyclerLayoutManager
    /**
     * The non-null assertion holds because build() checks dataDelegate first.
     */
    internal val dataDelegate = builder.dataDelegate!!
    /**
     * Wraps the caller's adapter so the loading and error rows can be shown after the data rows
     * without the caller's adapter knowing about them.
     */
    internal val pagingAdapter = WrapPagingAdapter(builder.loadingListItemCreator, builder.adapter!!)
    private val shimmerLoadingProvider = builder.shimmerLoadingProvider
    private val enabledPullToRefresh = builder.enabledPullToRefresh
    private val scrollListener = PagingScrollListener(nextPageCase = RetryAction(this))

    /**
     * Every view lookup is nullable, so a layout can leave out any of these ids and the matching
     * state is skipped.
     */
    private val swipeToRefreshView: SwipeRefreshLayout? = containerView?.findViewById(R.id.swipeToRefreshView)
    private val recyclerView: RecyclerView? = containerView?.findViewById(R.id.recyclerView)
    private val shimmerRecyclerView: RecyclerView? = containerView?.findViewById(R.id.shimmerRecyclerView)
    private val noDataLogo: ImageView? = containerView?.findViewById(R.id.noDataLogo)
    private val noDataTextView: TextView? = containerView?.findViewById(R.id.noDataTextView)
    private val errorView: View? = containerView?.findViewById(R.id.errorView)
    private val loadingView: ProgressBar? = containerView?.findViewById(R.id.loadingView)
    private val shimmerViewContainer: ShimmerFrameLayout? = containerView?.findViewById(R.id.shimmerViewContainer)

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so the
     * delayed loading runnables run on that thread.
     */
    private val handler = Handler()
    private val loadingDelay = 400L
    private var showLoadingStateRunnable: Runnable? = null
    private var showLayoutAnimation = false

    init {
        swipeToRefreshView?.setOnRefreshListener(RefreshListener(this))

        recyclerView?.apply {
            recyclerLayoutManager?.let { layoutManager = it }
            // The wrapper is attached, so its loading and error rows follow the list.
            adapter = pagingAdapter
        }

        errorView?.setOnClickListener(RetryClickListener(this))

        // The shimmer list is set up only when a provider was given, with its layout manager and
        // row item supplied by that provider.
        shimmerLoadingProvider?.let { provider ->
            shimmerRecyclerView?.apply {
                layoutManager = provider.getLayoutManager(context)
                this.adapter = ShimmerAdapter(provider.getItem(), 12)
            }
        }
    }

    /**
     * Data, flags and listeners are reset first. The branch for Success, Loading or Error then
     * decides what the user sees.
     */
    fun submitList(data: PagingSource.SourceData<T>) {

        // hides every state view except the given one, which is shown
        fun hideAll(except: View? = null) {
            listOfNotNull(shimmerViewContainer, recyclerView, noDataTextView, noDataLogo, loadingView, errorView)
                .filter { it != except }
                .forEach { it.isGone = true }
            // show except
            except?.show(true)
        }

        val isLoading = data is PagingSource.SourceData.Loading
        val isError = data is PagingSource.SourceData.Error
        val isResult = data is PagingSource.SourceData.Success
        val isEmptyList = data.data.isEmpty()
        val dataList = data.data

        // Both extra rows are cleared before every submission, so a stale loading or error row
        // never survives a state change.
        pagingAdapter.errorVisible = false
        pagingAdapter.loadingVisible = false

        pagingAdapter.submitList(dataList)
        pagingAdapter.notifyDataSetChanged()

        // The scroll listener that loads the next page is attached only while a non-empty Success
        // list is shown. Removing it before adding it keeps it from being registered twice.
        if (isResult && !isEmptyList) {
            recyclerView?.removeOnScrollListener(scrollListener)
            recyclerView?.addOnScrollListener(scrollListener)
        } else {
            recyclerView?.removeOnScrollListener(scrollListener)
        }

        // A Loading state that has not yet appeared is cancelled here. For example, if Loading
        // arrives at 0 ms and Success at 250 ms, the runnable posted at 156 never runs, so fast
        // loads never flash a spinner.
        showLoadingStateRunnable?.let { handler.removeCallbacks(it) }

        if (isResult) {
            swipeToRefreshView?.apply {
                this.isEnabled = enabledPullToRefresh
                this.isRefreshing = false
            }

            when {
                // For an empty result, the text view carries the provider's title and its logo as
                // a top drawable. hideAll hides noDataLogo, so it is shown again on the next line.
                isEmptyList -> {
                    noDataTextView?.text = noDataProvider.getTitle()
                    noDataTextView?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, noDataProvider.getLogoRes(), 0, 0
                    )
                    hideAll(noDataTextView)
                    noDataLogo?.show(true)
                }
                else -> {
                    hideAll(recyclerView)
                    shimmerViewContainer?.stopShimmer()
                    // The layout animation plays only if this result follows a delayed loading
                    // state or an error, not a pull-to-refresh.
                    if (showLayoutAnimation) {
                        animation?.let { animation ->
                            recyclerView?.layoutAnimation = AnimationUtils.loadLayoutAnimation(
                                containerView?.context, animation
                            )
                        }
                    }
                }
            }
            pagingAdapter.showLoading(false)
            if (pagingAdapter.errorVisible) {
                pagingAdapter.errorVisible = false
                pagingAdapter.notifyDataSetChanged()
            }
        } else if (isLoading) {
            // During a pull-to-refresh the swipe spinner already shows progress, so no delayed
            // state is posted and the next result skips the layout animation.
            if (swipeToRefreshView != null && !swipeToRefreshView.isRefreshing) {
                val runnable = Runnable {
                    swipeToRefreshView.isEnabled = false
                    when {
                        // With a shimmer provider, an empty list shows the shimmer screen and a
                        // non-empty list gets a loading row at its end. Without one, an empty list
                        // shows the central spinner.
                        shimmerLoadingProvider != null -> {
                            when {
                                isEmptyList -> {
                                    hideAll(shimmerViewContainer)
                                    shimmerViewContainer?.startShimmer()
                                }
                                else -> pagingAdapter.showLoading(true)
                            }
                        }
                        isEmptyList -> hideAll(loadingView)
                        else -> {
                            pagingAdapter.showLoading(true)
                            hideAll(recyclerView)
                        }
                    }

                }
                handler.postDelayed(runnable, loadingDelay)
                showLayoutAnimation = true
                showLoadingStateRunnable = runnable
            } else showLayoutAnimation = false
        } else if (isError) {
            swipeToRefreshView?.apply {
                this.isEnabled = enabledPullToRefresh
                this.isRefreshing = false
            }
            // An error with no data replaces the screen with the error view, which has the error's
            // own title and retry text. Tapping it calls RetryClickListener.
            if (isEmptyList) {
                hideAll(errorView)

                val titleView = errorView?.findViewById<TextView>(R.id.errorViewTitle)

                val retryButton =
                    errorView?.findViewById<TextView>(R.id.errorViewRetryButton)

                val error = (data as PagingSource.SourceData.Error).error
                titleView?.text = error.getTitle()
                retryButton?.text = error.getRetryButtonTitle()
            } else {
                // A next page failed: the list ends in an error row that retries it.
                pagingAdapter.errorVisible = true
                pagingAdapter.notifyDataSetChanged()
            }

            showLayoutAnimation = true
        } else {
            // Any SourceData that is not Loading, Error or Success shows the list and turns on the
            // trailing error row.
            hideAll(recyclerView)
            if (!pagingAdapter.errorVisible) {
                pagingAdapter.errorVisible = true
                pagingAdapter.notifyDataSetChanged()
            }
        }
    }


    class Builder<T> {

        /**
         * The lambda reads dataDelegate when the row is clicked, not when the lambda is created,
         * so a delegate set later through setDataDelegate is still the one retried.
         */
        var loadingListItemCreator: LoadingErrorItemCreator = SimpleLoadingErrorItemCreator(onErrorClick = { dataDelegate?.onRetry() })
        var noDataProvider: NoDataProvider = NoDataProvider()
        var enabledPullToRefresh = true
        var view: View? = null
        var recyclerLayoutManager: RecyclerView.LayoutManager? = null
        var animation: Int? = null
        var dataDelegate: PagingDataDelegate? = null
            /**
             * The delegate and adapter can be set only through the constructor or their setters,
             * so build() can check them.
             */
            private set
        var adapter: PagingAdapter<T>? = null
            private set
        var shimmerLoadingProvider: ShimmerLoadingProvider? = null


        constructor()

        constructor(view: View, adapter: PagingAdapter<T>, dataDelegate: PagingDataDelegate) {
            this.view = view
            this.dataDelegate = dataDelegate
            this.adapter = adapter
        }

        fun setDataDelegate(dataDelegate: PagingDataDelegate): Builder<T> {
            this.dataDelegate = dataDelegate
            return this
        }

        fun setAdapter(adapter: PagingAdapter<T>): Builder<T> {
            this.adapter = adapter
            return this
        }

        fun setView(view: View): Builder<T> {
            this.view = view
            return this
        }

        fun setNoDataProvider(noDataProvider: NoDataProvider): Builder<T> {
            this.noDataProvider = noDataProvider
            return this
        }

        fun setLoadingProvider(provider: PlaceholderProvider): Builder<T> {
            this.shimmerLoadingProvider = provider
            return this
        }

        fun setAnimation(@AnimRes animation: Int): Builder<T> {
            this.animation = animation
            return this
        }

        /**
         * This is the same as setDataDelegate.
         */
        fun setPagingSource(dataDelegate: PagingDataDelegate) = setDataDelegate(dataDelegate)

        fun build(): PagingViewHandler<T> {
            // checkNotNull throws IllegalStateException, so a missing delegate, view or adapter
            // fails here instead of at the assertions in the handler.
            checkNotNull(dataDelegate)
            checkNotNull(view)
            checkNotNull(adapter)
            return PagingViewHandler<T>(this)
        }
    }
}
