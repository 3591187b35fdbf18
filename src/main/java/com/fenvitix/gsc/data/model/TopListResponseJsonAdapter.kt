/*
 * Reads and writes TopListResponse as a JSON object with the keys collectedViews, user and
 * topListPerformances, passing each value to a Moshi adapter built once in the constructor.
 * fromJson accepts the keys in any order, skips unknown keys, and throws when a known key holds
 * null or is absent. toJson writes all three keys in a fixed order and refuses a null response.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TopListResponseJsonAdapter(moshi: Moshi) : JsonAdapter<TopListResponse>() {
  /**
   * The position of each name here is the index that selectName returns, so reordering these names
   * means renumbering the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("collectedViews", "user",
      "topListPerformances")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      emptySet(), "collectedViews")

  private val profileResponseAdapter: JsonAdapter<ProfileResponse> =
      moshi.adapter<ProfileResponse>(ProfileResponse::class.java, emptySet(), "user")

  private val listOfTopListPerformanceAdapter: JsonAdapter<List<TopListPerformance>> =
      moshi.adapter<List<TopListPerformance>>(Types.newParameterizedType(List::class.java,
      TopListPerformance::class.java), emptySet(), "topListPerformances")

  /**
   * A null response throws instead of being written as a JSON null; callers that need nulls use
   * the nullSafe wrapper named in the message.
   */
  override fun toJson(writer: JsonWriter, value: TopListResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("collectedViews")
    intAdapter.toJson(writer, value.collectedViews)
    writer.name("user")
    profileResponseAdapter.toJson(writer, value.user)
    writer.name("topListPerformances")
    listOfTopListPerformanceAdapter.toJson(writer, value.topListPerformances)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("TopListResponse").append(')') }

  override fun fromJson(reader: JsonReader): TopListResponse {
    // These nullable locals record which keys were seen, and a key that appears twice keeps its
    // last value.
    var collectedViews: Int? = null
    var user: ProfileResponse? = null
    var topListPerformances: List<TopListPerformance>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName yields 0 to 2 for a known name and -1 for any other, such as a key named rank.
      when (reader.selectName(options)) {
        0 -> {
          collectedViews = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("collectedViews",
              "collectedViews", reader)
        }
        1 -> {
          user = profileResponseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user", "user",
              reader)
        }
        2 -> {
          topListPerformances = listOfTopListPerformanceAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("topListPerformances", "topListPerformances", reader)
        }
        -1 -> {
          // Consuming both the name and its value keeps the reader positioned on the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that was never read leaves its local null, so construction fails with a
    // missing-property error that names it.
    return TopListResponse(
        collectedViews ?: throw Util.missingProperty("collectedViews", "collectedViews", reader),
        user ?: throw Util.missingProperty("user", "user", reader),
        topListPerformances ?: throw Util.missingProperty("topListPerformances",
            "topListPerformances", reader)
    )
  }
}
