/*
 * Converts SimplifiedPerformances to and from a JSON object with one required member "list"
 * holding Performance items. Each item is handled by the element adapter Moshi supplies. Reading
 * skips any other key and fails if "list" is null or absent.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SimplifiedPerformancesJsonAdapter(moshi: Moshi) : JsonAdapter<SimplifiedPerformances>() {
    private val options: JsonReader.Options = JsonReader.Options.of("list")
    private val listOfPerformanceAdapter: JsonAdapter<List<Performance>> = moshi.adapter(Types.
            newParameterizedType(List::class.java, Performance::class.java), emptySet(), "list")

    override fun toJson(writer: JsonWriter, value: SimplifiedPerformances?) {
        // A null value throws instead of writing JSON null; nullSafe() is the way to write
        // nullable values.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("list")
        listOfPerformanceAdapter.toJson(writer, value.list)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): SimplifiedPerformances? {
        var list: List<Performance>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is "list". A JSON null there throws unexpectedNull at once, while an empty
            // array [] is accepted and yields an empty list.
            when (reader.selectName(options)) {
                0 -> {
                    list = listOfPerformanceAdapter.fromJson(reader)
                    if (list == null) {
                        throw Util.unexpectedNull("list", "list", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This is reached when "list" never appeared, for example {} or {"items": []}, after any
        // unknown members were skipped.
        if (list == null) {
            throw Util.missingProperty("list", "list", reader)
        }
        return SimplifiedPerformances(list)
    }

    override fun toString(): String = "GeneratedJsonAdapter(SimplifiedPerformances)"
}
