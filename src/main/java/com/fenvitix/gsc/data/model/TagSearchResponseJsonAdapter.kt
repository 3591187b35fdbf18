/*
 * Converts between a JSON object with a single "list" field and a TagSearchResponse, using Moshi.
 * Reading requires that field to be present and non-null and ignores any other keys, while writing
 * emits exactly that one field.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class TagSearchResponseJsonAdapter(moshi: Moshi) : JsonAdapter<TagSearchResponse>() {
    /**
     * Index 0 in this table is the "list" key, and selectName returns -1 for any name not in it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("list")
    private val listOfNullableStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "list")

    override fun toString(): String {
        return "GeneratedJsonAdapter(TagSearchResponse)"
    }

    override fun fromJson(reader: JsonReader): TagSearchResponse {
        var list: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here fails at once, while a key that never appears is caught after
                // the loop by missingProperty.
                0 -> list = listOfNullableStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("list", "list", reader)
                -1 -> {
                    // The unknown name and its whole value are both skipped, so the reader is left
                    // at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TagSearchResponse(
            list = list ?: throw Util.missingProperty("list", "list", reader))
    }

    override fun toJson(writer: JsonWriter, value: TagSearchResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("list")
        listOfNullableStringAdapter.toJson(writer, value.list)
        writer.endObject()
    }
}
