package com.fenvitix.gsc.ui.login

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.findNavController
import app.auth.TokenProvider
import app.auth.UploadHandler
import app.di.ApiClientFactory
import app.di.HttpClientFactory
import app.di.JsonBuilderFactory
import app.preference.SettingsDataSource
import app.profile.ProfileStore
import app.remote.api.ApiService
import com.fenvitix.gsc.data.handler.FirebaseConfigHandler
import com.fenvitix.gsc.data.repository.Repository
import com.fenvitix.gsc.ui.base.BaseDialog
import com.fenvitix.gsc.ui.base.BaseFragment
import com.google.firebase.auth.FirebaseAuth
import com.gscworld.booyang.R
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @Before
    fun setUp() {
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(module {
                single { FirebaseAuth.getInstance() }
                single { TokenProvider(get()) }
                single<OkHttpClient> { HttpClientFactory(androidApplication())(this, it) as OkHttpClient }
                single { JsonBuilderFactory(this, it) }
                single<ApiService> { ApiClientFactory(this, it) as ApiService }
                single { SettingsDataSource(androidContext()) }
                single { ProfileStore(androidContext(), get(), get()) }
                single { FirebaseConfigHandler(androidContext()) }
                single { UploadHandler(androidContext() as Application, get()) }
                single { Repository(get(), get(), get(), get(), get()) }
                viewModel { LoginViewModel(androidApplication(), get()) }
            })
        }
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun startsOnWelcomeAndTellsADisabledUser() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals(R.id.loginWelcome, activity.findNavController(R.id.nav_host_fragment).currentDestination?.id)

        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("UserDisabled"))
        ShadowLooper.idleMainLooper()

        val text = activity.snackbar!!.view.findViewById<TextView>(R.id.snackbar_text).text
        assertEquals(activity.getString(R.string.login_user_disabled), text)
    }

    @Test
    fun dialogResultReachesTheTargetFragment() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val fragment = ResultFragment()
        activity.supportFragmentManager.beginTransaction().add(R.id.container, fragment).commitNow()
        val dialog = OkDialog()
        fragment.open(dialog)
        ShadowLooper.idleMainLooper()

        dialog.ok()

        assertEquals(listOf(7, Activity.RESULT_OK, "yes"), fragment.result)
    }

    class ResultFragment : BaseFragment() {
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
