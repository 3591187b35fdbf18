/*
 * Converts UploadPictureResponse to and from a JSON object whose single key, "fileNames", holds a
 * list of Picture values. The list is handled entirely by a delegate adapter obtained from the
 * Moshi instance, so Picture's own JSON shape is decided there. Reading needs the key to be
 * present and non-null.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class UploadPictureResponseJsonAdapter(moshi: Moshi) : JsonAdapter<UploadPictureResponse>() {


    /**
     * Name lookup table: selectName returns 0 for "fileNames" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("fileNames")

    private val listOfPictureAdapter: JsonAdapter<List<Picture>> = moshi.adapter(Types.newParameterizedType(List::class.java, Picture::class.java), emptySet(), "fileNames")


    override fun toJson(writer: JsonWriter, value: UploadPictureResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("fileNames")
        listOfPictureAdapter.toJson(writer, value.fileNames)
        writer.endObject()
    }


    override fun fromJson(reader: JsonReader): UploadPictureResponse {
        var fileNames: List<Picture>? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            0 -> {
                // A repeated "fileNames" key overwrites the earlier list, so the last occurrence
                // wins.
                fileNames = listOfPictureAdapter.fromJson(reader) ?: throw unexpectedNull("fileNames", "fileNames", reader)
            }

            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
            }
        }

        reader.endObject()

        // An object without "fileNames", such as {}, ends here with an exception rather than an
        // empty list.
        return UploadPictureResponse(fileNames ?: throw missingProperty("fileNames", "fileNames", reader))
    }


    override fun toString(): String {
        return "GeneratedJsonAdapter(UploadPictureResponse)"
    }
}
