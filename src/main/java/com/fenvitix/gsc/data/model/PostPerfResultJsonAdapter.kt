/*
 * Converts a PostPerfResult to and from a nine-key JSON object with Moshi, delegating each
 * property to an adapter that the constructor obtains from the given Moshi instance. fromJson
 * fills nullable local slots as keys arrive in any order and builds the result only after the
 * closing brace. toJson writes all nine keys in the order of options. Competition is the only
 * property that may be missing or JSON null; any other key that is absent or null stops parsing
 * with an exception, so a partial result is never returned.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.Moshi

class PostPerfResultJsonAdapter(moshi: Moshi) : com.squareup.moshi.JsonAdapter<PostPerfResult>() {
    /**
     * The when branches in fromJson depend on these indices, with category at 0 through videos at
     * 8, so inserting or reordering a name means renumbering every branch after it.
     */
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("category", "comments", "competition", "competitor", "created", "id", "tags", "title", "videos")

    private val categoryAdapter: com.squareup.moshi.JsonAdapter<com.fenvitix.gsc.data.model.Category> = moshi.adapter(com.fenvitix.gsc.data.model.Category::class.java, kotlin.collections.emptySet(), "category")

    private val listOfCommentAdapter: com.squareup.moshi.JsonAdapter<kotlin.collections.List<com.fenvitix.gsc.data.model.Comment>> = moshi.adapter(com.squareup.moshi.Types.newParameterizedType(kotlin.collections.List::class.java, com.fenvitix.gsc.data.model.Comment::class.java), kotlin.collections.emptySet(), "comments")

    /**
     * Typed as nullable, so a JSON null for competition yields a Kotlin null instead of an error.
     */
    private val nullableCompetitionAdapter: com.squareup.moshi.JsonAdapter<com.fenvitix.gsc.data.model.Competition?> = moshi.adapter(com.fenvitix.gsc.data.model.Competition::class.java, kotlin.collections.emptySet(), "competition")

    private val competitorAdapter: com.squareup.moshi.JsonAdapter<com.fenvitix.gsc.data.model.Competitor> = moshi.adapter(com.fenvitix.gsc.data.model.Competitor::class.java, kotlin.collections.emptySet(), "competitor")

    /**
     * This one String delegate is used for both created and title; the name passed here only
     * affects error messages.
     */
    private val stringAdapter: com.squareup.moshi.JsonAdapter<kotlin.String> = moshi.adapter(kotlin.String::class.java, kotlin.collections.emptySet(), "created")

    private val intAdapter: com.squareup.moshi.JsonAdapter<kotlin.Int> = moshi.adapter(kotlin.Int::class.java, kotlin.collections.emptySet(), "id")

    private val listOfStringAdapter: com.squareup.moshi.JsonAdapter<kotlin.collections.List<kotlin.String>> = moshi.adapter(com.squareup.moshi.Types.newParameterizedType(kotlin.collections.List::class.java, kotlin.String::class.java), kotlin.collections.emptySet(), "tags")

    /**
     * Video and Comment elements are resolved through the same Moshi instance, so that instance
     * must be able to supply adapters for both types.
     */
    private val listOfVideoAdapter: com.squareup.moshi.JsonAdapter<kotlin.collections.List<com.fenvitix.gsc.data.model.Video>> = moshi.adapter(com.squareup.moshi.Types.newParameterizedType(kotlin.collections.List::class.java, com.fenvitix.gsc.data.model.Video::class.java), kotlin.collections.emptySet(), "videos")

    override fun toString(): kotlin.String = "GeneratedJsonAdapter(PostPerfResult)"

    override fun fromJson(reader: com.squareup.moshi.JsonReader): com.fenvitix.gsc.data.model.PostPerfResult {
        var category: com.fenvitix.gsc.data.model.Category? = null
        var comments: kotlin.collections.List<com.fenvitix.gsc.data.model.Comment>? = null
        var competition: com.fenvitix.gsc.data.model.Competition? = null
        var competitor: com.fenvitix.gsc.data.model.Competitor? = null
        var created: kotlin.String? = null
        // Boxed as Int? so a key that never appeared can be told apart from a real id of 0.
        var id: kotlin.Int? = null
        var tags: kotlin.collections.List<kotlin.String>? = null
        var title: kotlin.String? = null
        var videos: kotlin.collections.List<com.fenvitix.gsc.data.model.Video>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives -1 for any key outside options, and a duplicate key overwrites the
            // value read earlier.
            when (reader.selectName(options)) {
                0 -> category = categoryAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("category", "category", reader)
                1 -> comments = listOfCommentAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("comments", "comments", reader)
                // There is no null check here, so both an explicit null and an absent key leave
                // competition null.
                2 -> competition = nullableCompetitionAdapter.fromJson(reader)
                3 -> competitor = competitorAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("competitor", "competitor", reader)
                4 -> created = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("created", "created", reader)
                5 -> id = intAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("id", "id", reader)
                6 -> tags = listOfStringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("tags", "tags", reader)
                7 -> title = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("title", "title", reader)
                8 -> videos = listOfVideoAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("videos", "videos", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // On -1 the name has not been consumed yet, so skipping only the value would
                    // leave the reader on the name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any required slot still null at this point means its key never appeared. For example,
        // input that has the other eight keys but no videos throws missingProperty for videos,
        // while an empty [] for comments, tags or videos is accepted.
        return PostPerfResult(
                category = category ?: throw com.squareup.moshi.internal.Util.missingProperty("category", "category", reader),
                comments = comments ?: throw com.squareup.moshi.internal.Util.missingProperty("comments", "comments", reader),
                competition = competition,
                competitor = competitor ?: throw com.squareup.moshi.internal.Util.missingProperty("competitor", "competitor", reader),
                created = created ?: throw com.squareup.moshi.internal.Util.missingProperty("created", "created", reader),
                id = id ?: throw com.squareup.moshi.internal.Util.missingProperty("id", "id", reader),
                tags = tags ?: throw com.squareup.moshi.internal.Util.missingProperty("tags", "tags", reader),
                title = title ?: throw com.squareup.moshi.internal.Util.missingProperty("title", "title", reader),
                videos = videos ?: throw com.squareup.moshi.internal.Util.missingProperty("videos", "videos", reader)
        )
    }

    /**
     * Writing does not validate content: every non-null property is handed to its delegate exactly
     * as stored.
     */
    override fun toJson(writer: com.squareup.moshi.JsonWriter, value: com.fenvitix.gsc.data.model.PostPerfResult?) {
        if (value == null) {
            throw kotlin.NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("category")
        categoryAdapter.toJson(writer, value.category)
        writer.name("comments")
        listOfCommentAdapter.toJson(writer, value.comments)
        writer.name("competition")
        // The competition key is written even when the value is null; how null appears in the
        // output is left to the nullable delegate.
        nullableCompetitionAdapter.toJson(writer, value.competition)
        writer.name("competitor")
        competitorAdapter.toJson(writer, value.competitor)
        writer.name("created")
        stringAdapter.toJson(writer, value.created)
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("tags")
        listOfStringAdapter.toJson(writer, value.tags)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("videos")
        listOfVideoAdapter.toJson(writer, value.videos)
        // The key order written here matches options, so output from toJson reads back through
        // fromJson with every key matched by index.
        writer.endObject()
    }
}
