/*
 * Converts PerformanceDetail objects to and from JSON objects with Moshi, sending each property
 * through a sub-adapter resolved from the Moshi instance passed to the constructor. Reading
 * matches each key against a fixed option table, keeps the decoded values in nullable locals, and
 * only builds the object once the whole JSON object has been consumed. Six properties are
 * required: category, competitor, created, id, title and videos. The others may be null or absent.
 * Writing emits all sixteen keys in a fixed order and does not accept a null root value.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Date

class PerformanceDetailJsonAdapter(moshi: Moshi) : JsonAdapter<PerformanceDetail>() {
    /**
     * The position of each name here is the index that selectName returns, and fromJson's when
     * branches depend on those indices, so reordering, inserting or removing a name shifts every
     * branch after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("category",
        "competition",
        "competitor",
        "created",
        "id",
        "language",
        "score",
        "state",
        "tags",
        "title",
        "type",
        "videos",
        "voteRestriction",
        "commentingDisabled",
        "userPerformances",
        "favourite")
    /**
     * Each sub-adapter is looked up once at construction and reused on every read and write, so
     * the Moshi instance must already be able to handle every nested type when this adapter is
     * created.
     */
    private val categoryAdapter: JsonAdapter<Category> = moshi.adapter(Category::class.java,
        setOf(), "category")
    private val nullableCompetitionAdapter: JsonAdapter<Competition?> =
        moshi.adapter(Competition::class.java, setOf(), "competition")
    private val competitorAdapter: JsonAdapter<Competitor> = moshi.adapter(Competitor::class.java,
        setOf(), "competitor")
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, setOf(), "created")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, setOf(), "id")
    private val nullableLanguageAdapter: JsonAdapter<Language?> =
        moshi.adapter(Language::class.java, setOf(), "language")
    private val nullableScoreAdapter: JsonAdapter<Score?> = moshi.adapter(Score::class.java,
        setOf(), "score")
    private val nullablePerformanceStateAdapter: JsonAdapter<PerformanceState?> =
        moshi.adapter(PerformanceState::class.java, setOf(), "state")
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            setOf(), "tags")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
        "title")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        setOf(), "type")
    private val listOfVideoAdapter: JsonAdapter<List<Video>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Video::class.java),
            setOf(), "videos")
    private val nullableVoteRestrictionAdapter: JsonAdapter<VoteRestriction?> =
        moshi.adapter(VoteRestriction::class.java, setOf(), "voteRestriction")
    /**
     * javaObjectType asks for the boxed Boolean so that null can be represented. This single
     * adapter serves both commentingDisabled and favourite.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        setOf(), "commentingDisabled")
    private val nullableListOfPerformanceAdapter: JsonAdapter<List<Performance>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Performance::class.java),
            setOf(), "userPerformances")

    /**
     * Unrecognised keys are skipped. If a key appears twice, the later value overwrites the
     * earlier one, because each branch simply reassigns its local.
     */
    override fun fromJson(reader: JsonReader): PerformanceDetail {
        var category: Category? = null
        var competition: Competition? = null
        var competitor: Competitor? = null
        var created: Date? = null
        var id: Int? = null
        var language: Language? = null
        var score: Score? = null
        var state: PerformanceState? = null
        var tags: List<String>? = null
        var title: String? = null
        var type: String? = null
        var videos: List<Video>? = null
        var voteRestriction: VoteRestriction? = null
        var commentingDisabled: Boolean? = null
        var userPerformances: List<Performance>? = null
        var favourite: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A required key whose value is explicit JSON null fails here at once with
                // unexpectedNull, naming the property and the reader's path. A required key that
                // is simply absent is caught later, after the loop.
                0 -> category = categoryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("category",
                    "category", reader)
                // Optional properties take whatever their adapter returns, null included, with no
                // check.
                1 -> competition = nullableCompetitionAdapter.fromJson(reader)
                2 -> competitor = competitorAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("competitor", "competitor", reader)
                3 -> created = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("created",
                    "created", reader)
                4 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                5 -> language = nullableLanguageAdapter.fromJson(reader)
                6 -> score = nullableScoreAdapter.fromJson(reader)
                7 -> state = nullablePerformanceStateAdapter.fromJson(reader)
                8 -> tags = nullableListOfStringAdapter.fromJson(reader)
                9 -> title = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("title", "title", reader)
                10 -> type = nullableStringAdapter.fromJson(reader)
                11 -> videos = listOfVideoAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("videos", "videos", reader)
                12 -> voteRestriction = nullableVoteRestrictionAdapter.fromJson(reader)
                13 -> commentingDisabled = nullableBooleanAdapter.fromJson(reader)
                14 -> userPerformances = nullableListOfPerformanceAdapter.fromJson(reader)
                15 -> favourite = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the entire value, including any nested objects or arrays,
                    // so the next hasNext/selectName call lands on the following key.
                    reader.skipValue()
                }
            }
        }
        // endObject must run before the object is built so the reader is left positioned after
        // this object for whoever called the adapter.
        reader.endObject()
        // missingProperty fires for any required key that never appeared. Arguments are evaluated
        // in order, so for input such as {"id":1,"title":"x"} the error names category, the first
        // missing required property, even though competitor, created and videos are also missing.
        return PerformanceDetail(category = category ?: throw Util.missingProperty("category",
            "category", reader),
            competition = competition,
            competitor = competitor ?: throw Util.missingProperty("competitor", "competitor",
                reader),
            created = created ?: throw Util.missingProperty("created", "created", reader),
            id = id ?: throw Util.missingProperty("id", "id", reader),
            language = language,
            score = score,
            state = state,
            tags = tags,
            title = title ?: throw Util.missingProperty("title", "title", reader),
            type = type,
            videos = videos ?: throw Util.missingProperty("videos", "videos", reader),
            voteRestriction = voteRestriction,
            commentingDisabled = commentingDisabled,
            userPerformances = userPerformances,
            favourite = favourite)
    }

    /**
     * A null root value is rejected rather than written. To emit null, callers must wrap this
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: PerformanceDetail?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, nullable ones included, with its value handed to the matching
        // adapter as-is. Whether a null value appears in the output is therefore up to the
        // sub-adapter and the writer's settings.
        writer.beginObject()
        writer.name("category")
        categoryAdapter.toJson(writer, value.category)
        writer.name("competition")
        nullableCompetitionAdapter.toJson(writer, value.competition)
        writer.name("competitor")
        competitorAdapter.toJson(writer, value.competitor)
        writer.name("created")
        dateAdapter.toJson(writer, value.created)
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("language")
        nullableLanguageAdapter.toJson(writer, value.language)
        writer.name("score")
        nullableScoreAdapter.toJson(writer, value.score)
        writer.name("state")
        nullablePerformanceStateAdapter.toJson(writer, value.state)
        writer.name("tags")
        nullableListOfStringAdapter.toJson(writer, value.tags)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("videos")
        listOfVideoAdapter.toJson(writer, value.videos)
        writer.name("voteRestriction")
        nullableVoteRestrictionAdapter.toJson(writer, value.voteRestriction)
        writer.name("commentingDisabled")
        nullableBooleanAdapter.toJson(writer, value.commentingDisabled)
        writer.name("userPerformances")
        nullableListOfPerformanceAdapter.toJson(writer, value.userPerformances)
        writer.name("favourite")
        nullableBooleanAdapter.toJson(writer, value.favourite)
        writer.endObject()
    }

    /**
     * 39 is only the StringBuilder's initial capacity. The result is always the fixed text
     * GeneratedJsonAdapter(PerformanceDetail), whatever the adapter's state.
     */
    override fun toString(): String = StringBuilder(39)
        .append("GeneratedJsonAdapter(").append("PerformanceDetail").append(')')
        .toString()
}
