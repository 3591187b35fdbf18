package com.fenvitix.gsc.data.model

import java.util.Locale

/**
 * A country a profile names: its ISO 3166 [code] (what the backend keeps) and its [name] in the user's language.
 */
data class Country(val code: String, val name: String) {

    /**
     * Views that render items by toString show the localized name, not the code.
     */
    override fun toString() = name

    companion object {
        /** Every country, by name. */
        fun all(): List<Country> =
            Locale.getISOCountries().map { Country(it, Locale("", it).displayCountry) }.sortedBy { it.name }
    }
}
