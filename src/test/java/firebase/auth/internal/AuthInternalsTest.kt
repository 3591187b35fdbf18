/*
 * Checks parcel round trips, JSON metadata parsing and token claim parsing for the auth classes in
 * app.auth.internal and this package, with Robolectric supplying working Parcel and Base64.
 * roundTrip writes a value to a new Parcel, rewinds it and reads it back through the given
 * creator, recycling the parcel even when reading throws. jwt builds a three-part token from a
 * payload JSON so that claim parsing has a payload to read.
 */
package firebase.auth.internal

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.util.Base64
import org.robolectric.RuntimeEnvironment
import app.auth.internal.PhoneAuthCredential
import app.auth.internal.PhoneAuthProvider
import app.auth.internal.TwitterCredential
import app.auth.tasks.AuthTaskExecutor
import f.h.a.d.j.h.c2
import f.h.a.d.j.h.x1
import f.h.a.d.j.h.z1
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The user, credential, metadata and token rules of the bundled Firebase Auth internals. */
@RunWith(RobolectricTestRunner::class)
class AuthInternalsTest {

    private fun <T> roundTrip(value: Parcelable, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        try {
            value.writeToParcel(parcel, 0)
            // Writing leaves the position at the end; reading must start again from the first
            // byte.
            parcel.setDataPosition(0)
            return creator.createFromParcel(parcel)
        } finally {
            // Returns the parcel to the pool whether or not reading succeeded.
            parcel.recycle()
        }
    }

    @Test
    fun signedInUserSurvivesAParcel() {
        // The app named "parcel-app"; the same instance is expected back from the read user.
        val app = f.h.c.c.a(RuntimeEnvironment.getApplication(), "parcel-app")
        val account = x1().apply {
            localId = "u1"; email = "ann@example.com"; emailVerified = true; displayName = "Ann"
            photoUrl = "https://example.com/ann.png"; o = 2000L; n = 1000L; p = true
            k.f = listOf(c2().apply { providerId = "google.com"; federatedId = "g-1"; email = "ann@example.com" })
            r = listOf(f.h.c.h.y("mf-1", "work phone", 7L, "+15550100"))
        }
        val user = AuthTaskExecutor.buildUserResponse(app, account)
        // The payload names google.com as sign-in provider and tenant t-1, which are read back
        // after the parcel.
        val token = jwt("""{"sub":"u1","firebase":{"sign_in_provider":"google.com","tenant":"t-1"}}""")
        user.a(z1("refresh", token, 3600L))

        // The user is read back through DefaultFirebaseUser.CREATOR.
        val read = roundTrip(user, DefaultFirebaseUser.CREATOR)

        assertEquals("u1", read.userInfo.f)
        // Provider data lists a "firebase" entry ahead of the one linked provider, while
        // providerIds holds only the linked one.
        assertEquals(listOf("firebase", "google.com"), read.providerData.map { it.U() })
        assertEquals(listOf("google.com"), read.providerIds)
        assertEquals(2000L, read.metadata.lastSignInTimestamp)
        assertEquals(1000L, read.metadata.creationTimestamp)
        assertTrue(read.isNewUser)
        assertTrue(read.o())
        assertFalse(read.c0())
        assertEquals("t-1", read.d0())
        assertEquals(Uri.parse("https://example.com/ann.png"), read.b0())
        // The same token string comes back after the parcel.
        assertEquals(token, read.f0())
        assertSame(app, read.e0())
        assertEquals("+15550100", read.enrolledFactors.phoneFactors.single().phoneNumber)
    }

    @Test
    fun credentialsSurviveAParcelAsTheirOwnClass() {
        // Each credential is read back through its own CREATOR and keeps its values.
        val phone = roundTrip(PhoneAuthCredential("verification", "123456", false, null, false, null), PhoneAuthCredential.CREATOR)
        assertEquals("verification", phone.verificationId)
        assertEquals("123456", phone.smsCode)
        assertEquals("phone", phone.b0())

        val twitter = roundTrip(TwitterCredential("token", "secret"), TwitterCredential.CREATOR)
        assertEquals("token", twitter.userId)
        assertEquals("secret", twitter.secret)

        // Typed Any so that the check below tests the class actually read.
        val resend: Any = roundTrip(PhoneAuthProvider.PhoneAuthParcel(), PhoneAuthProvider.PhoneAuthParcel.CREATOR)
        assertTrue(resend is PhoneAuthProvider.PhoneAuthParcel)
    }

    @Test
    fun metadataFromJson() {
        // Both timestamps present give metadata with those values.
        val metadata = UserMetadata.fromJson(JSONObject("""{"lastSignInTimestamp":20,"creationTimestamp":10}"""))
        assertEquals(20L, metadata.lastSignInTimestamp)
        assertEquals(10L, metadata.creationTimestamp)
        // A JSON without creationTimestamp gives no metadata, as does null.
        assertNull(UserMetadata.fromJson(JSONObject("""{"lastSignInTimestamp":20}""")))
        assertNull(UserMetadata.fromJson(null))
    }

    @Test
    fun tokenClaims() {
        val token = jwt("""{"sub":"u1","admin":true,"firebase":{"sign_in_provider":"password"}}""")
        // The parsed result keeps the raw token and the payload's claims.
        val result = GetTokenResultFactory.parseClaims(token)
        assertEquals(token, result.a)
        assertEquals(true, result.b["admin"])
        assertEquals("password", result.a())

        // A string that is not a three-part token yields no claims and no sign-in provider.
        val broken = GetTokenResultFactory.parseClaims("not-a-token")
        assertTrue(broken.b.isEmpty())
        assertNull(broken.a())
    }

    companion object {
        fun jwt(payload: String): String {
            // URL-safe characters with no padding and no line breaks, as token parts need; a
            // wrapped part would carry newlines into the dot-separated token.
            val flags = Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
            fun part(text: String) = Base64.encodeToString(text.toByteArray(), flags)
            // The header and signature parts are fixed text; only the payload varies.
            return part("""{"alg":"RS256"}""") + "." + part(payload) + "." + part("signature")
        }
    }
}
