package app.paging

/**
 * The error of a failed load, as a [PagingSource] reports it in [PagingSource.SourceData.Error].
 */
interface PagingError
