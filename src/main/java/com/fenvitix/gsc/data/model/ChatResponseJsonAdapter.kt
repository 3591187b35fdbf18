/*
 * Converts ChatResponse to and from a JSON object whose content key holds a list of ChatItem and
 * whose totalElements key holds an Int, using Moshi. Both delegate adapters are fetched once at
 * construction. fromJson accepts the keys in any order, skips unknown ones and rejects null or
 * missing values, while toJson writes content and then totalElements.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ChatResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ChatResponse>() {
    /**
     * content is index 0 and totalElements is index 1 in selectName results; the branches in
     * fromJson rely on this order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("content", "totalElements")
    private val listOfChatItemAdapter: JsonAdapter<List<ChatItem>> = moshi.adapter(Types.newParameterizedType(List::class.java, ChatItem::class.java), emptySet(), "content")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "totalElements")

    override fun toString(): String {
        return "GeneratedJsonAdapter(ChatResponse)"
    }

    override fun fromJson(reader: JsonReader): ChatResponse {
        // Holds the value of the content key and becomes the first ChatResponse constructor
        // argument.
        var chatList: List<ChatItem>? = null
        var totalElements: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            val selectName = reader.selectName(this.options)
            if (selectName != -1) {
                val name: String?
                if (selectName != 0) {
                    if (selectName != 1) {
                        continue
                    }
                    totalElements = this.intAdapter.fromJson(reader)
                    if (totalElements == null) {
                        name = "totalElements"
                        throw Util.unexpectedNull(name, name, reader)
                    }
                    continue
                } else {
                    chatList = this.listOfChatItemAdapter.fromJson(reader)
                    if (chatList == null) {
                        name = "content"
                        throw Util.unexpectedNull(name, name, reader)
                    }
                    continue
                }
            }
            reader.skipName()
            reader.skipValue()
        }
        reader.endObject()
        // content is checked before totalElements, so an empty object reports content as missing.
        if (chatList == null) {
            val name: String? = "content"
            throw Util.missingProperty(name, name, reader)
        }
        // The let branch builds the result only when totalElements was seen; otherwise the run
        // block throws, so this expression never yields null.
        return totalElements?.let { ChatResponse(chatList, it) } ?: run {
            val name: String? = "totalElements"
            throw Util.missingProperty(name, name, reader)
        }
    }

    override fun toJson(writer: JsonWriter, value: ChatResponse?) {
        if (value != null) {
            writer.beginObject()
            writer.name("content")
            this.listOfChatItemAdapter.toJson(writer, value.content)
            writer.name("totalElements")
            intAdapter.toJson(writer, value.totalElements)
            writer.endObject()
        } else throw java.lang.NullPointerException("value was null! Wrap in .nullSafe() to write " +
                "nullable values.") }
}
