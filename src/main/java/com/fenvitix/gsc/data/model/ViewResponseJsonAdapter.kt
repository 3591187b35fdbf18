/*
 * Reads and writes a ViewResponse as a JSON object with the keys id and performanceId, using
 * Moshi's streaming reader and writer. The constructor asks the given Moshi instance once for an
 * int adapter and a nullable int adapter, and fromJson and toJson reuse both on every call.
 * fromJson accepts the keys in any order and builds the object only after the closing brace, so a
 * missing id fails at that point rather than partway through the object.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Decodes, encodes [ViewResponse].
 *
 * @param[moshi] A Moshi instance.
 *
 * @constructor Creates a new instance of this class using [moshi].
 */
class ViewResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ViewResponse>() {
    /**
     * The position of each name here is the case number matched in fromJson, so reordering this
     * list means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "performanceId")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "id")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "performanceId")

    override fun fromJson(reader: JsonReader): ViewResponse {
        var id: Int? = null
        var performanceId: Int? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // id is required and non-null, so a null from the int adapter is rejected here
                    // with Util.unexpectedNull.
                    id = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> performanceId = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: {"performanceId":3} leaves id null after the loop and throws here, while
        // {"id":5,"x":[1]} skips x and yields ViewResponse(5, null).
        val result = ViewResponse(id = id ?: throw Util.missingProperty("id", "id", reader), performanceId)
        return result
    }

    override fun toJson(writer: JsonWriter, value: ViewResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("performanceId")
        nullableIntAdapter.toJson(writer, value.performanceId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ViewResponse)"
}
