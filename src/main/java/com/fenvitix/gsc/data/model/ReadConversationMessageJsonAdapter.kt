/*
 * Converts ReadConversationMessage to and from a JSON object with the keys chatId and senderUid.
 * Both the Int adapter and the String adapter come from Moshi once, at construction. toJson writes
 * the keys in a fixed order. fromJson accepts the keys in any order and skips unknown ones. It
 * builds the message only after the object closes, so both values must be present and non-null.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/** Moshi adapter for [ReadConversationMessage]. */
class ReadConversationMessageJsonAdapter(moshi: Moshi) : JsonAdapter<ReadConversationMessage>() {

    /**
     * selectName returns a position in this list, so 0 means chatId and 1 means senderUid; the
     * when branches in fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("chatId", "senderUid")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(Int::class.java, emptySet(), "chatId")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "senderUid")

    override fun toJson(writer: JsonWriter, value: ReadConversationMessage?) {
        // A null message is rejected instead of being written as JSON null; wrapping the adapter
        // with nullSafe() deals with nulls before this method runs.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("chatId")
        intAdapter.toJson(writer, value.chatId)
        writer.name("senderUid")
        stringAdapter.toJson(writer, value.senderUid)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ReadConversationMessage)"

    override fun fromJson(reader: JsonReader): ReadConversationMessage {
        var chatId: Int? = null
        var senderUid: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null fails here with unexpectedNull, while an absent key fails after
                // the loop with missingProperty; if a key repeats, its last value is kept, e.g.
                // chatId 1 then chatId 2 yields 2.
                0 -> chatId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chatId", "chatId", reader)
                1 -> senderUid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("senderUid", "senderUid", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        val result = ReadConversationMessage(
            chatId = chatId ?: throw Util.missingProperty("chatId", "chatId", reader),
            senderUid = senderUid ?: throw Util.missingProperty("senderUid", "senderUid", reader)
        )
        return result
    }
}
