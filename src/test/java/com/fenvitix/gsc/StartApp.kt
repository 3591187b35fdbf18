package com.fenvitix.gsc

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.fenvitix.gsc.ui.MainActivity
import com.gscworld.booyang.R
import com.fenvitix.gsc.ui.login.LoginActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * The start command (README): runs the app the way a phone would, against the backend stand-in, prints the texts
 * the screen shows (sign-in's welcome for a new user) and saves a screenshot to target/start-screen.png. Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BooyangApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        // Started and pointed at by hand, since end() would also sign out and stop Koin; the
        // finally block does the cleanup that applies here.
        val backend = BackendServer(GlobalContext.get().get()).start()
        System.setProperty("booyang.server", backend.url)
        try {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            ShadowLooper.idleMainLooper()
            // a new user: the launcher starts sign-in for a result, as a phone would show it
            val activity = shadowOf(main).nextStartedActivityForResult?.intent
                ?.let { Robolectric.buildActivity(LoginActivity::class.java, it).setup().get() } ?: main
            ShadowLooper.idleMainLooper()
            val root = activity.window.decorView
            // The launcher's feed has loaded its first page when its list, its no-data text or its error shows
            val deadline = if (activity === main) System.currentTimeMillis() + 10_000L else 0L
            do {
                ShadowLooper.idleMainLooper()
                val loaded = listOf(R.id.recyclerView, R.id.noDataTextView, R.id.errorView).any {
                    // A ViewGroup counts only once it has children, so an empty list does not
                    // count as loaded.
                    root.findViewById<View>(it)?.let { view -> view.isShown && (view !is ViewGroup || view.childCount > 0) } == true
                }
                // Gives the network threads time to deliver between looper runs.
                Thread.sleep(10)
            } while (!loaded && System.currentTimeMillis() < deadline)
            println("Booyang (backend stand-in at ${backend.url}) shows:")
            texts(root).forEach { println("  $it") }

            // createBitmap rejects a zero width or height, which an unlaid-out view would have.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/start-screen.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: ${file.absolutePath}")
        } finally {
            // Runs even when the screen fails to load, so the setting and server do not outlive
            // the run.
            stopKoin()
            backend.shutdown()
            System.clearProperty("booyang.server")
        }
    }

    /**
     * Unlike Screens.texts, this skips null and blank texts.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
