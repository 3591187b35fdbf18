/*
 * Converts between JSON strings and Android Uri values for Moshi, parsing on read and using
 * toString on write.
 */
package com.fenvitix.gsc.data.api.adapter

import android.net.Uri
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * String to [Uri] adapter for [Moshi].
 *
 */
class UriAdapter {

    @FromJson
    fun fromJson(uri: String): Uri = Uri.parse(uri)

    @ToJson
    fun toJson(uri: Uri): String = uri.toString()
}
