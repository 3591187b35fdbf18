/*
 * Converts a connection search result between JSON objects and ConnectionSearchItem values with
 * Moshi. The field adapters are fetched once from the Moshi instance when the adapter is built,
 * and both directions reuse them. The position of each key in options is the index that fromJson's
 * when branches match on. toJson always writes all seven keys in one fixed order. fromJson accepts
 * keys in any order, skips unknown ones, and checks the required fields only after the whole
 * object has been read.
 */
package com.fenvitix.gsc.data.model

import android.net.Uri
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConnectionSearchItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ConnectionSearchItem>() {

    /**
     * The position of each name here is the number selectName returns, so reordering this list
     * without renumbering the branches below would send values into the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id", "uid", "currentName", "type", "profilePicture", "chatState", "chatId"
        )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
        Int::class.java,
        emptySet(), "id"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java,
        emptySet(), "uid"
    )

    private val currentNameAdapter: JsonAdapter<CurrentName> = moshi.adapter<CurrentName>(
        CurrentName::class.java,
        emptySet(), "name"
    )

    private val profileTypeAdapter: JsonAdapter<ProfileType> = moshi.adapter<ProfileType>(
        ProfileType::class.java,
        emptySet(), "type"
    )

    private val nullableUriAdapter: JsonAdapter<Uri?> = moshi.adapter<Uri?>(
        Uri::class.java,
        emptySet(), "profileImageUrl"
    )

    private val nullableChatConnectionTypeAdapter: JsonAdapter<ChatConnectionType?> =
        moshi.adapter<ChatConnectionType?>(
            ChatConnectionType::class.java,
            emptySet(), "chatState"
        )

    /**
     * The boxed Integer type is requested here, not the primitive one used for id, so this adapter
     * can return null when chatId is null in the JSON.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(
        Int::class.javaObjectType,
        emptySet(), "chatId"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(ConnectionSearchItem)"
    }

    /**
     * A null item is rejected rather than written as JSON null; the nullable fields are left to
     * their nullable adapters.
     */
    override fun toJson(writer: JsonWriter, value: ConnectionSearchItem?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("uid")
        stringAdapter.toJson(writer, value.uid)
        writer.name("currentName")
        currentNameAdapter.toJson(writer, value.currentName)
        writer.name("type")
        profileTypeAdapter.toJson(writer, value.type)
        writer.name("profilePicture")
        nullableUriAdapter.toJson(writer, value.profilePicture)
        writer.name("chatState")
        nullableChatConnectionTypeAdapter.toJson(writer, value.chatState)
        writer.name("chatId")
        nullableIntAdapter.toJson(writer, value.chatId)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): ConnectionSearchItem {
        // Every slot starts as null, so a required slot that is still null after the loop means
        // its key never appeared; a repeated key overwrites the earlier value.
        var id: Int? = null
        var uid: String? = null
        var currentName: CurrentName? = null
        var type: ProfileType? = null
        var profilePicture: Uri? = null
        var chatState: ChatConnectionType? = null
        var chatId: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value is skipped as a whole, including any nested object or array, so
                    // the loop resumes at the next key; for example {"extra":{"a":1}} is ignored
                    // entirely.
                    reader.skipValue()
                }

                // A required value that is present but null fails here at once with
                // unexpectedNull, as with "id": null; a missing id is reported only after the
                // object closes.
                0 -> id = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)

                1 -> uid = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("uid", "uid", reader)

                2 -> currentName = currentNameAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "currentName", reader)

                3 -> type = profileTypeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("type", "type", reader)

                // The three optional fields accept both JSON null and absence, and the value is
                // null in either case.
                4 -> profilePicture = nullableUriAdapter.fromJson(reader)

                5 -> chatState = nullableChatConnectionTypeAdapter.fromJson(reader)

                6 -> chatId = nullableIntAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        return ConnectionSearchItem(
            id ?: throw Util.missingProperty("id", "id", reader),
            uid ?: throw Util.missingProperty("uid", "uid", reader),
            currentName ?: throw Util.missingProperty("name", "currentName", reader),
            type ?: throw Util.missingProperty("type", "type", reader),
            profilePicture,
            chatState,
            chatId
        )
    }
}
