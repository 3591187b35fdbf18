/*
 * Reads and writes Performances as a JSON object with a content array of Performance entries and
 * an integer totalElements. fromJson collects both values in any order, skips unknown keys, and
 * throws if either value is null or missing.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PerformancesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Performances>() {
    private val options: JsonReader.Options =
            JsonReader.Options.of("content", "totalElements")

    /**
     * Each element of content is decoded by the adapter Moshi resolves for Performance, through a
     * List collection adapter.
     */
    private val listOfPerformanceAdapter: JsonAdapter<List<Performance>> = moshi.adapter(Types.newParameterizedType(MutableList::class.java,
            Performance::class.java), emptySet(), "content")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "totalElements")

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("Performances").append(')')
    }

    override fun fromJson(reader: JsonReader): Performances {
        var content: List<Performance>? = null
        var totalElements: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // An empty content array is valid, but a JSON null is rejected here.
                    content = this.listOfPerformanceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)
                }
                1 -> {
                    totalElements = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalElements", "totalElements", reader)
                }
                -1 -> {
                    reader.skipName()
                    // Skipping the unmatched name first keeps the reader aligned before its value
                    // is discarded.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both fields are required; for example, {"totalElements":0} throws because content is
        // absent.
        return Performances(content = content ?: throw Util.missingProperty("content", "content", reader),
                totalElements = totalElements ?: throw Util.missingProperty("totalElements", "totalElements", reader))
    }

    override fun toJson(writer: JsonWriter, value: Performances?): Unit {
        // Writing a null Performances is refused; the nullSafe wrapper is needed to write a null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        this.listOfPerformanceAdapter.toJson(writer, value.content)
        writer.name("totalElements")
        this.intAdapter.toJson(writer, value.totalElements)
        writer.endObject()
    }
}
