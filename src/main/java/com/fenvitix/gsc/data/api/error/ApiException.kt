package com.fenvitix.gsc.data.api.error

import android.content.Context
import app.paging.PagingError
import com.gscworld.booyang.R
import org.koin.core.component.KoinComponent

/**
 * An error of an API call, with the [ErrorType] used to pick the message shown to the user; a paged
 * list reports it as its [PagingError], titled with that message.
 */
class ApiException(
    message: String? = null,
    cause: Throwable? = null,
    val errorType: ErrorType = ErrorType.UNKNOWN
) : Exception(message, cause), PagingError, KoinComponent {

    /**
     * The Context is looked up through Koin on each call, so Koin must be started before a title
     * is read.
     */
    override fun getTitle(): CharSequence = getKoin().get<Context>().getString(errorType.messageRes)

    override fun getRetryButtonTitle(): CharSequence = getKoin().get<Context>().getString(R.string.retry)
}
