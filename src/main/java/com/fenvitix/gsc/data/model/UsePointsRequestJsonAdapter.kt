/*
 * Converts UsePointsRequest to and from a JSON object with two integer keys, "votes" and
 * "performanceId". One Int adapter from the Moshi instance serves both fields. Keys may arrive in
 * any order, but both must be present and non-null before the object is built.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class UsePointsRequestJsonAdapter(moshi: Moshi) : JsonAdapter<UsePointsRequest>() {


    /**
     * Index order matters: selectName maps "votes" to 0 and "performanceId" to 1, matching the
     * when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("votes", "performanceId")

    /**
     * Shared by both integer fields even though it was requested under the name "votes".
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "votes")


    override fun toJson(writer: JsonWriter, value: UsePointsRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("votes")
        intAdapter.toJson(writer, value.votes)
        writer.name("performanceId")
        intAdapter.toJson(writer, value.performanceId)
        writer.endObject()
    }


    override fun fromJson(reader: JsonReader): UsePointsRequest {
        var votes: Int? = null
        var performanceId: Int? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            0 -> {
                votes = intAdapter.fromJson(reader) ?: throw unexpectedNull("votes", "votes", reader)
            }

            1 -> {
                performanceId = intAdapter.fromJson(reader) ?: throw unexpectedNull("performanceId", "performanceId", reader)
            }

            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
            }
        }

        reader.endObject()

        // For {"performanceId": 12, "votes": 3} this returns UsePointsRequest(3, 12). If either
        // key is missing this throws, and "votes" is checked first.
        return UsePointsRequest(votes ?: throw missingProperty("votes", "votes", reader), performanceId ?: throw missingProperty("performanceId", "performanceId", reader))
    }


    override fun toString(): String {
        return "GeneratedJsonAdapter(UsePointsRequest)"
    }
}
