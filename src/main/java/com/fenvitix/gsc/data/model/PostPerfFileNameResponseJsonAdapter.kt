/*
 * Maps PostPerfFileNameResponse to and from a JSON object with a single string member, fileName.
 * fromJson walks the object once, keeping only fileName and discarding other members, then builds
 * the response after endObject. toJson writes just that one member.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PostPerfFileNameResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PostPerfFileNameResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("fileName")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "fileName")

    override fun toJson(writer: JsonWriter, value: PostPerfFileNameResponse?) {
        if(value == null) {
            // A null value has to be handled by wrapping the adapter with nullSafe(), as the
            // message says; this method never writes JSON null itself.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fileName")
        stringAdapter.toJson(writer, value.fileName)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): PostPerfFileNameResponse {
        var fileName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for fileName throws at once, while a missing key throws only
                    // after the loop; for example, {"other":1} is skipped and then fails in the
                    // constructor call.
                    fileName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileName",
                            "fileName", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PostPerfFileNameResponse(
                fileName = fileName ?: throw Util.missingProperty("fileName", "fileName", reader)
        )
    }

    override fun toString(): String = buildString(49) { append("GeneratedJsonAdapter(").append("PostPerfFileNameResponse").append(')') }
}
