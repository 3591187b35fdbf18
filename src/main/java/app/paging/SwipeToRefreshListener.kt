/*
 * Gives the swipe-refresh listener interface a name in the paging package.
 */
package app.paging

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

typealias SwipeToRefreshListener = SwipeRefreshLayout.OnRefreshListener
