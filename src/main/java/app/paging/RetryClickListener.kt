/*
 * Click listener that passes a retry button tap to the handler's data delegate.
 */
package app.paging

import android.view.View

class RetryClickListener(private val pagingHandler: PagingViewHandler<*>) : View.OnClickListener {

    override fun onClick(view: View) {
        // Loads the failed page again.
        pagingHandler.dataDelegate.onRetry()
    }
}
