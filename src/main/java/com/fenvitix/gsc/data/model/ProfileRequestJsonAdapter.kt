/*
 * Converts ProfileRequest to and from a JSON object with ten keys. Only type is required and must
 * not be null; the other nine may be missing or null. toJson always names all ten keys in a fixed
 * order. fromJson accepts them in any order into local variables and calls the constructor once. A
 * single nullable String adapter serves description, profilePicture, country, occupation and both
 * gotTalentAnswer fields, so any change to string handling affects all six.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProfileRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProfileRequest>() {

    /**
     * The positions here are the branch numbers in fromJson: "type" is 0 and "gotTalentAnswer2" is
     * 9. Adding or moving a name requires renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "type", "currentName", "description", "profilePicture",
        "country", "occupation", "birthInformation", "joinGotTalent", "gotTalentAnswer1",
        "gotTalentAnswer2")

    private val profileTypeAdapter: JsonAdapter<ProfileType> = moshi.adapter(ProfileType::class.java,
        emptySet(), "type")
    private val nullableCurrentNameAdapter: JsonAdapter<CurrentName?> = moshi.adapter(CurrentName::class.java,
        emptySet(), "currentName")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "description")
    private val nullableBirthInformationAdapter: JsonAdapter<BirthInformation?> = moshi.adapter(
        BirthInformation::class.java, emptySet(), "birthInformation")
    /**
     * javaObjectType requests the boxed Boolean so the adapter can hold null; Boolean::class.java
     * would resolve to the primitive boolean.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "joinGotTalent")

    override fun toJson(writer: JsonWriter, value: ProfileRequest?) {
        // A null request throws instead of being written as JSON null; wrap the adapter with
        // nullSafe() to permit it.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        profileTypeAdapter.toJson(writer, value.type)
        writer.name("currentName")
        nullableCurrentNameAdapter.toJson(writer, value.currentName)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("profilePicture")
        nullableStringAdapter.toJson(writer, value.profilePicture)
        writer.name("country")
        nullableStringAdapter.toJson(writer, value.country)
        writer.name("occupation")
        nullableStringAdapter.toJson(writer, value.occupation)
        writer.name("birthInformation")
        nullableBirthInformationAdapter.toJson(writer, value.birthInformation)
        writer.name("joinGotTalent")
        // Null optional values are passed to the writer as null; whether the key is then emitted
        // or dropped depends on the writer's serializeNulls setting.
        nullableBooleanAdapter.toJson(writer, value.joinGotTalent)
        writer.name("gotTalentAnswer1")
        nullableStringAdapter.toJson(writer, value.gotTalentAnswer1)
        writer.name("gotTalentAnswer2")
        nullableStringAdapter.toJson(writer, value.gotTalentAnswer2)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ProfileRequest)"
    }

    override fun fromJson(reader: JsonReader): ProfileRequest {
        reader.beginObject()
        var type: ProfileType? = null
        var currentName: CurrentName? = null
        var description: String? = null
        var profilePicture: String? = null
        var country: String? = null
        var occupation: String? = null
        var birthInformation: BirthInformation? = null
        var joinGotTalent: Boolean? = null
        var gotTalentAnswer1: String? = null
        var gotTalentAnswer2: String? = null
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped along with their values. Repeated keys
            // overwrite, so "country":"A" followed by "country":null ends with country null.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null type fails immediately with the reader's path. An absent
                    // type is reported only after the object closes.
                    type = profileTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                        "type", reader)
                }
                // The nullable fields accept a JSON null or an absent key alike, and both leave
                // the field null.
                1 -> currentName = nullableCurrentNameAdapter.fromJson(reader)
                2 -> description = nullableStringAdapter.fromJson(reader)
                3 -> profilePicture = nullableStringAdapter.fromJson(reader)
                4 -> country = nullableStringAdapter.fromJson(reader)
                5 -> occupation = nullableStringAdapter.fromJson(reader)
                6 -> birthInformation = nullableBirthInformationAdapter.fromJson(reader)
                7 -> joinGotTalent = nullableBooleanAdapter.fromJson(reader)
                8 -> gotTalentAnswer1 = nullableStringAdapter.fromJson(reader)
                9 -> gotTalentAnswer2 = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // type is the only field validated here; every other field passes through as read,
        // including null.
        return ProfileRequest(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            currentName = currentName,
            description = description,
            profilePicture = profilePicture,
            country = country,
            occupation = occupation,
            birthInformation = birthInformation,
            joinGotTalent = joinGotTalent,
            gotTalentAnswer1 = gotTalentAnswer1,
            gotTalentAnswer2 = gotTalentAnswer2
        )
    }
}
