/*
 * Checks two behaviours of LoginActivity and its base classes under Robolectric. First, the
 * activity opens on the welcome destination and shows a snackbar when a UserDisabled local
 * broadcast arrives. Second, a BaseDialog opened with showDialogForResult hands its request code,
 * result code and data back to the opening fragment's onDialogResult. The nested ResultFragment
 * and OkDialog implement only what their base classes require, both on one shared layout.
 */
package com.fenvitix.gsc.ui.login

import org.robolectric.annotation.Config
import com.fenvitix.gsc.BooyangApp
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.findNavController
import com.fenvitix.gsc.ui.base.BaseDialog
import com.fenvitix.gsc.ui.base.BaseFragment
import com.gscworld.booyang.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = BooyangApp::class)
class LoginActivityTest {

    /**
     * Koin's global context is stopped after every test so that none carries over into the next.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun startsOnWelcomeAndTellsADisabledUser() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals(R.id.loginWelcome, activity.findNavController(R.id.nav_host_fragment).currentDestination?.id)

        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("UserDisabled"))
        // LocalBroadcastManager delivers through the main looper, so it is idled before the
        // snackbar is read.
        ShadowLooper.idleMainLooper()

        val text = activity.snackbar!!.view.findViewById<TextView>(R.id.snackbar_text).text
        assertEquals(activity.getString(R.string.login_user_disabled), text)
    }

    @Test
    fun dialogResultReachesTheTargetFragment() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val fragment = ResultFragment()
        // commitNow attaches the fragment synchronously, so it can open a dialog right away.
        activity.supportFragmentManager.beginTransaction().add(R.id.container, fragment).commitNow()
        val dialog = OkDialog()
        fragment.open(dialog)
        // Runs the pending dialog transaction so the dialog is showing before it is dismissed.
        ShadowLooper.idleMainLooper()

        dialog.ok()

        // Expected order: request code 7 from open, RESULT_OK, then the bundle's answer.
        assertEquals(listOf(7, Activity.RESULT_OK, "yes"), fragment.result)
    }

    class ResultFragment : BaseFragment() {
        /**
         * Stays null until onDialogResult runs.
         */
        var result: List<Any?>? = null
        override fun getLayoutResId() = R.layout.dialog_base
        override fun modifyViews(view: View) {}
        override fun initialize() {}
        override fun createObservers() {}
        fun open(dialog: BaseDialog) = showDialogForResult(dialog, 7)
        override fun onDialogResult(requestCode: Int, resultCode: Int, data: Bundle?) {
            result = listOf(requestCode, resultCode, data?.getString("answer"))
        }
    }

    class OkDialog : BaseDialog() {
        override val layoutResId = R.layout.dialog_base
        override fun modifyView(view: View) {}
        fun ok() = dismiss(Activity.RESULT_OK, Bundle().apply { putString("answer", "yes") })
    }
}
