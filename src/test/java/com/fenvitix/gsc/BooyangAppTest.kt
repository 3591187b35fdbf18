/*
 * Starts the application class under Robolectric, which builds its Koin graph. One test checks
 * that each listed type resolves from that graph. The other checks that MainActivity shows its
 * drawer, its navigation list and its nav host fragment. tearDown stops Koin after each test, so
 * the next application start can build the graph again.
 */
package com.fenvitix.gsc

import android.view.Gravity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import app.auth.FirebaseAuthService
import app.auth.LocalDataSource
import app.auth.TokenProvider
import app.auth.UploadHandler
import app.cache.CacheStore
import app.connections.ConnectionsLifecycle
import app.di.ViewIds
import app.norraren.ExoPlayerVideoHandler
import app.preference.SettingsDataSource
import app.profile.ProfileStore
import app.remote.api.ApiService
import app.remote.api.SocketApi
import app.ui.chat.ChatHelper
import com.fenvitix.gsc.data.handler.FirebaseConfigHandler
import com.fenvitix.gsc.data.handler.SocketHandler
import com.fenvitix.gsc.data.repository.Repository
import com.fenvitix.gsc.service.AppLifecycleListener
import com.fenvitix.gsc.ui.MainActivity
import com.google.firebase.auth.FirebaseAuth
import com.squareup.moshi.Moshi
import com.tinder.scarlet.Lifecycle
import okhttp3.OkHttpClient
import kotlin.reflect.KClass
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = BooyangApp::class)
class BooyangAppTest {

    /**
     * No backend runs here, so Koin is stopped directly instead of through end().
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun everySingleOfTheModuleResolves() {
        val koin = GlobalContext.get()
        // A type with no definition makes get throw, failing the test at that type; the simpleName
        // only labels a null result.
        listOf(
            TokenProvider::class, OkHttpClient::class, ChatHelper::class, SocketHandler::class, Lifecycle::class, ConnectionsLifecycle::class,
            SocketApi::class, Moshi::class, ApiService::class, FirebaseAuth::class, LocalDataSource::class,
            FirebaseAuthService::class, FirebaseConfigHandler::class, UploadHandler::class, AppLifecycleListener::class,
            ProfileStore::class, CacheStore::class, SettingsDataSource::class, Repository::class,
            ExoPlayerVideoHandler::class
        ).forEach {
            // The list's element type is a KClass of some subtype of Any, so it is cast to fit
            // get's parameter.
            @Suppress("UNCHECKED_CAST")
            assertNotNull(it.simpleName, koin.get(it as KClass<Any>))
        }
    }

    @Test
    fun launcherOpensWithTheDrawer() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val drawer = activity.findViewById<DrawerLayout>(ViewIds.drawerLayout)

        // animate = false opens the drawer at once, and the idle runs any work that was posted to
        // the main looper.
        drawer.openDrawer(Gravity.START, false)
        ShadowLooper.idleMainLooper()

        assertTrue(drawer.isDrawerOpen(Gravity.START))
        // Seven items are expected in the drawer's navigation list.
        assertEquals(7, activity.findViewById<RecyclerView>(ViewIds.navigationRecycler).adapter?.itemCount)
        assertNotNull(activity.supportFragmentManager.findFragmentById(ViewIds.nav_host_fragment_container))
    }
}
