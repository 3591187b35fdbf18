/*
 * Converts between JSON and a TopListItemResponse whose three fields, viewsBefore, viewsAfter and
 * performance, are all optional. Unlike the other adapters here, fromJson raises no error for a
 * missing or null field, and anything absent stays null in the result. toJson writes all three
 * names, and whether a null field then appears as a JSON null depends on the writer's
 * serializeNulls setting. Unknown keys are skipped.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class TopListItemResponseJsonAdapter(moshi: Moshi) : JsonAdapter<TopListItemResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("viewsBefore", "viewsAfter",
        "performance")
    /**
     * javaObjectType gives the boxed Integer class, so this adapter can read and write null, and
     * one instance serves both viewsBefore and viewsAfter.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "viewsBefore")
    private val nullablePerformanceDetailAdapter: JsonAdapter<PerformanceDetail?> =
        moshi.adapter(PerformanceDetail::class.java, emptySet(), "performance")

    override fun toString(): String {
        return "GeneratedJsonAdapter(TopListItemResponse)"
    }

    override fun fromJson(reader: JsonReader): TopListItemResponse {
        var viewsBefore: Int? = null
        var viewsAfter: Int? = null
        var performance: PerformanceDetail? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For example, {"viewsAfter": 5} sets viewsAfter to 5 and leaves viewsBefore and
                // performance null.
                0 -> viewsBefore = nullableIntAdapter.fromJson(reader)
                1 -> viewsAfter = nullableIntAdapter.fromJson(reader)
                2 -> performance = nullablePerformanceDetailAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TopListItemResponse(
            viewsBefore = viewsBefore,
            viewsAfter = viewsAfter,
            performance = performance)
    }

    override fun toJson(writer: JsonWriter, value: TopListItemResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("viewsBefore")
        nullableIntAdapter.toJson(writer, value.viewsBefore)
        writer.name("viewsAfter")
        nullableIntAdapter.toJson(writer, value.viewsAfter)
        writer.name("performance")
        nullablePerformanceDetailAdapter.toJson(writer, value.performance)
        writer.endObject()
    }
}
