/*
 * Converts FavoritePerformancesResponse, which holds a content list and a totalElements count, to
 * and from a JSON object. Each item in content is read and written by whatever FavoritePerformance
 * adapter the Moshi instance provides for that element type, so every item follows that adapter's
 * rules. Both keys are required, and neither may be an explicit null.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] of [FavoritePerformancesResponse].
 *
 * @property options The listed Json properties.
 * @property listOfFavoritePerformanceAdapter A [JsonAdapter] of [List] of [FavoritePerformance].
 * @property intAdapter The [JsonAdapter] of [Int].
 */
class FavoritePerformancesResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FavoritePerformancesResponse>() {
    /**
     * In fromJson, content maps to index 0 and totalElements to index 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "content",
        "totalElements"
    )
    /**
     * Requesting List<FavoritePerformance> makes Moshi wrap the element adapter in a collection
     * adapter that decodes the items in order.
     */
    private val listOfFavoritePerformanceAdapter: JsonAdapter<List<FavoritePerformance>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, FavoritePerformance::class.java),
        emptySet(), "content")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "totalElements")

    override fun toString(): String = "GeneratedJsonAdapter(FavoritePerformancesResponse)"

    /**
     * The two values are read independently, and nothing compares totalElements with the size of
     * content, so {"content":[],"totalElements":5} is accepted. Unknown keys are skipped, and a
     * failing element inside content ends the whole parse.
     */
    override fun fromJson(reader: JsonReader): FavoritePerformancesResponse {

        var content: List<FavoritePerformance>? = null
        var totalElements: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> content = this.listOfFavoritePerformanceAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("content", "content", reader)
                1 -> totalElements = this.intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("totalElements", "totalElements", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FavoritePerformancesResponse(
            content = content ?: throw Util.missingProperty("content", "content", reader),
            totalElements = totalElements ?: throw Util.missingProperty("totalElements",
                "totalElements", reader)
        )
    }

    /**
     * content is written before totalElements, and a null value throws instead of writing JSON
     * null.
     */
    override fun toJson(writer: JsonWriter, value: FavoritePerformancesResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write " +
                "nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        this.listOfFavoritePerformanceAdapter.toJson(writer, value.content)
        writer.name("totalElements")
        this.intAdapter.toJson(writer, value.totalElements)
        writer.endObject()
    }
}
