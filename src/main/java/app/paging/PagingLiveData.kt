package app.paging

import androidx.lifecycle.LiveData

/**
 * The states of a [PagingSource]'s list. Updated from the loading thread, so observers get the
 * latest state on the main thread.
 */
class PagingLiveData<T> : LiveData<PagingSource.SourceData<T>>() {

    /**
     * postValue keeps only the last of several quick updates before the main thread delivers it.
     */
    fun update(sourceData: PagingSource.SourceData<T>) = postValue(sourceData)
}
