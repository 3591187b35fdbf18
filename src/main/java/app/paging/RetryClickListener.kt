package app.paging

import android.view.View

class RetryClickListener(private val holder: PagingViewHandler) : View.OnClickListener {

    override fun onClick(view: View) {
        // Does nothing if an initial load has already been started.
        holder.dataDelegate.initialLoad()
    }
}
