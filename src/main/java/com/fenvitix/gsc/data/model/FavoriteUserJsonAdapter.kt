/*
 * Converts between a FavoriteUser and a JSON object whose keys uid, nick, profilePicture and
 * created map to the uid, nickname, profileImageUrl and created properties. Each value goes
 * through an adapter fetched from the Moshi instance at construction, so Uri and Date formats
 * follow whatever that Moshi instance provides. fromJson gathers values into locals in any key
 * order and builds the user only after the object ends.
 */
package com.fenvitix.gsc.data.model

import android.net.Uri
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class FavoriteUserJsonAdapter(moshi: Moshi) : JsonAdapter<FavoriteUser>() {
    /**
     * Key order fixes the indices selectName returns in fromJson, from 0 for uid to 3 for created.
     */
    val options: JsonReader.Options = JsonReader.Options.of("uid", "nick", "profilePicture", "created")

    val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java, emptySet(), "uid")

    val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java, emptySet(), "nickname")

    val nullableUriAdapter: JsonAdapter<Uri?> = moshi.adapter<Uri?>(
        Uri::class.java, emptySet(), "profileImageUrl")

    val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter<Date?>(
        Date::class.java, emptySet(), "created")

    override fun toString(): kotlin.String = "GeneratedJsonAdapter(FavoriteUser)"

    override fun fromJson(reader: JsonReader): FavoriteUser {
        var uid: kotlin.String? = null
        var nickname: kotlin.String? = null
        var profileImageUrl: Uri? = null
        var created: Date? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra input fields
                    // are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for uid fails at once, and a repeated key overwrites the earlier
                // value.
                0 -> uid = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("uid", "uid", reader)
                1 -> nickname = nullableStringAdapter.fromJson(reader)
                2 -> profileImageUrl = nullableUriAdapter.fromJson(reader)
                3 -> created = nullableDateAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Only uid is required: {"nick":"a"} throws here, while {"uid":"7"} gives a user with
        // three null fields.
        return FavoriteUser(
                uid = uid ?: throw Util.missingProperty("uid", "uid", reader),
                nickname = nickname,
                profileImageUrl = profileImageUrl,
                created = created)
    }

    override fun toJson(writer: JsonWriter,
            value: FavoriteUser?) {
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("uid")
        stringAdapter.toJson(writer, value.uid)
        writer.name("nick")
        nullableStringAdapter.toJson(writer, value.nickname)
        writer.name("profilePicture")
        nullableUriAdapter.toJson(writer, value.profileImageUrl)
        writer.name("created")
        nullableDateAdapter.toJson(writer, value.created)
        writer.endObject()
    }
}
