/*
 * Maps LocalDate to a JSON string and back, using its ISO form in both directions.
 */
package app.remote.api.adapter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import org.threeten.bp.LocalDate

/**
 * [LocalDate] as an ISO-8601 date string (2000-01-31).
 */
class ThreetenDateAdapter : JsonAdapter<LocalDate>() {
    /**
     * A JSON null or any other non-string token makes nextString throw, and malformed text makes
     * parse throw.
     */
    override fun fromJson(reader: JsonReader): LocalDate = LocalDate.parse(reader.nextString())

    override fun toJson(writer: JsonWriter, value: LocalDate?) {
        writer.value(value?.toString())
    }
}
