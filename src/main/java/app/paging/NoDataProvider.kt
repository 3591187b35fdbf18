package app.paging

import androidx.annotation.DrawableRes

/**
 * What an empty list shows: a text and a logo (0 for none); told when the user refreshes.
 */
open class NoDataProvider(private val text: String? = null, @DrawableRes private val logoRes: Int = 0) {

    open fun getTitle(): String? = text

    @DrawableRes
    open fun getLogoRes(): Int = logoRes

    /**
     * Does nothing by default; subclasses override it to react to a refresh.
     */
    open fun onRefresh() {}
}
