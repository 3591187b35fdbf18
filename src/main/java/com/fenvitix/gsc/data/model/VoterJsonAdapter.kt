/*
 * Converts a Voter to and from a JSON object with the keys uid, name and profileImageUrl, using
 * Moshi's streaming reader and writer. Both directions share the adapters fetched from the Moshi
 * instance at construction: one string adapter serves uid and name, and a Uri adapter serves the
 * picture.
 */
package com.fenvitix.gsc.data.model

import android.net.Uri
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VoterJsonAdapter(moshi: Moshi) : JsonAdapter<Voter>() {
    /**
     * The order of these names sets the indexes that selectName returns in fromJson: 0 for uid, 1
     * for name, 2 for profileImageUrl.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "uid",
        "name",
        "profileImageUrl"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "uid")

    private val nullableUriAdapter: JsonAdapter<Uri?> = moshi.adapter(Uri::class.java, emptySet(), "profileImageUrl")

    /**
     * Writes the three keys in a fixed order; a null Voter is rejected rather than written as JSON
     * null.
     */
    override fun toJson(writer: JsonWriter, value: Voter?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("uid")
        stringAdapter.toJson(writer, value.uid)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("profileImageUrl")
        nullableUriAdapter.toJson(writer, value.profileImageUrl)
        writer.endObject()
    }

    /**
     * Keys may come in any order, and a repeated key overwrites the earlier value. uid and name
     * can fail in two ways: an explicit JSON null throws at once, and a missing key throws after
     * the object ends. The picture may be null or absent. Example: {"uid":"a","name":"b","x":1}
     * gives Voter("a", "b", null), with the unknown x skipped.
     */
    override fun fromJson(reader: JsonReader): Voter? {
        var uid: String? = null
        var name: String? = null
        var profileImageUrl: Uri? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> uid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> profileImageUrl = nullableUriAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        if (uid == null) {
            throw Util.missingProperty("uid", "uid", reader)
        }
        if (name == null) {
            throw Util.missingProperty("name", "name", reader)
        }

        return Voter(uid, name, profileImageUrl)
    }

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(Voter)")
    }
}
