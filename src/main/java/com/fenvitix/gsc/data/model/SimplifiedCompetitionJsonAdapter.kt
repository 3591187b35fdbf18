/*
 * Converts SimplifiedCompetition to and from a JSON object whose single member "content" holds a
 * list of PreviewCompetition. The JSON key differs from the Kotlin property list, so writing maps
 * list to "content" and reading maps "content" back to list. Each element is delegated to the
 * PreviewCompetition adapter.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SimplifiedCompetitionJsonAdapter(moshi: Moshi) : JsonAdapter<SimplifiedCompetition>() {
    private val options: JsonReader.Options = JsonReader.Options.of("content")
    /**
     * Types.newParameterizedType supplies the element type, so the list adapter resolves
     * PreviewCompetition items; "list" is the property name used in error messages.
     */
    private val listOfPreviewCompetitionAdapter: JsonAdapter<List<PreviewCompetition>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            PreviewCompetition::class.java), emptySet(), "list")

    override fun toJson(writer: JsonWriter, value: SimplifiedCompetition?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        listOfPreviewCompetitionAdapter.toJson(writer, value.list)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): SimplifiedCompetition? {
        var list: List<PreviewCompetition>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Only "content" is known here, so an object like {"list": [...]} falls to -1, its
            // value is skipped, and missingProperty then throws.
            when (reader.selectName(options)) {
                0 -> {
                    list = listOfPreviewCompetitionAdapter.fromJson(reader)
                    if (list == null) {
                        throw Util.unexpectedNull("list", "content", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (list == null) {
            throw Util.missingProperty("list", "content", reader)
        }
        return SimplifiedCompetition(list)
    }

    override fun toString(): String = "GeneratedJsonAdapter(SimplifiedCompetition)"
}
