package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * [ViewRequest] has no properties: it is written as an empty object, and every name read is
 * skipped.
 */
class ViewRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ViewRequest>() {
    override fun toJson(writer: JsonWriter, value: ViewRequest?) {
        // Throws instead of writing null, so nullable ViewRequest values need nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): ViewRequest {
        // Every key and value is consumed and dropped; input that isn't an object fails at
        // beginObject.
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
        }
        reader.endObject()
        return ViewRequest()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ViewRequest)"
}
