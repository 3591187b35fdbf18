/*
 * Converts between a FavoriteUsersResponse and a JSON object holding a content array of
 * FavoriteUser objects and a totalElements integer. The list adapter is requested from Moshi for
 * List<FavoriteUser>, so each element goes through whatever FavoriteUser adapter Moshi resolves.
 * Both fields are mandatory. fromJson fails on a missing key or on a JSON null for either field,
 * and it ignores unrecognized keys.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FavoriteUsersResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FavoriteUsersResponse>() {
    val options: JsonReader.Options = JsonReader.Options.of("content", "totalElements")

    val listOfFavoriteUserAdapter: JsonAdapter<List<FavoriteUser>> =
            moshi.adapter<List<FavoriteUser>>(Types.newParameterizedType(
            List::class.java, FavoriteUser::class.java), emptySet(), "content")

    val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
        Int::class.javaPrimitiveType!!, emptySet(), "totalElements")

    override fun toString(): kotlin.String = "GeneratedJsonAdapter(FavoriteUsersResponse)"

    override fun fromJson(reader: JsonReader): FavoriteUsersResponse {
        var content: List<FavoriteUser>? = null
        // Kept nullable so that a missing key can be told apart from a real 0.
        var totalElements: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> content = listOfFavoriteUserAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("content", "content", reader)
                1 -> totalElements = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("totalElements", "totalElements", reader)
            }
        }
        reader.endObject()
        // For example, {"content":[],"totalElements":0} gives an empty page, whereas leaving out
        // totalElements throws even when content is present.
        return FavoriteUsersResponse(
                content = content ?: throw Util.missingProperty("content", "content", reader),
                totalElements = totalElements ?: throw Util.missingProperty("totalElements", "totalElements", reader))
    }

    override fun toJson(writer: JsonWriter, value: FavoriteUsersResponse?) {
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("content")
        listOfFavoriteUserAdapter.toJson(writer, value.content)
        writer.name("totalElements")
        intAdapter.toJson(writer, value.totalElements)
        writer.endObject()
    }
}
