/*
 * Converts a single leaderboard entry between a JSON object and a Leaderboard value. Reading walks
 * the object's keys once, matches each against a fixed name list, and passes the value to the
 * adapter built for that field in the constructor. Writing emits the same five keys in a fixed
 * order. Every field except profilePicture must be present and non-null, or reading throws. The
 * Moshi instance must supply adapters for Uri and CurrentName when this adapter is built.
 */
package com.fenvitix.gsc.data.model

import android.net.Uri
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LeaderboardJsonAdapter(
        moshi: Moshi
): JsonAdapter<Leaderboard>() {

    /**
     * selectName returns the index of the matched name in this list, so the ordinal branches in
     * fromJson depend on this exact order. Reordering the names here means renumbering the
     * branches there.
     */
    private val options = JsonReader.Options.of("position", "uid", "currentName", "profilePicture", "collectedViews")

    /**
     * This adapter is shared by position and collectedViews, since both are read and written as
     * Int.
     */
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "position")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "uid")
    private val currentNameAdapter = moshi.adapter<CurrentName>(CurrentName::class.java, emptySet(), "currentName")
    private val nullableUriAdapter = moshi.adapter<Uri>(Uri::class.java, emptySet(), "profilePicture")

    override fun fromJson(reader: JsonReader): Leaderboard? {
        var position: Int? = null
        reader.beginObject()
        var uid: String? = null
        var current: CurrentName? = null
        var uri: Uri? = null
        var view: Int? = null

        // Keys can arrive in any order. A key that appears twice keeps its last value, and unknown
        // keys are skipped together with their values.
        while (reader.hasNext()) {
            val ordinal = reader.selectName(options)
            if (ordinal == -1) {
                reader.skipName()
                reader.skipValue()
            } else if (ordinal == 0) {
                position = intAdapter.fromJson(reader)

                if (position == null)
                    throw Util.unexpectedNull("position", "position", reader)
            } else if (ordinal == 1) {
                uid = stringAdapter.fromJson(reader)

                if (uid == null)
                    throw Util.unexpectedNull("uid", "uid", reader)
            } else if (ordinal == 2) {
                current = currentNameAdapter.fromJson(reader)

                if (current == null)
                    throw Util.unexpectedNull("currentName", "currentName", reader)
            } else if (ordinal == 3) {
                // profilePicture is the only optional field. A null or absent value leaves uri
                // null, and that null is passed through to Leaderboard.
                uri = nullableUriAdapter.fromJson(reader)
            } else if (ordinal == 4) {
                view = intAdapter.fromJson(reader)

                if (view == null)
                    throw Util.unexpectedNull("collectedViews", "collectedViews", reader)
            }
        }

        reader.endObject()
        // Required fields are checked in a fixed order. When several are missing, the error names
        // the first of position, uid, currentName and collectedViews.
        if (position == null) {
            throw Util.missingProperty("position", "position", reader)
        } else {
            if (uid == null) {
                throw Util.missingProperty("uid", "uid", reader)
            } else if (current == null) {
                throw Util.missingProperty("currentName", "currentName", reader)
            } else if (view == null) {
                throw Util.missingProperty("collectedViews", "collectedViews", reader)
            } else {
                return Leaderboard(position, uid, current, uri, view)
            }
        }
    }


    /**
     * A null Leaderboard is rejected rather than written as JSON null. The profilePicture name is
     * always emitted, and what follows it for a null Uri is left to the Uri adapter.
     */
    override fun toJson(writer: JsonWriter, value: Leaderboard?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("position")
            intAdapter.toJson(writer, value.position)
            writer.name("uid")
            stringAdapter.toJson(writer, value.uid)
            writer.name("currentName")
            currentNameAdapter.toJson(writer, value.currentName)
            writer.name("profilePicture")
            nullableUriAdapter.toJson(writer, value.profilePicture)
            writer.name("collectedViews")
            intAdapter.toJson(writer, value.collectedViews)
            writer.endObject()
        }
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Leaderboard)"
    }
}
