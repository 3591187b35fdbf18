/*
 * Reads and writes a Vote as a JSON object whose id, performanceId and accountId are all optional
 * ints. One nullable int adapter, fetched from Moshi once in the constructor, handles all three
 * fields in both directions. No key is required, so an absent key never makes decoding fail.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Decodes, encodes [Vote].
 *
 * @param[moshi] A Moshi instance.
 *
 * @constructor Creates a new instance of this class using [moshi].
 */
class VoteJsonAdapter(moshi: Moshi) : JsonAdapter<Vote>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "performanceId", "accountId")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    override fun fromJson(reader: JsonReader): Vote {
        var id: Int? = null
        var performanceId: Int? = null
        var accountId: Int? = null

        reader.beginObject()

        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so {"id":1,"id":2} yields id 2.
            when (reader.selectName(options)) {
                0 -> id = nullableIntAdapter.fromJson(reader)
                1 -> performanceId = nullableIntAdapter.fromJson(reader)
                2 -> accountId = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: {"accountId":7,"x":true} skips x and yields Vote(null, null, 7).
        val result = Vote(id, performanceId, accountId)
        return result
    }

    override fun toJson(writer: JsonWriter, value: Vote?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in this fixed order whatever order they were read in. A null field
        // becomes JSON null unless the writer's serializeNulls setting drops it.
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("performanceId")
        nullableIntAdapter.toJson(writer, value.performanceId)
        writer.name("accountId")
        nullableIntAdapter.toJson(writer, value.accountId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Vote)"
}
