/*
 * Converts a PostPerfRequest to and from a five-key JSON object through Moshi, handing each
 * property to a delegate adapter that the constructor gets from the Moshi instance. fromJson
 * gathers keys in any order into nullable locals and builds the object only after the closing
 * brace, so every key must be present and non-null. toJson writes the keys in a fixed order.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.Moshi

class PostPerfRequestJsonAdapter(moshi: Moshi) : com.squareup.moshi.JsonAdapter<PostPerfRequest>() {
    /**
     * Key order here fixes the indices that selectName returns, title 0 through videoName 4, so
     * reordering these names means renumbering the when branches in fromJson.
     */
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("title", "category", "language", "tags", "videoName")

    /**
     * One String delegate serves both title and videoName; the last argument only labels the
     * property in error messages.
     */
    private val stringAdapter: com.squareup.moshi.JsonAdapter<kotlin.String> = moshi.adapter(kotlin.String::class.java, kotlin.collections.emptySet(), "title")

    private val categoryAdapter: com.squareup.moshi.JsonAdapter<com.fenvitix.gsc.data.model.Category> = moshi.adapter(com.fenvitix.gsc.data.model.Category::class.java, kotlin.collections.emptySet(), "category")

    private val languageAdapter: com.squareup.moshi.JsonAdapter<com.fenvitix.gsc.data.model.Language> = moshi.adapter(com.fenvitix.gsc.data.model.Language::class.java, kotlin.collections.emptySet(), "language")

    /**
     * Built from a parameterized List<String> type, so Moshi resolves the element type instead of
     * a raw List.
     */
    private val listOfStringAdapter: com.squareup.moshi.JsonAdapter<kotlin.collections.List<kotlin.String>> = moshi.adapter(com.squareup.moshi.Types.newParameterizedType(kotlin.collections.List::class.java, kotlin.String::class.java), kotlin.collections.emptySet(), "tags")

    override fun toString(): kotlin.String = "GeneratedJsonAdapter(PostPerfRequest)"

    override fun fromJson(reader: com.squareup.moshi.JsonReader): com.fenvitix.gsc.data.model.PostPerfRequest {
        var title: kotlin.String? = null
        var category: com.fenvitix.gsc.data.model.Category? = null
        var language: com.fenvitix.gsc.data.model.Language? = null
        var tags: kotlin.collections.List<kotlin.String>? = null
        var videoName: kotlin.String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A key not in options gives -1, and a key seen twice keeps the value read last.
            when (reader.selectName(options)) {
                // An explicit JSON null fails here through unexpectedNull, before any object is
                // built.
                0 -> title = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("title", "title", reader)
                1 -> category = categoryAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("category", "category", reader)
                2 -> language = languageAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("language", "language", reader)
                3 -> tags = listOfStringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("tags", "tags", reader)
                4 -> videoName = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("videoName", "videoName", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The unmatched name and its value are both consumed, so the next selectName
                    // starts at the following key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the input leaves its local null, which becomes a missingProperty error
        // here; an empty tags array still counts as present.
        return PostPerfRequest(
                title = title ?: throw com.squareup.moshi.internal.Util.missingProperty("title", "title", reader),
                category = category ?: throw com.squareup.moshi.internal.Util.missingProperty("category", "category", reader),
                language = language ?: throw com.squareup.moshi.internal.Util.missingProperty("language", "language", reader),
                tags = tags ?: throw com.squareup.moshi.internal.Util.missingProperty("tags", "tags", reader),
                videoName = videoName ?: throw com.squareup.moshi.internal.Util.missingProperty("videoName", "videoName", reader)
        )
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value: com.fenvitix.gsc.data.model.PostPerfRequest?) {
        if (value == null) {
            throw kotlin.NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, and all five are always written.
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("category")
        categoryAdapter.toJson(writer, value.category)
        writer.name("language")
        languageAdapter.toJson(writer, value.language)
        writer.name("tags")
        listOfStringAdapter.toJson(writer, value.tags)
        writer.name("videoName")
        stringAdapter.toJson(writer, value.videoName)
        writer.endObject()
    }
}
