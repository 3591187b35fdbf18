/*
 * Keeps two JSON strings in one private preferences file, one under each key, each read and
 * written whole; a load before any save returns null.
 */
package com.fenvitix.gsc.data.preferences

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's stored settings. Also keeps the purchases still waiting for the backend's verification, as JSON.
 */
open class PreferencesManager(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences("booyang_settings", Context.MODE_PRIVATE)

    /**
     * Reads the key from the snapshot that all returns; a key that was never stored gives null.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> SharedPreferences.getTypedPreference(key: String): T? = all[key] as? T

    fun load(): String? = preferences.getString(KEY_PURCHASES, null)

    /**
     * apply() changes the in-memory value at once and writes it to disk in the background, so a
     * load straight afterwards already sees the new string.
     */
    fun save(purchases: String) = preferences.edit().putString(KEY_PURCHASES, purchases).apply()

    fun loadBoost(): String? = preferences.getString(KEY_BOOST_PURCHASES, null)

    fun saveBoost(purchases: String) = preferences.edit().putString(KEY_BOOST_PURCHASES, purchases).apply()

    private companion object {
        const val KEY_PURCHASES = "purchases"
        const val KEY_BOOST_PURCHASES = "boost_purchases"
    }
}
