/*
 * Maps ChatItem to and from a JSON object with seven keys using Moshi, with one delegate adapter
 * per field type looked up once in the constructor. fromJson dispatches each known key, by its
 * index in options, to the matching adapter and keeps the result in a nullable local. After the
 * object closes, it checks that id, created, updated, user and read were all present. lastMessage
 * and state may be null or missing. toJson writes all seven keys in a fixed order.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class ChatItemJsonAdapter(moshi: Moshi) : JsonAdapter<ChatItem>() {
    /**
     * selectName returns the position in this list, so id is 0 through read at 6; the when
     * branches in fromJson depend on this order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "created", "updated", "user", "lastMessage", "state", "read")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
            "id")
    /**
     * One Date adapter serves both created and updated. Its lookup happens here, so construction
     * fails if the Moshi instance cannot supply an adapter for Date.
     */
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
            "created")
    private val competitorAdapter: JsonAdapter<Competitor> = moshi.adapter(Competitor::class.java,
            emptySet(), "user")
    /**
     * Called nullable because fromJson keeps whatever this adapter returns, null included, without
     * a check.
     */
    private val nullableMessageItemAdapter: JsonAdapter<MessageItem> =
        moshi.adapter(MessageItem::class.java, emptySet(), "lastMessage")
    private val nullableChatConnectionTypeAdapter: JsonAdapter<ChatConnectionType> =
        moshi.adapter(ChatConnectionType::class.java, emptySet(), "state")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
            emptySet(), "read")

    override fun toString(): String {
        return "GeneratedJsonAdapter(ChatItem)"
    }

    override fun fromJson(reader: JsonReader): ChatItem {
        var id: Int? = null
        var created: Date? = null
        var updated: Date? = null
        var user: Competitor? = null
        var lastMessage: MessageItem? = null
        var state: ChatConnectionType? = null
        var read: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A repeated key overwrites the earlier value, and an explicit JSON null for
                    // this required field fails immediately.
                    id = this.intAdapter.fromJson(reader)
                    if (id == null) {
                        val name = "id"
                        throw Util.unexpectedNull(name, name, reader)
                    }
                }
                1 -> {
                    created = this.dateAdapter.fromJson(reader)
                    if (created == null) {
                        val name = "created"
                        throw Util.unexpectedNull(name, name, reader)
                    }
                }
                2 -> {
                    updated = this.dateAdapter.fromJson(reader)
                    if (updated == null) {
                        val name = "updated"
                        throw Util.unexpectedNull(name, name, reader)
                    }
                }
                3 -> {
                    user = this.competitorAdapter.fromJson(reader)
                    if (user == null) {
                        val name = "user"
                        throw Util.unexpectedNull(name, name, reader)
                    }
                }
                // The two optional fields get no null check, so a null value or a missing key
                // leaves them null in the result.
                4 -> lastMessage = this.nullableMessageItemAdapter.fromJson(reader)
                5 -> state = this.nullableChatConnectionTypeAdapter.fromJson(reader)
                6 -> {
                    read = this.booleanAdapter.fromJson(reader)
                    if (read == null) {
                        val name = "read"
                        throw Util.unexpectedNull(name, name, reader)
                    }
                }
            }
        }
        reader.endObject()
        // Null here can only mean the key was absent, since explicit nulls were rejected in the
        // loop. The checks run in field order, so for an empty object the error names id.
        val nonNullId = if (id == null) {
            val name = "id"
            throw Util.missingProperty(name, name, reader)
        } else id
        val nonNullCreated = if (created == null) {
            val name = "created"
            throw Util.missingProperty(name, name, reader)
        } else created
        val nonNullUpdated = if (updated == null) {
            val name = "updated"
            throw Util.missingProperty(name, name, reader)
        } else updated
        val nonNullUser = if (user == null) {
            val name = "user"
            throw Util.missingProperty(name, name, reader)
        } else user
        val nonNullRead = if (read == null) {
            val name = "read"
            throw Util.missingProperty(name, name, reader)
        } else read
        return ChatItem(nonNullId, nonNullCreated, nonNullUpdated, nonNullUser, lastMessage, state,
                nonNullRead)
    }

    override fun toJson(writer: JsonWriter, value: ChatItem?) {
        if (value != null) {
            writer.beginObject()
            writer.name("id")
            intAdapter.toJson(writer, value.id)
            writer.name("created")
            this.dateAdapter.toJson(writer, value.created)
            writer.name("updated")
            this.dateAdapter.toJson(writer, value.updated)
            writer.name("user")
            this.competitorAdapter.toJson(writer, value.user)
            writer.name("lastMessage")
            // The optional fields are passed to their adapters even when null, so how a null is
            // written is left to that adapter and the writer.
            this.nullableMessageItemAdapter.toJson(writer, value.lastMessage)
            writer.name("state")
            this.nullableChatConnectionTypeAdapter.toJson(writer, value.state)
            writer.name("read")
            this.booleanAdapter.toJson(writer, value.read)
            writer.endObject()
        } else throw java.lang.NullPointerException("value was null! Wrap in .nullSafe() to write " +
                "nullable values.") }
}
