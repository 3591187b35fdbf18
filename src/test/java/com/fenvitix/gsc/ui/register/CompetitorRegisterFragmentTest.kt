/*
 * Drives the competitor registration screen under Robolectric. The screen is reached by a
 * signed-in user with a verified email who selects chat in the bottom navigation. Each test starts
 * the backend server, creates and verifies an account through FirebaseAuth, launches MainActivity
 * and waits until the nav host shows competitorRegister. The helpers act on the fragment currently
 * in the nav host, and they idle the main looper after each action so that posted work runs before
 * the next assertion. One test fills every field, crops a photo and checks the profile the backend
 * stores; the other submits early to check which error shows at each step.
 */
package com.fenvitix.gsc.ui.register

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import app.di.ViewIds
import backend.BackendServer
import backend.end
import backend.serve
import com.fenvitix.gsc.BooyangApp
import com.fenvitix.gsc.data.model.ProfileType
import com.fenvitix.gsc.ui.MainActivity
import com.fenvitix.gsc.ui.await
import com.fenvitix.gsc.ui.widget.SelectableSpinner
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.AuthStandIn
import com.google.firebase.auth.FirebaseAuth
import com.gscworld.booyang.R
import com.theartofdev.edmodo.cropper.CropImageActivity
import java.io.File
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowDatePickerDialog
import org.robolectric.shadows.ShadowLooper
import org.threeten.bp.LocalDate

/**
 * A signed-in voter who opens chat is sent to registration as a competitor.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BooyangApp::class)
class CompetitorRegisterFragmentTest {
    private lateinit var backend: BackendServer
    private lateinit var main: MainActivity
    /**
     * Uid of the account created in setUp, used as the key into the backend's profiles.
     */
    private lateinit var uid: String

    @Before
    fun setUp() {
        // The server takes its dependency from Koin's global context, and it is started before the
        // account and the activity exist.
        backend = BackendServer(GlobalContext.get().get()).serve()
        val auth = FirebaseAuth.getInstance()
        auth.createUserWithEmailAndPassword("cid@test.example", "secret12")
        auth.currentUser!!.sendEmailVerification()
        // Applies the last verification code issued for the address, which marks the account
        // verified before MainActivity starts.
        auth.applyActionCode(AuthStandIn.lastCode("cid@test.example", AuthStandIn.Kind.VERIFY_EMAIL)!!)
        uid = auth.currentUser!!.uid
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.chat
        // await polls until the condition holds; switching to chat is what routes this user to
        // registration.
        await("registration") { destination == R.id.competitorRegister }
    }

    private val destination get() = main.findNavController(ViewIds.nav_host_fragment_container).currentDestination?.id

    @After
    fun tearDown() {
        backend.end()
    }

    /**
     * The nav host's first child fragment is the screen currently shown; the !! fails the test if
     * there is no nav host fragment.
     */
    private val screen: Fragment
        get() = main.supportFragmentManager.findFragmentById(ViewIds.nav_host_fragment_container)!!.childFragmentManager.fragments[0]

    /**
     * The cast to T is unchecked, so asking for the wrong view type fails only where the result is
     * used.
     */
    private fun <T : View> view(id: Int): T = screen.requireView().findViewById(id)

    private fun click(id: Int) {
        view<View>(id).performClick()
        // Runs what the click posted, such as a dialog or a navigation, so the caller sees its
        // effect.
        ShadowLooper.idleMainLooper()
    }

    private fun fill(vararg fields: Pair<Int, String>) = fields.forEach { (id, text) -> view<EditText>(id).setText(text) }

    /**
     * month is zero-based as in DatePickerDialog, so (2000, 4, 15) picks 15 May 2000; the dialog
     * is returned so callers can inspect its limits.
     */
    private fun chooseBirthDate(year: Int, month: Int, day: Int): DatePickerDialog {
        click(R.id.registerInputDateOfBirth)
        val dialog = ShadowDatePickerDialog.getLatestDialog() as DatePickerDialog
        dialog.updateDate(year, month, day)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        return dialog
    }

    private fun chooseCountry(code: String) {
        click(R.id.registerInputCountry)
        val spinner = view<SelectableSpinner>(R.id.registerInputCountrySpinner)
        // Entries are matched by the country's display name in the default locale; first throws if
        // no entry matches.
        spinner.setSelection((0 until spinner.adapter.count).first { spinner.adapter.getItem(it).toString() == java.util.Locale("", code).displayCountry })
        ShadowLooper.idleMainLooper()
    }

    /** The crop screen gets a 300x200 picture from the gallery and hands back its square. */
    private fun choosePhoto() {
        click(R.id.registerChangePhoto)
        // The change-photo click starts the crop activity for a result, and its intent is replayed
        // into a real CropImageActivity.
        val cropRequest = shadowOf(main).nextStartedActivityForResult
        val crop = Robolectric.buildActivity(CropImageActivity::class.java, cropRequest.intent).setup().get()
        // The crop activity in turn asks for content, which is answered with a generated picture.
        val pick = shadowOf(crop).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val picture = File(main.cacheDir, "gallery.png")
        picture.outputStream().use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Feeds the picture to the crop activity as the gallery's result, which sets the crop
        // activity's own result.
        shadowOf(crop).callOnActivityResult(pick.requestCode, android.app.Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // Hands the crop result back to MainActivity under the original request code.
        shadowOf(main).callOnActivityResult(cropRequest.requestCode, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun registersAsACompetitorWithACroppedPhoto() {
        fill(R.id.registerInputUsername to "cid", R.id.registerInputName to "Cid", R.id.registerInputSurname to "Moss",
            R.id.registerInputJob to "Juggler")
        val dialog = chooseBirthDate(2000, 4, 15)
        // no birth date less than 13 years back can be picked
        val latest = Calendar.getInstance().apply { add(Calendar.YEAR, -13) }
        assertTrue(dialog.datePicker.maxDate <= latest.timeInMillis)
        // maxDate may fall up to 24 * 3,600,000 = 86,400,000 ms before the 13-year mark, so a
        // limit set to the start of that day passes.
        assertTrue(dialog.datePicker.maxDate > latest.timeInMillis - 24 * 3600_000L)
        chooseCountry("SK")
        choosePhoto()

        click(R.id.registerButton)
        // Registration is done once the backend holds this uid's profile as COMPETITOR.
        await("competitor") { backend.profiles[uid]?.type == ProfileType.COMPETITOR }

        val profile = backend.profiles[uid]!!
        assertEquals(listOf("Cid", "Moss", "cid"), profile.currentName!!.run { listOf(firstName, lastName, nick) })
        // The picker's month 4 arrives as May in the stored birth date.
        assertEquals(listOf("SK", "Juggler", LocalDate.of(2000, 5, 15)), listOf(profile.country, profile.occupation, profile.birthInformation!!.dateOfBirth))
        // single() also asserts that exactly one image was uploaded, stored under the profile
        // picture's URI.
        assertEquals(backend.images.keys.single(), profile.profilePicture.toString())
        // The stored upload names a file beginning with "cropped", so the cropped output was sent.
        assertTrue(backend.images.values.single().contains("filename=\"cropped"))
        // back in the chat, which takes the reloaded competitor's profile
        await("back in chat") { destination == R.id.chat }
        ShadowLooper.idleMainLooper()
        // Idling once more and checking again shows that nothing navigates away from chat
        // afterwards.
        assertEquals(R.id.chat, destination)
    }

    @Test
    fun tellsTheFirstMissingFieldAndAPhotoIsNeeded() {
        click(R.id.registerButton)
        // An empty form flags only the first missing field, the nickname.
        assertEquals(main.getString(R.string.validation_empty_nickname), view<EditText>(R.id.registerInputUsername).error)
        assertNull(view<EditText>(R.id.registerInputName).error)

        fill(R.id.registerInputUsername to "cid", R.id.registerInputName to "Cid", R.id.registerInputSurname to "Moss",
            R.id.registerInputJob to "Juggler")
        chooseBirthDate(2000, 4, 15)
        click(R.id.registerButton)
        // With the text fields and the birth date filled, the next missing field reported is the
        // country.
        assertEquals(main.getString(R.string.validation_not_selected_country), view<EditText>(R.id.registerInputCountry).error)

        chooseCountry("SK")
        click(R.id.gotTalentCheckboxLayout)
        // Ticking the talent option reveals the question layout, and a bio becomes required.
        assertEquals(View.VISIBLE, view<View>(R.id.registerQuestion1Layout).visibility)
        click(R.id.registerButton)
        assertEquals(main.getString(R.string.validation_bio), view<EditText>(R.id.registerInputBio).error)

        fill(R.id.registerInputBio to "I juggle", R.id.registerQuestion1 to "Juggling", R.id.registerQuestion2 to "Fire")
        click(R.id.registerButton)
        val snackbar = main.snackbar!!.view.findViewById<TextView>(R.id.snackbar_text).text.toString()
        // Once every field is valid, the missing photo is reported in a snackbar instead of on a
        // field.
        assertEquals(main.getString(R.string.validation_photo_not_selected), snackbar)
        // A missing profile counts as USER, so this passes as long as no competitor profile was
        // stored.
        assertEquals(ProfileType.USER, backend.profiles[uid]?.type ?: ProfileType.USER)
    }
}
