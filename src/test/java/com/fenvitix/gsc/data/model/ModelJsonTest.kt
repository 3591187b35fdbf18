/*
 * Checks that the Moshi instance made by MoshiFactory turns the server's JSON into the data model
 * and back. The Koin application that resolves it is built locally, so no global Koin is started
 * here. One test parses a full performance detail, checks it field by field, then writes it out
 * and parses it again. The others cover absent fields and LocalDate values, Moshi's messages for
 * missing or null required fields, the mapping of server strings to ErrorType, and request types
 * that are empty objects. The shared detailJson is also the text that requiredFieldsAreEnforced
 * edits by string replacement.
 */
package com.fenvitix.gsc.data.model

import android.net.Uri
import app.di.MoshiFactory
import com.fenvitix.gsc.data.api.error.ErrorMessage
import com.fenvitix.gsc.data.api.error.ErrorType
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.LocalDate

@RunWith(RobolectricTestRunner::class)
class ModelJsonTest {
    /**
     * MoshiFactory gets the definition's scope and its parameters, and the Moshi is resolved from
     * this private Koin application, not from the global context.
     */
    private val moshi: Moshi = koinApplication { modules(module { single { MoshiFactory(this, it) } }) }.koin.get()

    /**
     * Carries nulls for several optional fields and an extra key the model lacks, so parsing must
     * skip unknown names. The substrings that requiredFieldsAreEnforced replaces must stay exactly
     * as written here.
     */
    private val detailJson = """
        {"category":"VARIETY","competition":{"id":3,"title":"Spring","state":"ONGOING"},
         "competitor":{"uid":"u1","name":"Ann","profileImageUrl":"https://img.test/a.png"},
         "created":"2020-05-01T10:00:00Z","id":7,"language":"GERMAN",
         "score":{"votes":4,"views":10,"comments":2,"ranking":1,"points":40},"state":"PUBLISHED",
         "tags":["sing","live"],"title":"Aria","type":null,
         "videos":[{"url":"https://cdn.test/v.mp4","previewImageUrl":null,"isNew":true}],
         "voteRestriction":{"lastVote":"2020-05-02T08:30:00Z","nextAllowedVote":null},
         "commentingDisabled":null,"userPerformances":[],"favourite":true,"unknown":{"x":1}}
    """.trimIndent()

    @Test
    fun performanceDetailRoundTrip() {
        val adapter = moshi.adapter(PerformanceDetail::class.java)
        val detail = adapter.fromJson(detailJson)!!

        assertEquals(Category.VARIETY, detail.category)
        assertEquals(CompetitionState.ONGOING, detail.competition?.state)
        assertEquals(Uri.parse("https://img.test/a.png"), detail.competitor.profileImageUrl)
        // The ISO-8601 instant with a Z suffix is read as UTC into a java.util.Date and compared
        // by its epoch milliseconds.
        assertEquals(1588327200000L, detail.created.time)
        assertEquals(Language.GERMAN, detail.language)
        assertEquals(40, detail.score?.points)
        assertEquals(listOf("sing", "live"), detail.tags)
        assertEquals(Uri.parse("https://cdn.test/v.mp4"), detail.videos.single().url)
        assertNull(detail.videos.single().previewImageUrl)
        assertEquals(1588408200000L, detail.voteRestriction?.lastVote?.time)
        assertNull(detail.commentingDisabled)
        assertEquals(true, detail.favourite)

        // The value written out and read back must equal the parsed one, so this comparison
        // depends on the model types' equals.
        assertEquals(detail, adapter.fromJson(adapter.toJson(detail)))
    }

    @Test
    fun defaultsAndLocalDates() {
        val profile = moshi.adapter(ProfileResponse::class.java).fromJson(
            """{"id":1,"type":"COMPETITOR","birthInformation":{"dateOfBirth":"2001-02-03"}}""")!!
        assertEquals(ProfileType.COMPETITOR, profile.type)
        // Parsing succeeds though most of ProfileResponse's fields are absent from this JSON, and
        // the date-only string becomes a threeten LocalDate.
        assertEquals(BirthInformation(LocalDate.of(2001, 2, 3)), profile.birthInformation)

        val socket = moshi.adapter(MessageSocket::class.java)
            .fromJson("""{"chatId":5,"receiverUid":"r","date":null,"text":"hi"}""")!!
        // An explicit null date is accepted for MessageSocket, and the constructor with named
        // arguments gives an equal value.
        assertEquals(MessageSocket(chatId = 5, receiverUid = "r", date = null, text = "hi"), socket)
    }

    @Test
    fun requiredFieldsAreEnforced() {
        val adapter = moshi.adapter(PerformanceDetail::class.java)
        // replace removes every match, but only the performance's own title pair has the text
        // Aria, so the competition's title survives and title is the only missing field.
        val missingTitle = detailJson.replace("\"title\":\"Aria\",", "")
        // The original competitor object moves under an unknown key x and competitor becomes null,
        // so the JSON stays valid and the null is its only fault.
        val nullCompetitor = detailJson.replace("\"competitor\":{", "\"competitor\":null,\"x\":{")

        assertDataError("Required value 'title' missing") { adapter.fromJson(missingTitle) }
        assertDataError("Non-null value 'competitor' was null") { adapter.fromJson(nullCompetitor) }
        // The Kotlin property is comment but its JSON name is value, and Moshi's message names
        // both.
        assertDataError("Non-null value 'comment' (JSON name 'value') was null") {
            moshi.adapter(CommentRequest::class.java).fromJson("""{"value":null,"voter":{"uid":"u","name":"n"}}""")
        }
    }

    @Test
    fun errorMessageMapsServerStringToErrorType() {
        val adapter = moshi.adapter(ErrorMessage::class.java)

        assertEquals(ErrorMessage(403, ErrorType.DISABLED_USER), adapter.fromJson("""{"code":403,"message":"DISABLED_USER"}"""))
        // A message string with no matching ErrorType gives UNKNOWN instead of failing the parse.
        assertEquals(ErrorType.UNKNOWN, adapter.fromJson("""{"code":500,"message":"something else"}""")?.type)
        // Writing puts the type's name back as the message string.
        assertEquals("""{"code":402,"message":"NOT_ENOUGH_PLUS_VOTES"}""", adapter.toJson(ErrorMessage(402, ErrorType.NOT_ENOUGH_PLUS_VOTES)))
    }

    @Test
    fun emptyRequestsAreEmptyObjects() {
        assertEquals("{}", moshi.adapter(VoteRequest::class.java).toJson(VoteRequest()))
        // Unknown keys are skipped for the empty ViewRequest, and it still parses.
        assertTrue(moshi.adapter(ViewRequest::class.java).fromJson("""{"any":1}""") is ViewRequest)
    }

    /**
     * Passes only on a JsonDataException whose message starts with the given text. Any other
     * exception propagates, and if no exception is thrown the AssertionError from fail is not
     * caught.
     */
    private fun assertDataError(message: String, block: () -> Unit) {
        try {
            block()
            fail("expected JsonDataException")
        } catch (e: JsonDataException) {
            assertTrue(e.message, e.message!!.startsWith(message))
        }
    }
}
