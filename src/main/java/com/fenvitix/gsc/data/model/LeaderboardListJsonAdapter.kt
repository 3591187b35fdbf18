/*
 * Converts a leaderboard page between JSON and LeaderboardList: an optional total of collected
 * views plus a required list of entries. Reading skips unknown keys and hands the array to Moshi's
 * List<Leaderboard> adapter. That adapter decodes each element with whatever adapter Moshi holds
 * for Leaderboard.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LeaderboardListJsonAdapter(
        moshi: Moshi
): JsonAdapter<LeaderboardList>() {

    private val options = JsonReader.Options.of("collectedViews", "list")

    /**
     * javaObjectType asks Moshi for the boxed Integer adapter. As a result, a JSON null leaves
     * collectedViews null instead of failing, and so does a missing key.
     */
    private val nullableIntAdapter = moshi.adapter<Int>(Int::class.javaObjectType, emptySet(), "collectedViews")
    private val listOfLeaderboardAdapter = moshi.adapter<List<Leaderboard>>(Types.newParameterizedType(List::class.java, Leaderboard::class.java), emptySet(), "list")

    override fun fromJson(reader: JsonReader): LeaderboardList? {
        var collectedViews: Int? = null
        reader.beginObject()
        var list: List<Leaderboard>? = null

        while (reader.hasNext()) {
            val ordinal = reader.selectName(options)
            if (ordinal == -1) {
                reader.skipName()
                reader.skipValue()
            } else if (ordinal == 0) {
                // Unlike list, this field has no null check, so collectedViews may stay null.
                collectedViews = nullableIntAdapter.fromJson(reader)
            } else if (ordinal == 1) {
                list = listOfLeaderboardAdapter.fromJson(reader)

                if (list == null)
                    throw Util.unexpectedNull("list", "list", reader)
            }
        }

        reader.endObject()
        // An empty array is accepted and yields an empty list. Only a list that is missing or null
        // is an error.
        if (list == null) {
            throw Util.missingProperty("list", "list", reader)
        } else {
            return LeaderboardList(collectedViews, list)
        }
    }


    override fun toJson(writer: JsonWriter, value: LeaderboardList?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("collectedViews")
            nullableIntAdapter.toJson(writer, value.collectedViews)
            writer.name("list")
            listOfLeaderboardAdapter.toJson(writer, value.list)
            writer.endObject()
        }
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(LeaderboardList)"
    }
}
