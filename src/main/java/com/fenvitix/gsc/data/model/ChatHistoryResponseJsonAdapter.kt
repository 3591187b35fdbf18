/*
 * Converts ChatHistoryResponse to and from a JSON object with the keys totalElements and content,
 * using Moshi. The Int adapter and the List of MessageItem adapter are fetched from the Moshi
 * instance once, at construction, and reused for every read and write. fromJson accepts the keys
 * in any order, skips unknown keys, and fails when either key is null or absent. toJson writes
 * both keys in a fixed order for a non-null value and throws for null.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ChatHistoryResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ChatHistoryResponse>() {
    /**
     * selectName returns a name's position in this list, so 0 means totalElements and 1 means
     * content; reordering these names means swapping the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("totalElements", "content")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "totalElements")
    private val listOfMessageItemAdapter: JsonAdapter<List<MessageItem>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MessageItem::class.java),
                emptySet(), "content")

    override fun toString(): String {
        return "GeneratedJsonAdapter(ChatHistoryResponse)"
    }

    override fun fromJson(reader: JsonReader): ChatHistoryResponse {
        var totalElements: Int? = null
        var content: List<MessageItem>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            val selectName = reader.selectName(options)
            if (selectName != -1) {
                val name: String?
                if (selectName != 0) {
                    if (selectName != 1) {
                        continue
                    }
                    // If a key repeats, the later value overwrites the earlier one; an explicit
                    // JSON null fails at once rather than after the loop.
                    content = this.listOfMessageItemAdapter.fromJson(reader)
                    if (content == null) {
                        name = "content"
                        throw Util.unexpectedNull(name, name, reader)
                    }
                    continue
                } else {
                    totalElements = this.intAdapter.fromJson(reader)
                    if (totalElements == null) {
                        name = "totalElements"
                        throw Util.unexpectedNull(name, name, reader)
                    }
                    continue
                }
            }
            // Reached only when selectName returned -1 for an unknown name. Both the name and its
            // whole value must be consumed so the next hasNext call sees the following key.
            reader.skipName()
            reader.skipValue()
        }
        reader.endObject()
        // Explicit nulls were already rejected inside the loop, so null here can only mean the key
        // never appeared. For an empty object, the totalElements error is raised before content is
        // checked.
        val nonNullTotalElements = if (totalElements == null) {
            val name: String? = "totalElements"
            throw Util.missingProperty(name, name, reader)
        } else totalElements
        if (content != null) return ChatHistoryResponse(nonNullTotalElements, content)
        val name: String? = "content"
        throw Util.missingProperty(name, name, reader)
    }

    override fun toJson(writer: JsonWriter, value: ChatHistoryResponse?) {
        if (value != null) {
            writer.beginObject()
            writer.name("totalElements")
            intAdapter.toJson(writer, value.totalElements)
            writer.name("content")
            this.listOfMessageItemAdapter.toJson(writer, value.content)
            writer.endObject()
        } else throw java.lang.NullPointerException("value was null! Wrap in .nullSafe() to write " +
                "nullable values.") }
}
