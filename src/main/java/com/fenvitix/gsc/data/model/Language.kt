/*
 * Lists the languages the app offers, each paired with a language code and a display string
 * resource.
 */
package com.fenvitix.gsc.data.model

import com.gscworld.booyang.R
import com.squareup.moshi.JsonClass
import java.util.Locale

@JsonClass(generateAdapter = false)
enum class Language(val language: String?, val stringRes: Int) {
    NONE(null, R.string.language_none),
    SLOVAK("sk", R.string.language_slovak),
    CZECH("cs", R.string.language_czech),
    HUNGARIAN("hu", R.string.language_ungarn),
    POLISH("pl", R.string.language_polish),
    ENGLISH("en", R.string.language_english),
    GERMAN("de", R.string.language_german),
    SPANISH("es", R.string.language_spanish);

    companion object {
        fun fromLocale(): Language {
            val locale = Locale.getDefault()
            // Matches the default locale's language code. For example, a German locale gives "de"
            // and so GERMAN. NONE never matches because its code is null, and a code with no
            // entry, such as fr, falls back to ENGLISH.
            return values().firstOrNull { locale.language == it.language } ?: ENGLISH
        }
    }
}
