package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * [ShareRequest] has no properties: it is written as an empty object, and every name read is
 * skipped.
 */
class ShareRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ShareRequest>() {
    override fun toJson(writer: JsonWriter, value: ShareRequest?) {
        // Null is rejected rather than written; a nullable field needs this adapter wrapped with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): ShareRequest {
        // Any JSON object, whatever its keys, yields a new ShareRequest; anything else fails in
        // beginObject.
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
        }
        reader.endObject()
        return ShareRequest()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ShareRequest)"
}
