package app.paging

/**
 * The error of a failed load, as a [PagingSource] reports it in [PagingSource.SourceData.Error]:
 * the list's error view shows its title and retry button title.
 */
interface PagingError {
    /**
     * CharSequence lets styled text reach the error view.
     */
    fun getTitle(): CharSequence
    fun getRetryButtonTitle(): CharSequence
}
