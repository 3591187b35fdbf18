/*
 * Converts FavoritePerformance to and from a JSON object, delegating each field to an adapter
 * resolved once from the Moshi instance, including nested adapters for the Video list and for
 * Competitor. fromJson gathers fields into local nullables while it loops over the keys, then
 * checks the required ones after the object closes. toJson writes all five keys in a fixed order.
 * Only created may be null or absent.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.util.Date

/**
 * [JsonAdapter] of [FavoritePerformance].
 *
 * @property options The listed Json properties.
 * @property intAdapter The [JsonAdapter] of [Int].
 * @property nullableDateAdapter The [JsonAdapter] of [Date].
 * @property stringAdapter The [JsonAdapter] of [String].
 * @property listOfVideoAdapter A [JsonAdapter] of [List] of [Video].
 * @property competitorAdapter A [JsonAdapter] of [Competitor].
 */
class FavoritePerformanceJsonAdapter(moshi: Moshi) : JsonAdapter<FavoritePerformance>() {
    /**
     * The index order must match fromJson's when branches: id is 0 and competitor is 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "created",
        "title",
        "videos",
        "competitor"
    )
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "id")
    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java,
        emptySet(), "created")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "title")
    /**
     * Built from the parameterized List<Video> type, so Moshi supplies a collection adapter that
     * hands each element to the Video adapter. Video and Competitor therefore need adapters
     * available from this same Moshi instance, or construction throws.
     */
    private val listOfVideoAdapter: JsonAdapter<List<Video>> = moshi.adapter(Types.newParameterizedType(
        List::class.java, Video::class.java),
        emptySet(), "videos")
    private val competitorAdapter: JsonAdapter<Competitor> = moshi.adapter(Competitor::class.java,
        emptySet(), "competitor")

    override fun toString(): String = "GeneratedJsonAdapter(FavoritePerformance)"

    /**
     * Each required field is checked twice: an explicit JSON null throws unexpectedNull inside the
     * loop, and an absent key throws missingProperty after endObject. For
     * {"id":7,"title":"t","videos":[],"competitor":{}} with an acceptable competitor, created
     * stays null and the object is built.
     */
    override fun fromJson(reader: JsonReader): FavoritePerformance {

        var id: Int? = null
        var created: Date? = null
        var title: String? = null
        var videos: List<Video>? = null
        var competitor: Competitor? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                    "id", reader)
                1 -> created = this.nullableDateAdapter.fromJson(reader)
                2 -> title = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "title", "title", reader)
                // A failure while reading any single video propagates from here and aborts the
                // whole FavoritePerformance.
                3 -> videos = this.listOfVideoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "videos", "videos", reader)
                4 -> competitor = this.competitorAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "competitor", "competitor", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are evaluated top to bottom, so when several required keys are missing, the
        // error names the first of id, title, videos and competitor.
        return FavoritePerformance(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            created = created,
            title = title ?: throw Util.missingProperty("title", "title", reader),
            videos = videos ?: throw Util.missingProperty("videos", "videos", reader),
            competitor = competitor ?: throw Util.missingProperty("competitor", "competitor",
                reader)
        )
    }

    /**
     * Nested values are written by their own adapters in the key order below, and created is
     * passed on even when null.
     */
    override fun toJson(writer: JsonWriter, value: FavoritePerformance?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write " +
                "nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.intAdapter.toJson(writer, value.id)
        writer.name("created")
        this.nullableDateAdapter.toJson(writer, value.created)
        writer.name("title")
        this.stringAdapter.toJson(writer, value.title)
        writer.name("videos")
        this.listOfVideoAdapter.toJson(writer, value.videos)
        writer.name("competitor")
        this.competitorAdapter.toJson(writer, value.competitor)
        writer.endObject()
    }
}
