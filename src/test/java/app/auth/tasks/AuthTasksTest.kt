/*
 * Runs under Robolectric against an app instance made for the tests. The auth service is replaced
 * by a reflective proxy that records each method name and answers with a fixed account and token.
 * One test checks request fields and that empty inputs are refused. Two tests run an operation
 * through AuthTaskExecutor and drain the main looper before asserting. The last test checks, code
 * by code, which failure statuses leave no current user.
 */
package app.auth.tasks

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import app.auth.internal.AccountSwitchCallback
import app.auth.internal.AuthErrorCallback
import com.google.android.gms.common.api.Status
import com.google.firebase.FirebaseException
import f.h.a.d.j.h.x1
import f.h.a.d.j.h.z1
import f.h.c.h.FirebaseAuth
import firebase.auth.internal.AuthInternalsTest
import firebase.auth.internal.DefaultFirebaseUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/**
 * The bundled auth operations: their requests and checks, their run on the auth service through the API client
 * into the auth instance, and the sign-out decision of the auth callbacks on a failure.
 */
@RunWith(RobolectricTestRunner::class)
class AuthTasksTest {
    /**
     * JUnit makes one test class instance per test method, so this runs for each test.
     */
    private val app = f.h.c.c.a(RuntimeEnvironment.getApplication(), "tasks-app")
    /**
     * The JWT carries sub u1, and every fake answer returns this same token, whatever account it
     * holds.
     */
    private val token = z1("refresh", AuthInternalsTest.jwt("""{"sub":"u1"}"""), 3600L)

    private fun account(uid: String) = x1().apply { localId = uid; email = "$uid@example.com" }

    /** An auth service that answers every call with the given account, and records the calls. */
    private fun service(answer: x1, calls: MutableList<String>): AuthService =
        Proxy.newProxyInstance(AuthService::class.java.classLoader, arrayOf(AuthService::class.java)) { _, method, args ->
            calls += method.name
            (args.last() as AuthStateHolder).onAccountInfo(token, answer)
            // The last argument of every call must be an AuthStateHolder, or the cast throws.
            null
        } as AuthService

    private fun signedIn(auth: FirebaseAuth, uid: String): DefaultFirebaseUser {
        // Builds a user from account(uid) and hands it to auth with the shared token and true; the
        // returned object is used for identity checks.
        val user = AuthTaskExecutor.buildUserResponse(app, account(uid))
        auth.a(user, token, true)
        return user
    }

    @Test
    fun requestsAreBuiltFromTheirInputsAndChecked() {
        val create = CreateUserEmailTask("ann@example.com", "secret", "tenant")
        assertEquals("ann@example.com", create.request.f)
        assertEquals("secret", create.request.g)
        assertEquals("tenant", create.request.tenantId)
        // Without fallbackRetry the call has exactly one feature; after setting it, features is
        // null.
        assertSame(f.h.a.d.j.h.s1.b, create.buildCall().features.single())
        create.fallbackRetry = true
        assertNull(create.buildCall().features)

        // Each constructor given one empty required input must throw IllegalArgumentException.
        for (refused in listOf({ CreateUserEmailTask("", "secret", null) }, { CreateUserEmailTask("ann@example.com", "", null) },
                { ReauthEmailPasswordDataTask("", "secret", null) }, { UpdateEmailTask("") }, { UpdatePasswordTask("") },
                { CheckActionCodeTask("", null) })) {
            try {
                refused()
                // The AssertionError from fail is not caught below, so it ends the test.
                fail("empty input accepted")
            } catch (expected: IllegalArgumentException) {
            }
        }
    }

    @Test
    fun createdUserBecomesTheCurrentUser() {
        val calls = mutableListOf<String>()
        val auth = FirebaseAuth(app)
        val client = AuthTaskExecutor(app.context, AuthConfig(service(account("u2"), calls)))
        val heard = mutableListOf<String?>()
        // Records the uid of the current user, or null, each time this lambda is called.
        auth.d.add(FirebaseAuth.a { heard += (it.currentUser as DefaultFirebaseUser?)?.userInfo?.f })

        val operation = CreateUserEmailTask("u2@example.com", "secret", null)
        operation.a(app)
        operation.a(AuthErrorCallback(auth) as Any)
        val task = client.continueWithFallback(client.runOperation(operation), operation)
        // Nothing is asserted until the main looper has run its queued work.
        shadowOf(Looper.getMainLooper()).idle()

        // Exactly one service call was made, under this method name.
        assertEquals(listOf("createUserWithEmailAndPassword"), calls)
        assertEquals("u2", (task.b().user as DefaultFirebaseUser).userInfo.f)
        assertEquals("u2", (auth.currentUser as DefaultFirebaseUser).userInfo.f)
        // The lambda ran exactly once, and then saw u2.
        assertEquals(listOf<String?>("u2"), heard)
    }

    @Test
    fun reauthenticationAsAnotherAccountFails() {
        val auth = FirebaseAuth(app)
        val current = signedIn(auth, "u1")
        // The service answers with u3 while u1 is current.
        val client = AuthTaskExecutor(app.context, AuthConfig(service(account("u3"), mutableListOf())))

        val operation = ReauthEmailPasswordDataTask("u3@example.com", "secret", null)
        operation.a(app)
        operation.a(current)
        operation.a(AuthErrorCallback(auth) as Any)
        val task = client.continueWithFallback(client.runOperation(operation), operation)
        shadowOf(Looper.getMainLooper()).idle()

        // The task fails with a FirebaseException whose message holds 17024, and the same u1
        // object stays current.
        assertTrue(task.a() is FirebaseException)
        assertTrue(task.a().message!!.contains("17024"))
        assertSame(current, auth.currentUser)
    }

    @Test
    fun signOutOnlyOnInvalidUserCodes() {
        // For each of these codes, both callbacks leave no current user; a fresh FirebaseAuth for
        // each callback keeps the two checks apart.
        for (code in listOf(17011, 17021, 17005)) {
            val auth = FirebaseAuth(app)
            signedIn(auth, "u1")
            AuthErrorCallback(auth).a(Status(code))
            assertNull("code $code", auth.currentUser)

            val other = FirebaseAuth(app)
            val user = signedIn(other, "u1")
            AccountSwitchCallback(other, user).a(Status(code))
            assertNull("code $code", other.currentUser)
        }
        // For these codes the same user stays current after both callbacks.
        for (code in listOf(17020, 17024, 17499)) {
            val auth = FirebaseAuth(app)
            val user = signedIn(auth, "u1")
            AuthErrorCallback(auth).a(Status(code))
            AccountSwitchCallback(auth, user).a(Status(code))
            assertSame("code $code", user, auth.currentUser)
        }

        // A user that the server no longer knows is signed out only while it is still the current one.
        val auth = FirebaseAuth(app)
        val first = signedIn(auth, "u1")
        val second = signedIn(auth, "u4")
        // u4 was handed to auth after u1, so the callback built for u1 changes nothing.
        AccountSwitchCallback(auth, first).a()
        assertSame(second, auth.currentUser)
        AccountSwitchCallback(auth, second).a()
        assertNull(auth.currentUser)
    }
}
