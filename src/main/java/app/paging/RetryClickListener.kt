package app.paging

import android.view.View

class RetryClickListener(private val holder: PagingViewHandler<*>) : View.OnClickListener {

    override fun onClick(view: View) {
        // Loads the failed page again.
        holder.dataDelegate.onRetry()
    }
}
