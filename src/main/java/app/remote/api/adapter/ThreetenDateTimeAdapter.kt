/*
 * Maps LocalDateTime to a JSON string and back in ISO form.
 */
package app.remote.api.adapter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import org.threeten.bp.LocalDateTime

/**
 * [LocalDateTime] as an ISO-8601 local date-time string (2000-01-31T10:15:30).
 */
class ThreetenDateTimeAdapter : JsonAdapter<LocalDateTime>() {
    override fun fromJson(reader: JsonReader): LocalDateTime = LocalDateTime.parse(reader.nextString())

    override fun toJson(writer: JsonWriter, value: LocalDateTime?) {
        // toString drops zero seconds (10:15:00 gives 2000-01-31T10:15), which parse still
        // accepts; a null value is written as JSON null.
        writer.value(value?.toString())
    }
}
