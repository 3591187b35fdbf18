/*
 * Converts a chat message between JSON and MessageItem. Here date and text are required, and
 * messageStatus is optional with a default in the MessageItem constructor. Reading records in a
 * bit mask which defaultable fields were actually present. It then builds the object through the
 * class's default-aware constructor, which is found by reflection and cached after first use.
 * Writing always emits all three keys in a fixed order.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class MessageItemJsonAdapter(
        moshi: Moshi
): JsonAdapter<MessageItem>() {

    // Cached synthetic constructor that takes the default-value mask
    @Volatile
    private var constructorRef: Constructor<MessageItem>? = null

    private val options = JsonReader.Options.of("date", "text", "messageStatus")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "text")
    private val nullableStringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "messageStatus")
    /**
     * The Moshi instance must supply the Date adapter for this lookup to succeed.
     */
    private val dateAdapter = moshi.adapter<Date>(Date::class.java, emptySet(), "date")

    override fun fromJson(reader: JsonReader): MessageItem? {
        reader.beginObject()

        var date: Date? = null
        var text: String? = null
        var messageStatus: String? = null
        // When every bit is set, every defaultable parameter takes its default, and a bit is
        // cleared once its key appears. For example, seeing messageStatus turns -1 (0xffffffff)
        // into -5 (0xfffffffb). After that, even an explicit JSON null for messageStatus is kept
        // instead of the default.
        var mask0 = -1

        while (reader.hasNext()) {
            var ordinal = reader.selectName(options)
            if (ordinal == -1) {
                reader.skipName()
                reader.skipValue()
            } else if (ordinal == 0) {
                date = dateAdapter.fromJson(reader)

                if (date == null)
                    throw Util.unexpectedNull("date", "date", reader)
            } else if (ordinal == 1) {
                text = stringAdapter.fromJson(reader)

                if (text == null)
                    throw Util.unexpectedNull("text", "text", reader)
            }  else if (ordinal == 2) {
                messageStatus = nullableStringAdapter.fromJson(reader)
                // Clear bit 2 so messageStatus is not replaced by its default
                mask0 = mask0 and 0xfffffffbL.toInt()
            }
        }

        reader.endObject()

        // The constructor is looked up before the required-field checks, so a first call with
        // missing fields still fills the cache. Its parameters are the three fields, the mask, and
        // a marker type that only serves to tell this constructor apart from the primary one.
        val localConstructor: Constructor<MessageItem> = this.constructorRef
                ?: MessageItem::class.java.getDeclaredConstructor(Date::class.java, String::class.java,
                        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }

        if (date == null) {
            throw Util.missingProperty("date", "date", reader)
        } else {
            if (text == null) {
                throw Util.missingProperty("text", "text", reader)
            } else {
                // The trailing null fills the marker parameter. The constructor substitutes the
                // default for messageStatus only while its mask bit is still set.
                return localConstructor.newInstance(date, text, messageStatus, mask0, null)
            }
        }
    }


    override fun toJson(writer: JsonWriter, value: MessageItem?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("date")
            dateAdapter.toJson(writer, value.date)
            writer.name("text")
            stringAdapter.toJson(writer, value.text)
            writer.name("messageStatus")
            nullableStringAdapter.toJson(writer, value.messageStatus)
            writer.endObject()
        }
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(MessageItem)"
    }
}
