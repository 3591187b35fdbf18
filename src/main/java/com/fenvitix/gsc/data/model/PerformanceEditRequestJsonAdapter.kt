/*
 * Converts PerformanceEditRequest objects to and from a JSON object with the keys title, tags and
 * language. Each value is delegated to a Moshi adapter that is built once in the constructor.
 * Writing emits all three keys in a fixed order. Reading accepts the keys in any order, skips
 * unknown keys, and fails if any of the three is null or absent.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PerformanceEditRequestJsonAdapter(moshi: Moshi) : JsonAdapter<PerformanceEditRequest>() {
    /**
     * selectName returns the position of a name in this list, so the when branches in fromJson
     * must follow the same order: 0 is title, 1 is tags and 2 is language.
     */
    val options: JsonReader.Options = JsonReader.Options.of("title", "tags", "language")
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "title")
    val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
                    "tags")
    val languageAdapter: JsonAdapter<Language> = moshi.adapter(Language::class.java,
            emptySet(),
            "language")

    override fun toJson(writer: JsonWriter, value: PerformanceEditRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("tags")
        listOfStringAdapter.toJson(writer, value.tags)
        writer.name("language")
        languageAdapter.toJson(writer, value.language)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): PerformanceEditRequest {
        var title: String? = null
        var tags: List<String>? = null
        var language: Language? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null fails at once with unexpectedNull. A repeated key overwrites the
                // earlier value, so the last occurrence wins.
                0 -> title = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("title", "title", reader)

                1 -> tags = listOfStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("tags", "tags", reader)

                2 -> language = languageAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("language", "language", reader)

                -1 -> {
                    // An unmatched key returns -1. The name and its value must both be consumed,
                    // or the next selectName would land on the stray value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys are found only here, after the whole object is read. For example,
        // {"title":"a","tags":[]} fails with missingProperty for language.
        return PerformanceEditRequest(
                title = title ?: throw Util.missingProperty("title", "title", reader),
                tags = tags ?: throw Util.missingProperty("tags", "tags", reader),
                language = language ?: throw Util.missingProperty("language", "language", reader)
        )
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(PerformanceEditRequest)"
    }
}
