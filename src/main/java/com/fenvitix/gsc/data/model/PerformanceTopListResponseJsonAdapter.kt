/*
 * Reads and writes a PerformanceTopListResponse as a JSON object that holds a content array of
 * PerformanceTopList entries and an integer totalElements. Each array element goes through
 * whatever adapter Moshi supplies for PerformanceTopList, reached through the list adapter. Both
 * fields are required when reading, and unknown keys are skipped.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PerformanceTopListResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PerformanceTopListResponse>() {
    private val options: JsonReader.Options =
            JsonReader.Options.of("content", "totalElements")

    /**
     * The parameterized List type lets Moshi supply a collection adapter that decodes every array
     * element as a PerformanceTopList.
     */
    private val listOfPerformanceTopListAdapter: JsonAdapter<List<PerformanceTopList>> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java,
            PerformanceTopList::class.java), emptySet(), "content")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "totalElements")

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("PerformanceTopListResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): PerformanceTopListResponse {
        var content: List<PerformanceTopList>? = null
        var totalElements: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // An empty array is accepted and yields an empty list; only an explicit null
                    // throws.
                    content = this.listOfPerformanceTopListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content",
                            reader)
                }
                1 -> {
                    // totalElements is kept as sent and never checked against the size of content;
                    // for example, two entries with totalElements 40 are accepted.
                    totalElements = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalElements", "totalElements",
                            reader)
                }
                -1 -> {
                    // A key outside options, such as "page": 1, is skipped together with its
                    // value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are detected only here, after the whole object has been consumed; for
        // example, {"content":[]} fails on totalElements.
        return PerformanceTopListResponse(content = content ?: throw Util.missingProperty("content", "content", reader),
                totalElements = totalElements ?: throw Util.missingProperty("totalElements", "totalElements", reader))
    }

    override fun toJson(writer: JsonWriter, value: PerformanceTopListResponse?): Unit {
        // This adapter does not write null; callers who need JSON null have to wrap it with
        // nullSafe.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        this.listOfPerformanceTopListAdapter.toJson(writer, value.content)
        writer.name("totalElements")
        this.intAdapter.toJson(writer, value.totalElements)
        writer.endObject()
    }
}
