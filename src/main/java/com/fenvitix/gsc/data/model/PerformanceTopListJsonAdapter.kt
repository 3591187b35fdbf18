/*
 * Converts a PerformanceTopList to and from a JSON object with the keys uid, nick and
 * profilePicture. fromJson accepts the keys in any order and sends each value either to the string
 * adapter, which uid and nick share, or to the Uri adapter. The object is built only after
 * endObject, so uid and nick must both have appeared by then. toJson writes all three keys in a
 * fixed order.
 */
package com.fenvitix.gsc.data.model

import android.net.Uri
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PerformanceTopListJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PerformanceTopList>() {
    /**
     * selectName returns indices in this order, so 0 is uid, 1 is nick and 2 is profilePicture;
     * reordering these names without changing the when branches would put values into the wrong
     * fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uid", "nick",
        "profilePicture")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "uid")

    private val nullableUriAdapter: JsonAdapter<Uri?> = moshi.adapter(Uri::class.java, emptySet(),
        "profilePicture")

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("PerformanceTopList").append(')')
    }

    override fun fromJson(reader: JsonReader): PerformanceTopList {
        var uid: String? = null
        var nick: String? = null
        var profilePicture: Uri? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // An explicit JSON null for uid or nick throws here, while an absent key is
                    // reported only later by missingProperty.
                    uid = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
                }
                1 -> {
                    nick = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nick", "nick", reader)
                }
                // Unlike uid and nick, profilePicture accepts null and may be absent, and in both
                // cases it stays null.
                2 -> profilePicture = this.nullableUriAdapter.fromJson(reader)
                -1 -> {
                    // selectName does not consume an unmatched name, so it has to be skipped
                    // before its value; for example, an extra "age": 5 is dropped without an
                    // error.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PerformanceTopList(uid = uid ?: throw Util.missingProperty("uid", "uid", reader),
                nick = nick ?: throw Util.missingProperty("nick", "nick", reader),
                profilePicture = profilePicture)
    }

    override fun toJson(writer: JsonWriter, value: PerformanceTopList?): Unit {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uid")
        this.stringAdapter.toJson(writer, value.uid)
        writer.name("nick")
        this.stringAdapter.toJson(writer, value.nick)
        writer.name("profilePicture")
        this.nullableUriAdapter.toJson(writer, value.profilePicture)
        writer.endObject()
    }
}
