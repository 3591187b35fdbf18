/*
 * Converts profile JSON objects to ProfileResponse values and back through Moshi's streaming
 * JsonReader and JsonWriter. Each property's value comes from a sub-adapter looked up from the
 * supplied Moshi when the adapter is constructed, so a Moshi that cannot supply one of them, such
 * as the one for Uri, makes construction fail. Reading matches names against a prebuilt options
 * table, fills nullable locals, and builds the object only after the closing brace. It requires id
 * and type and leaves every other property null when that property is absent or null. Writing
 * emits all twenty-two names in a fixed order.
 */
package com.fenvitix.gsc.data.model

import android.net.Uri
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Keeps no mutable fields; each fromJson call works only on its own locals, and the adapters below
 * are fixed once construction finishes.
 */
class ProfileResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProfileResponse>() {
    /**
     * Position in this list is the index that selectName returns, so the when branches in fromJson
     * depend on this exact order. A new name must be appended here and given a matching branch,
     * because reordering shifts every later index. For example, "favourite" sits at index 18 and
     * is read into the local favorite.
     */
    private val options : JsonReader.Options =
        JsonReader.Options.of("id",
                "type",
                "currentName",
                "created",
                "updated",
                "description",
                "creatorId",
                "profilePicture",
                "country",
                "countryFlag",
                "occupation",
                "birthInformation",
                "performances",
                "currentPurchasedVotes",
                "chatState",
                "chatId",
                "collectedViews",
                "bonusVotes",
                "favourite",
                "joinGotTalent",
                "gotTalentAnswer1",
                "gotTalentAnswer2")

    /**
     * Resolved with the primitive Int class, so it stands for the non-null id; nullable integer
     * properties use the boxed type below instead.
     */
    private val intAdapter : JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
    private val profileTypeAdapter : JsonAdapter<ProfileType> = moshi.adapter(ProfileType::class.java, emptySet(),
            "type")
    private val nullableCurrentNameAdapter : JsonAdapter<CurrentName?> =
        moshi.adapter(CurrentName::class.java, emptySet(), "currentName")
    /**
     * Shared by created, updated, description, country, countryFlag, occupation and both gotTalent
     * answers, for reading and writing.
     */
    private val nullableStringAdapter : JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "created")
    /**
     * Shared by creatorId, currentPurchasedVotes, chatId, collectedViews and bonusVotes; the boxed
     * class lets these properties carry a JSON null as null.
     */
    private val nullableIntAdapter : JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "creatorId")
    private val nullableUriAdapter : JsonAdapter<Uri?> = moshi.adapter(Uri::class.java, emptySet(), "profilePicture")
    private val nullableBirthInformationAdapter : JsonAdapter<BirthInformation?> =
        moshi.adapter(BirthInformation::class.java, emptySet(), "birthInformation")
    private val nullableListOfPerformanceAdapter : JsonAdapter<List<Performance>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Performance::class.java), emptySet(),
            "performances")
    private val nullableChatConnectionTypeAdapter : JsonAdapter<ChatConnectionType?> =
        moshi.adapter(ChatConnectionType::class.java, emptySet(), "chatState")
    /**
     * Shared by favourite and joinGotTalent in both directions.
     */
    private val nullableBooleanAdapter : JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "favorite")

    override fun toString() : String = "GeneratedJsonAdapter(ProfileResponse)"

    override fun fromJson(reader : JsonReader) : ProfileResponse {
        // Every local starts as null, so after the loop null means the name never appeared or held
        // JSON null; for the optional properties these two cases end up identical.
        var id : Int? = null
        var type : ProfileType? = null
        var currentName : CurrentName? = null
        var created : String? = null
        var updated : String? = null
        var description : String? = null
        var creatorId : Int? = null
        var profilePicture : Uri? = null
        var country : String? = null
        var countryFlag : String? = null
        var occupation : String? = null
        var birthInformation : BirthInformation? = null
        var performances : List<Performance>? = null
        var currentPurchasedVotes : Int? = null
        var chatState : ChatConnectionType? = null
        var chatId : Int? = null
        var collectedViews : Int? = null
        var bonusVotes : Int? = null
        var favorite : Boolean? = null
        var joinGotTalent : Boolean? = null
        var gotTalentAnswer1 : String? = null
        var gotTalentAnswer2 : String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName consumes a matching name and returns its index in options, or -1 for a
            // name not in the table. A repeated name simply overwrites the earlier value, so the
            // last occurrence wins.
            when (reader.selectName(options)) {
                // An explicit JSON null for id or type is rejected at once with unexpectedNull,
                // while an absent id or type is caught only after the loop. For example,
                // {"id":null} fails here, but an object with type and no id fails when the result
                // is built.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> type = profileTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                // Optional properties accept null without error and keep whatever the sub-adapter
                // returns.
                2 -> currentName = nullableCurrentNameAdapter.fromJson(reader)
                3 -> created = nullableStringAdapter.fromJson(reader)
                4 -> updated = nullableStringAdapter.fromJson(reader)
                5 -> description = nullableStringAdapter.fromJson(reader)
                6 -> creatorId = nullableIntAdapter.fromJson(reader)
                7 -> profilePicture = nullableUriAdapter.fromJson(reader)
                8 -> country = nullableStringAdapter.fromJson(reader)
                9 -> countryFlag = nullableStringAdapter.fromJson(reader)
                10 -> occupation = nullableStringAdapter.fromJson(reader)
                11 -> birthInformation = nullableBirthInformationAdapter.fromJson(reader)
                12 -> performances = nullableListOfPerformanceAdapter.fromJson(reader)
                13 -> currentPurchasedVotes = nullableIntAdapter.fromJson(reader)
                14 -> chatState = nullableChatConnectionTypeAdapter.fromJson(reader)
                15 -> chatId = nullableIntAdapter.fromJson(reader)
                16 -> collectedViews = nullableIntAdapter.fromJson(reader)
                17 -> bonusVotes = nullableIntAdapter.fromJson(reader)
                // The JSON key is favourite; it is read into the local favorite and passed to the
                // favourite constructor parameter below.
                18 -> favorite = nullableBooleanAdapter.fromJson(reader)
                19 -> joinGotTalent = nullableBooleanAdapter.fromJson(reader)
                20 -> gotTalentAnswer1 = nullableStringAdapter.fromJson(reader)
                21 -> gotTalentAnswer2 = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName has to come first because selectName leaves an unmatched name
                    // unconsumed. skipValue then discards the whole value, including nested
                    // objects or arrays, so the loop resumes at the next name.
                    reader.skipValue()
                }
            }
        }
        // The required checks below run only after every name in the object has been seen, so the
        // order of keys in the JSON does not matter.
        reader.endObject()
        // missingProperty covers id or type never appearing in the object. Optional properties are
        // passed through as they are, null included.
        return ProfileResponse(id = id ?: throw Util.missingProperty("id", "id", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            currentName = currentName,
            created = created,
            updated = updated,
            description = description,
            creatorId = creatorId,
            profilePicture = profilePicture,
            country = country,
            countryFlag = countryFlag,
            occupation = occupation,
            birthInformation = birthInformation,
            performances = performances,
            currentPurchasedVotes = currentPurchasedVotes,
            chatState = chatState,
            chatId = chatId,
            collectedViews = collectedViews,
            bonusVotes = bonusVotes,
            favourite = favorite,
            joinGotTalent = joinGotTalent,
            gotTalentAnswer1 = gotTalentAnswer1,
            gotTalentAnswer2 = gotTalentAnswer2)
    }

    /**
     * Writes every property, nullable ones included. A null property goes through its adapter as a
     * JSON null, and the writer's serializeNulls setting decides whether that name then appears in
     * the output.
     */
    override fun toJson(writer : JsonWriter, value : ProfileResponse?) {
        // Rejects a null ProfileResponse instead of writing JSON null, so callers that may pass
        // null need the nullSafe() wrapper named in the message.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The key names written here mirror those in options, including favourite, so a written
        // object reads back through fromJson with no skipped names.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("type")
        profileTypeAdapter.toJson(writer, value.type)
        writer.name("currentName")
        nullableCurrentNameAdapter.toJson(writer, value.currentName)
        writer.name("created")
        nullableStringAdapter.toJson(writer, value.created)
        writer.name("updated")
        nullableStringAdapter.toJson(writer, value.updated)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("creatorId")
        nullableIntAdapter.toJson(writer, value.creatorId)
        writer.name("profilePicture")
        nullableUriAdapter.toJson(writer, value.profilePicture)
        writer.name("country")
        nullableStringAdapter.toJson(writer, value.country)
        writer.name("countryFlag")
        nullableStringAdapter.toJson(writer, value.countryFlag)
        writer.name("occupation")
        nullableStringAdapter.toJson(writer, value.occupation)
        writer.name("birthInformation")
        nullableBirthInformationAdapter.toJson(writer, value.birthInformation)
        writer.name("performances")
        nullableListOfPerformanceAdapter.toJson(writer, value.performances)
        writer.name("currentPurchasedVotes")
        nullableIntAdapter.toJson(writer, value.currentPurchasedVotes)
        writer.name("chatState")
        nullableChatConnectionTypeAdapter.toJson(writer, value.chatState)
        writer.name("chatId")
        nullableIntAdapter.toJson(writer, value.chatId)
        writer.name("collectedViews")
        nullableIntAdapter.toJson(writer, value.collectedViews)
        writer.name("bonusVotes")
        nullableIntAdapter.toJson(writer, value.bonusVotes)
        writer.name("favourite")
        nullableBooleanAdapter.toJson(writer, value.favourite)
        writer.name("joinGotTalent")
        nullableBooleanAdapter.toJson(writer, value.joinGotTalent)
        writer.name("gotTalentAnswer1")
        nullableStringAdapter.toJson(writer, value.gotTalentAnswer1)
        writer.name("gotTalentAnswer2")
        nullableStringAdapter.toJson(writer, value.gotTalentAnswer2)
        writer.endObject()
    }
}
