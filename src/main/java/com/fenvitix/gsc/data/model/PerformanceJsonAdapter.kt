/*
 * Reads and writes Performance objects as a JSON object with twelve keys, keeping one delegate
 * adapter per value type built from the Moshi instance passed in. toJson writes the twelve keys in
 * the order listed in options. fromJson walks the object key by key, stores each matched value in
 * a local variable, skips unknown keys, and then builds the Performance. Six properties (id,
 * created, title, videos, competitor and category) reject both JSON null and absence. The other
 * six may be null or missing and end up as null.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Date

class PerformanceJsonAdapter(moshi: Moshi) : JsonAdapter<Performance>() {
    /**
     * selectName returns a key's position in this list, and the when branches 0 to 11 in fromJson
     * rely on it. Adding or moving a key means renumbering those branches.
     */
    val options: JsonReader.Options = JsonReader.Options.of("id",
            "created",
            "title",
            "state",
            "videos",
            "competitor",
            "score",
            "category",
            "competition",
            "topListCount",
            "boosted",
            "boostable")
    /**
     * Int::class.java is the primitive int type, so this adapter serves only the required id.
     * nullableIntAdapter uses the boxed javaObjectType so that topListCount can hold null.
     */
    val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "id")
    val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java,
            emptySet(), "created")
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "title")
    val nullablePerformanceStateAdapter: JsonAdapter<PerformanceState?> =
            moshi.adapter(PerformanceState::class.java, emptySet(), "state")
    val listOfVideoAdapter: JsonAdapter<List<Video>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Video::class.java),
                    emptySet(), "videos")
    val competitorAdapter: JsonAdapter<Competitor> =
            moshi.adapter(Competitor::class.java, emptySet(), "competitor")
    val nullableScoreAdapter: JsonAdapter<Score?> = moshi.adapter(Score::class.java,
            emptySet(), "score")
    val categoryAdapter: JsonAdapter<Category> = moshi.adapter(Category::class.java,
            emptySet(), "category")
    val nullableCompetitionAdapter: JsonAdapter<Competition?> =
            moshi.adapter(Competition::class.java, emptySet(), "competition")
    val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "topListCount")
    /**
     * One instance serves both boosted and boostable, since both have the same Boolean? type.
     */
    val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "boosted")

    override fun toJson(writer: JsonWriter, value: Performance?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("created")
        dateAdapter.toJson(writer, value.created)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("state")
        nullablePerformanceStateAdapter.toJson(writer, value.state)
        writer.name("videos")
        listOfVideoAdapter.toJson(writer, value.videos)
        writer.name("competitor")
        competitorAdapter.toJson(writer, value.competitor)
        writer.name("score")
        nullableScoreAdapter.toJson(writer, value.score)
        writer.name("category")
        categoryAdapter.toJson(writer, value.category)
        writer.name("competition")
        nullableCompetitionAdapter.toJson(writer, value.competition)
        writer.name("topListCount")
        // topListCount, boosted and boostable may be null here and are passed to their nullable
        // adapters unchanged.
        nullableIntAdapter.toJson(writer, value.topListCount)
        writer.name("boosted")
        nullableBooleanAdapter.toJson(writer, value.boosted)
        writer.name("boostable")
        nullableBooleanAdapter.toJson(writer, value.boostable)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): Performance {
        var id: Int? = null
        var created: Date? = null
        var title: String? = null
        var state: PerformanceState? = null
        var videos: List<Video>? = null
        var competitor: Competitor? = null
        var score: Score? = null
        var category: Category? = null
        var competition: Competition? = null
        var topListCount: Int? = null
        var boosted: Boolean? = null
        var boostable: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // This is a required field, so a JSON null throws unexpectedNull immediately,
                // naming the key and the reader's position, instead of waiting for the final
                // check.
                0 -> id = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)

                1 -> created = dateAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("created", "created", reader)

                2 -> title = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("title", "title", reader)

                // This is an optional field, so whatever the adapter returns, including null, is
                // kept without a check. A later duplicate of the key overwrites it.
                3 -> state = nullablePerformanceStateAdapter.fromJson(reader)
                4 -> videos = listOfVideoAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("videos", "videos", reader)

                5 -> competitor = competitorAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("competitor", "competitor", reader)

                6 -> score = nullableScoreAdapter.fromJson(reader)
                7 -> category = categoryAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("category", "category", reader)

                8 -> competition = nullableCompetitionAdapter.fromJson(reader)
                9 -> topListCount = nullableIntAdapter.fromJson(reader)
                10 -> boosted = nullableBooleanAdapter.fromJson(reader)
                11 -> boostable = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key is consumed as a pair so that parsing resumes at the next
                    // key. For example, an "extra" key holding a nested object is skipped whole.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required values are checked only after endObject. A missing key such as category
        // therefore raises missingProperty even when every other key parsed. Optional values pass
        // through as read, and are null if absent.
        return Performance(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                created = created ?: throw Util.missingProperty("created", "created", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                state = state,
                videos = videos ?: throw Util.missingProperty("videos", "videos", reader),
                competitor = competitor ?: throw Util.missingProperty("competitor", "competitor", reader),
                score = score,
                category = category ?: throw Util.missingProperty("category", "category", reader),
                competition = competition,
                topListCount = topListCount,
                boosted = boosted,
                boostable = boostable
        )
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Performance)"
    }
}
