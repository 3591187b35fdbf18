package com.fenvitix.gsc.ui

/**
 * A page that a host's search box hands each typed query to.
 */
interface Searchable {
    /**
     * The query is a non-null String. What a blank one lists is up to the page.
     */
    fun setSearchQuery(query: String)
}
