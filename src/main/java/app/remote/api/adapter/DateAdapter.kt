/*
 * Converts Date to and from JSON by passing both directions to Moshi's Rfc3339DateJsonAdapter.
 */
package app.remote.api.adapter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.util.Date

/**
 * [Date] as the server's RFC 3339 timestamp string.
 */
class DateAdapter : JsonAdapter<Date>() {
    /**
     * One delegate per adapter instance, created with it and reused for every read and write.
     */
    private val rfc3339 = Rfc3339DateJsonAdapter()

    override fun fromJson(reader: JsonReader): Date? = rfc3339.fromJson(reader)

    override fun toJson(writer: JsonWriter, value: Date?) = rfc3339.toJson(writer, value)
}
