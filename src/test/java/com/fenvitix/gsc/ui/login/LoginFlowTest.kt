/*
 * Runs the sign-in flow end to end under Robolectric. MainActivity is built first, and the
 * LoginActivity it starts for result is built from that same intent. Each test then drives
 * LoginActivity's navigation screens by view id. Social sign-in goes through FirebaseUI's
 * KickoffActivity, whose result is fed back by hand. assertClosedWith passes the login result on
 * to MainActivity to check that it stays open only on RESULT_OK.
 */
package com.fenvitix.gsc.ui.login

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import app.profile.ProfileStore
import backend.BackendServer
import backend.end
import backend.serve
import com.fenvitix.gsc.BooyangApp
import com.fenvitix.gsc.data.model.ProfileType
import com.fenvitix.gsc.ui.MainActivity
import com.fenvitix.gsc.ui.await
import com.firebase.ui.auth.KickoffActivity
import com.google.firebase.auth.AuthStandIn
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.gscworld.booyang.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowLooper

/**
 * A new user starts the app: the launcher opens sign-in, and each way of signing in ends it with RESULT_OK.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BooyangApp::class)
class LoginFlowTest {
    private lateinit var backend: BackendServer
    private lateinit var main: MainActivity
    /**
     * The intent MainActivity used to start sign-in; it is reused to deliver the result back to
     * MainActivity.
     */
    private lateinit var loginIntent: Intent
    private lateinit var login: LoginActivity

    @Before
    fun setUp() {
        backend = BackendServer(GlobalContext.get().get()).serve()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Throws if MainActivity started no activity for result on launch, since
        // nextStartedActivityForResult is then null.
        loginIntent = shadowOf(main).nextStartedActivityForResult.intent
        login = Robolectric.buildActivity(LoginActivity::class.java, loginIntent).setup().get()
    }

    @After
    fun tearDown() {
        backend.end()
    }

    private val destination get() = login.findNavController(R.id.nav_host_fragment).currentDestination?.id

    /**
     * The fragment the nav host currently shows, taken as the first child of its fragment manager.
     */
    private val screen: Fragment
        get() = login.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments[0]

    private fun <T : View> view(id: Int): T = screen.requireView().findViewById(id)

    private fun type(id: Int, text: String) = view<EditText>(id).setText(text)

    private fun click(id: Int) {
        view<View>(id).performClick()
        // Idling after the click runs what the click posted, such as navigation, before the next
        // step reads the screen.
        ShadowLooper.idleMainLooper()
    }

    /** An email account with the password secret12, signed out. */
    private fun account(email: String) {
        // Creating the account signs it in, so it is signed out again and each test begins signed
        // out.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret12")
        FirebaseAuth.getInstance().signOut()
    }

    /** Logs in on the email form with [email] and [password]. */
    private fun logIn(email: String, password: String) {
        type(R.id.email, email)
        type(R.id.password, password)
        click(R.id.logIn)
    }

    /** Fills the sign-up form for [email] with the password secret12 and accepts the terms. */
    private fun signUp(email: String) {
        // The first click is the welcome screen's sign-up button; the second is the register
        // form's button, which shares the id.
        click(R.id.signup)
        type(R.id.email, email)
        type(R.id.password, "secret12")
        type(R.id.repeatPassword, "secret12")
        click(R.id.signup)
        // No looper idle follows accepting the terms, so callers wait on the snackbar or
        // destination.
        screen.parentFragmentManager.findFragmentByTag("LoginTermsAndConditionsDialog")!!
            .requireView().findViewById<View>(R.id.dialogButton).performClick()
    }

        private fun snackbar() = login.snackbar?.view?.findViewById<TextView>(R.id.snackbar_text)?.text?.toString()

    /** Accepts the terms dialog, then signs in on FirebaseUI's screen with the device's account. */
    private fun acceptTermsAndSignIn() {
        val dialog = screen.parentFragmentManager.findFragmentByTag("LoginTermsAndConditionsDialog")!!
        dialog.requireView().findViewById<View>(R.id.dialogButton).performClick()
        var started: ShadowActivity.IntentForResult? = null
        // started is assigned inside the condition, so after the wait it holds FirebaseUI's
        // request.
        await("sign-in screen") { started = shadowOf(login).nextStartedActivityForResult; started != null }
        val kickoff = Robolectric.buildActivity(KickoffActivity::class.java, started!!.intent).setup().get()
        ShadowLooper.idleMainLooper()
        // Hands the request code and the kickoff screen's result code and intent to LoginActivity,
        // as the system would on return.
        shadowOf(login).callOnActivityResult(started!!.requestCode, shadowOf(kickoff).resultCode, shadowOf(kickoff).resultIntent)
        ShadowLooper.idleMainLooper()
    }

    /** The sign-in screen closed with [resultCode]; the launcher, told so, stays open only when signed in. */
    private fun assertClosedWith(resultCode: Int) {
        await("end of sign-in") { login.isFinishing }
        assertEquals(resultCode, shadowOf(login).resultCode)
        // Delivers the same code to MainActivity through the intent it started sign-in with.
        shadowOf(main).receiveResult(loginIntent, resultCode, null)
        // For example, RESULT_CANCELED makes MainActivity finish, while RESULT_OK keeps it open.
        assertEquals(resultCode != Activity.RESULT_OK, main.isFinishing)
    }

    @Test
    fun facebookSignInEndsWithTheProfileLoaded() {
        // Facebook does not vouch for the address: the account counts as signed in for being linked with Facebook
        AuthStandIn.addProviderAccount(FacebookAuthProvider.PROVIDER_ID, "fay@test.example", "Fay")
        // The flow starts on the welcome destination before any click.
        assertEquals(R.id.loginWelcome, destination)

        click(R.id.facebookLogin)
        acceptTermsAndSignIn()

        assertClosedWith(Activity.RESULT_OK)
        await("profile") { GlobalContext.get().get<ProfileStore>().profile != null }
        // An account linked with Facebook gets the USER profile type.
        assertEquals(ProfileType.USER, GlobalContext.get().get<ProfileStore>().profile!!.type)
    }

    @Test
    fun cancelledSignInStaysOnWelcomeAndClosingItClosesTheApp() {
        click(R.id.googleLogin)
        acceptTermsAndSignIn() // no Google account on the device: FirebaseUI's screen is left

        assertEquals(R.id.loginWelcome, destination)
        assertNull(snackbar())
        // Pressing Up on the welcome screen gives up sign-in.
        login.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertClosedWith(Activity.RESULT_CANCELED)
    }

    @Test
    fun aSignedInUserWithoutEmailGivesOneAndARefusedOneIsNotSent() {
        // An existing email account holds the address offered first, so that address is refused
        // later.
        account("taken@test.example")
        // The Facebook account has no email, which routes sign-in to the unknown-email
        // destination.
        AuthStandIn.addProviderAccount(FacebookAuthProvider.PROVIDER_ID, null, "Fay")
        click(R.id.facebookLogin)
        acceptTermsAndSignIn()
        assertEquals(R.id.loginUnknownEmail, destination)

        type(R.id.email, "taken@test.example")
        click(R.id.send)
        await("refusal") { snackbar() != null }
        assertEquals(login.getString(R.string.login_error_email_in_use), snackbar())
        // The refused address was never stored on the server.
        assertTrue(backend.emails.isEmpty())

        type(R.id.email, "fay@test.example")
        click(R.id.send)
        assertClosedWith(Activity.RESULT_OK)
        // Only the accepted address is stored, under the signed-in user's uid.
        assertEquals(mapOf(FirebaseAuth.getInstance().currentUser!!.uid to "fay@test.example"), backend.emails.toMap())
    }

    @Test
    fun signUpThenLogInOnceTheEmailIsVerified() {
        signUp("ann@test.example")
        await("email login") { destination == R.id.loginEmail }
        // Registering lands on email login with a request to verify, not in the app.
        assertEquals(login.getString(R.string.login_need_verify_email), snackbar())

        // Clearing the snackbar makes the next wait depend on a new message, not the one left from
        // sign-up.
        login.snackbar = null
        logIn("ann@test.example", "secret12")
        await("verification message") { snackbar() != null }
        assertEquals(login.getString(R.string.login_need_verify_email), snackbar())
        assertFalse(login.isFinishing)
        // signed in with Firebase, but not the app's user until the email is verified
        assertNotNull(FirebaseAuth.getInstance().currentUser)
        // ProfileStore has no current user while the email is unverified.
        assertNull(GlobalContext.get().get<ProfileStore>().currentUserLiveData.value)

        // Applies the last verification code issued for the address; the form still holds the
        // credentials, so one more logIn click completes sign-in.
        FirebaseAuth.getInstance().applyActionCode(AuthStandIn.lastCode("ann@test.example", AuthStandIn.Kind.VERIFY_EMAIL)!!)
        click(R.id.logIn)
        assertClosedWith(Activity.RESULT_OK)
    }

    @Test
    fun signUpWithAUsedEmailSaysSoAndTheFormStaysUsable() {
        account("bo@test.example")
        signUp("bo@test.example")
        await("refusal") { snackbar() != null }
        assertEquals(login.getString(R.string.login_error_email_in_use), snackbar())
        // The loading view is hidden again and the controls shown, so the form can be retried.
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(R.id.loadingView, R.id.controls).map { view<View>(it).visibility })
        assertEquals(R.id.loginRegister, destination)
    }

    @Test
    fun aWrongPasswordSaysSo() {
        account("bo@test.example")
        // On the welcome screen, R.id.login leads to the email form, whose submit button is
        // R.id.logIn.
        click(R.id.login)
        // The password differs by one character from the account's secret12.
        logIn("bo@test.example", "secret13")
        await("refusal") { snackbar() != null }
        assertEquals(login.getString(R.string.login_error_wrong_password), snackbar())
        assertFalse(login.isFinishing)
    }

    @Test
    fun forgottenPasswordMailsAResetLink() {
        account("bo@test.example")
        click(R.id.login)
        click(R.id.forgottenPass)
        assertEquals(R.id.loginResetPass, destination)

        type(R.id.email, "bo@test.example")
        click(R.id.send)
        await("email login") { destination == R.id.loginEmail }
        // After sending, the flow returns to email login and a reset code exists for the address.
        assertEquals(login.getString(R.string.login_reset_pass_sent), snackbar())
        assertNotNull(AuthStandIn.lastCode("bo@test.example", AuthStandIn.Kind.PASSWORD_RESET))
    }

    @Test
    fun signUpFormTellsWhatIsWrongBeforeTheTerms() {
        click(R.id.signup)
        // Returns each field's error after a submit, in email, password, repeat order; null means
        // the field has no error.
        fun errors(email: String, password: String, repeat: String): List<CharSequence?> {
            type(R.id.email, email)
            type(R.id.password, password)
            type(R.id.repeatPassword, repeat)
            click(R.id.signup)
            return listOf(R.id.email, R.id.password, R.id.repeatPassword).map { view<EditText>(it).error }
        }
        val s = { id: Int -> login.getString(id) }

        // With all fields empty, the email and password fields report errors and the repeat field
        // does not.
        assertEquals(listOf(s(R.string.validation_empty_email), s(R.string.validation_empty_password), null), errors("", "", ""))
        // A partial address and a short password each give a format error.
        assertEquals(listOf(s(R.string.validation_invalid_email), s(R.string.validation_password_format), null),
            errors("ann@", "short", ""))
        // Valid fields with a mismatched repeat flag only the repeat field.
        assertEquals(listOf(null, null, s(R.string.validation_no_matching_passwords)),
            errors("ann@test.example", "secret12", "secret13"))
        // None of the submits opened the terms dialog.
        assertNull(screen.parentFragmentManager.findFragmentByTag("LoginTermsAndConditionsDialog"))
    }
}
