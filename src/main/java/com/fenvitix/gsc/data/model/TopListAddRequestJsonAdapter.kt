/*
 * Converts between a JSON object with "category" and "performanceId" fields and a
 * TopListAddRequest, using Moshi. fromJson stores each known field in a local variable as keys
 * arrive, in any order, and skips unknown keys. It builds the object only after endObject, and
 * fails if either field is absent or null. toJson writes both fields in a fixed order, category
 * first.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class TopListAddRequestJsonAdapter(moshi: Moshi) : JsonAdapter<TopListAddRequest>() {
    /**
     * Positions match the branches in fromJson: 0 is "category" and 1 is "performanceId".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("category", "performanceId")
    private val categoryAdapter: JsonAdapter<Category> = moshi.adapter(Category::class.java, emptySet(), "category")
    /**
     * Int::class.java is the primitive int class, unlike the javaObjectType used for the nullable
     * ints in TopListItemResponseJsonAdapter.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "performanceId")

    override fun toString(): String {
        return "GeneratedJsonAdapter(TopListAddRequest)"
    }

    override fun fromJson(reader: JsonReader): TopListAddRequest {
        var category: Category? = null
        var performanceId: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> category = categoryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("category", "category", reader)
                // If a key repeats, the later value overwrites the earlier one, so two
                // performanceId entries of 3 and then 7 give 7.
                1 -> performanceId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("performanceId", "performanceId", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TopListAddRequest(
            category = category ?: throw Util.missingProperty("category", "category", reader),
            performanceId = performanceId ?: throw Util.missingProperty("performanceId", "performanceId", reader))
    }

    override fun toJson(writer: JsonWriter, value: TopListAddRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("category")
        categoryAdapter.toJson(writer, value.category)
        writer.name("performanceId")
        intAdapter.toJson(writer, value.performanceId)
        writer.endObject()
    }
}
