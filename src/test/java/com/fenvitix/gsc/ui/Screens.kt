package com.fenvitix.gsc.ui

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.gscworld.booyang.R
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLooper

// What the screen tests share: waiting as a phone's main thread runs, the launcher's shown screen, a view's texts, a
// picture to show.

/** Runs the main looper a frame (16 ms of its clock) at a time until [done], failing with [what] after 15 s. */
fun await(what: String, done: () -> Boolean) {
    // The 15 s deadline is wall time, while each step advances the looper clock by only 16 ms.
    val deadline = System.currentTimeMillis() + 15_000L
    while (!done()) {
        assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
        // Lets background threads, such as network calls, progress between frames.
        Thread.sleep(10)
    }
}

/** The screen that the launcher's navigation host shows. */
val MainActivity.screen: Fragment
    get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment!!

/** The texts of the visible text views in [view]. */
fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    // Keeps blank texts, unlike StartApp's texts.
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** A local PNG picture [size] px square, all [color]. */
fun picture(size: Int = 3, color: Int = Color.TRANSPARENT): Uri = Uri.fromFile(File.createTempFile("picture", ".png").apply {
    // The defaults give a 3 px transparent square.
    outputStream().use { Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
})
