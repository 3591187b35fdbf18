/*
 * Converts between a TopListPerformance and a JSON object holding "topListId" and a nested
 * "performance" object, using Moshi. The nested object goes to the adapter Moshi supplies for
 * PerformanceDetail, so its format is decided there. Both fields are required: a JSON null fails
 * inside the loop with unexpectedNull, and a key that never appears fails after endObject with
 * missingProperty. toJson writes topListId and then performance, and rejects a null
 * TopListPerformance.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class TopListPerformanceJsonAdapter(moshi: Moshi) : JsonAdapter<TopListPerformance>() {
    private val options: JsonReader.Options = JsonReader.Options.of("topListId", "performance")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "topListId")
    /**
     * This is the non-null counterpart of the PerformanceDetail adapter in
     * TopListItemResponseJsonAdapter, and here a null result is treated as an error.
     */
    private val performanceDetailAdapter: JsonAdapter<PerformanceDetail> =
        moshi.adapter(PerformanceDetail::class.java, emptySet(), "performance")

    override fun toString(): String {
        return "GeneratedJsonAdapter(TopListPerformance)"
    }

    override fun fromJson(reader: JsonReader): TopListPerformance {
        var topListId: Int? = null
        var performance: PerformanceDetail? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> topListId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("topListId",
                    "topListId", reader)
                1 -> performance = performanceDetailAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("performance", "performance", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Required-field checks run only after the whole object is read, so input of
        // {"performance": {...}} fails at the end with a missing topListId.
        reader.endObject()
        return TopListPerformance(
            topListId = topListId ?: throw Util.missingProperty("topListId", "topListId", reader),
            performance = performance ?: throw Util.missingProperty("performance", "performance",
                reader))
    }

    override fun toJson(writer: JsonWriter, value: TopListPerformance?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("topListId")
        intAdapter.toJson(writer, value.topListId)
        writer.name("performance")
        performanceDetailAdapter.toJson(writer, value.performance)
        writer.endObject()
    }
}
