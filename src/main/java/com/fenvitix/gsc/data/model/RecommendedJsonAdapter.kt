/*
 * Converts Recommended to and from a JSON object holding four optional lists of Performance under
 * recommended, trending, leaders and news. One list adapter, built once from a parameterized
 * List<Performance> type, serves every key in both directions. No key is required: fromJson leaves
 * any absent or null key as a null list and skips unknown keys.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/** Moshi adapter for [Recommended]. */
class RecommendedJsonAdapter(moshi: Moshi) : JsonAdapter<Recommended>() {

    /**
     * Positions 0 to 3 here select the branches in fromJson, so adding a key means adding a branch
     * with the matching index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("recommended", "trending", "leaders", "news")

    /**
     * All four list fields share this adapter because they have the same type; the name given to
     * Moshi is recommended even when the adapter serves the other three keys.
     */
    private val nullableListOfPerformanceAdapter: JsonAdapter<List<Performance>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, *arrayOf<Type>(Performance::class.java)),
            emptySet(),
            "recommended"
        )

    override fun toJson(writer: JsonWriter, value: Recommended?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("recommended")
        // writer.name is called for all four keys, and a null list is handed to the shared adapter
        // rather than rejected.
        nullableListOfPerformanceAdapter.toJson(writer, value.recommended)
        writer.name("trending")
        nullableListOfPerformanceAdapter.toJson(writer, value.trending)
        writer.name("leaders")
        nullableListOfPerformanceAdapter.toJson(writer, value.leaders)
        writer.name("news")
        nullableListOfPerformanceAdapter.toJson(writer, value.news)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Recommended)"

    override fun fromJson(reader: JsonReader): Recommended {
        var recommended: List<Performance>? = null
        var trending: List<Performance>? = null
        var leaders: List<Performance>? = null
        var news: List<Performance>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> recommended = nullableListOfPerformanceAdapter.fromJson(reader)
                1 -> trending = nullableListOfPerformanceAdapter.fromJson(reader)
                2 -> leaders = nullableListOfPerformanceAdapter.fromJson(reader)
                3 -> news = nullableListOfPerformanceAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: {"trending":[]} gives trending an empty list and leaves recommended, leaders
        // and news null, since no missing-key check runs for this type.
        val result = Recommended(
            recommended = recommended,
            trending = trending,
            leaders = leaders,
            news = news
        )
        return result
    }
}
