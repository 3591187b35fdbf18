/*
 * Contract for an object that reacts when a refresh is requested.
 */
package app.paging

interface RefreshCallback {
    fun onRefresh()
}
