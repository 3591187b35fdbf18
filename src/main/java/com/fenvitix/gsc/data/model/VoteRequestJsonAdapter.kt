package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * [VoteRequest] has no properties: it is written as an empty object, and every name read is
 * skipped.
 */
class VoteRequestJsonAdapter(moshi: Moshi) : JsonAdapter<VoteRequest>() {
    override fun toJson(writer: JsonWriter, value: VoteRequest?) {
        // A null VoteRequest is an error here; wrap the adapter in nullSafe() to allow it.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): VoteRequest {
        // Reads any object to its end and discards its contents, returning a fresh VoteRequest.
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
        }
        reader.endObject()
        return VoteRequest()
    }

    override fun toString(): String = "GeneratedJsonAdapter(VoteRequest)"
}
