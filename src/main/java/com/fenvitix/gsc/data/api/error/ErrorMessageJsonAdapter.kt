/*
 * Reads and writes ErrorMessage as a JSON object. The "code" key holds an Int and the "message"
 * key holds an ErrorType. Each value goes through an adapter taken from the given Moshi. The order
 * of the options table fixes the indices that fromJson switches on, so the two must change
 * together.
 */
package com.fenvitix.gsc.data.api.error

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ErrorMessageJsonAdapter(moshi: Moshi) : JsonAdapter<ErrorMessage>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code", "message")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "code")

    private val errorTypeAdapter: JsonAdapter<ErrorType> =
            moshi.adapter(ErrorType::class.java, emptySet(), "type")

    override fun toJson(writer: JsonWriter, value: ErrorMessage?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, value.code)
        writer.name("message")
        errorTypeAdapter.toJson(writer, value.type)
        writer.endObject()
    }

    /**
     * Keys may come in any order and unknown keys are skipped. A JSON null for either key throws
     * at once, while a missing key throws only after the object has been closed.
     */
    override fun fromJson(reader: JsonReader): ErrorMessage {
        var code: Int? = null
        var type: ErrorType? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code",
                        "code", reader)
                // The "message" key fills the type property, which is why the error reports name
                // both.
                1 -> type = errorTypeAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("type", "message", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ErrorMessage(
                code ?: throw Util.missingProperty("code", "code", reader),
                type ?: throw Util.missingProperty("type", "message", reader)
        )
    }

    override fun toString(): String = "GeneratedJsonAdapter(ErrorMessage)"
}
