/*
 * Loads the next range for a PagingSource: publishes Loading, then either reports the error or
 * appends the items, advances the page and publishes Success.
 */
package app.paging

import java.util.ArrayList

class LoadTask<T>(private val dataStore: PagingSource<T>): Runnable {

    override fun run() {
        dataStore.data.update(PagingSource.SourceData.Loading(dataStore.loadedValues))
        val (data, _, error) = dataStore.loadingCallback.loadRange(
            dataStore.page, dataStore.loadedValues.size, dataStore.pageSize
        )
        if (error != null) {
            dataStore.notifyError(error)
        } else {
            val list = ArrayList<T>(dataStore.loadedValues)
            list.addAll(data)
            dataStore.loadedValues = list
            // With an unknown total (-1), a short range such as 10 items at pageSize 25 sets
            // totalPages to the current page, which stops loadNextPage.
            if (dataStore.totalPages == -1) {
                if (data.size < dataStore.pageSize) {
                    dataStore.totalPages = dataStore.page
                } else {
                    dataStore.page = dataStore.page.inc()
                }
            } else {
                dataStore.page = dataStore.page.inc()
            }
            dataStore.notifySuccess()
        }
    }
}
