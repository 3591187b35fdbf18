/*
 * Builds an AppComponent over the Robolectric application and checks two of its pieces directly. A
 * ChunkFileDescriptorCallback must complete its TaskHolder with the descriptor stored under
 * "chunk_file_descriptor". A ModuleCompletedNotifier must set status 4 for a pack whose
 * local_testing folder exists. For a pack without that folder, the status must stay -1 and a
 * warning must be logged under the PlayCore tag.
 */
package app.splitinstall.internal

import android.content.Context
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.util.Log
import org.robolectric.RuntimeEnvironment
import app.splitinstall.tasks.TaskHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.io.File

/** The asset-pack internals as their component wires them: the chunk callback and the completion notifier. */
@RunWith(RobolectricTestRunner::class)
class AssetPackTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val component = AppComponent(AppContext(context))

    @Test
    fun chunkCallbackCompletesItsTaskWithTheDescriptor() {
        // A real file opened read-only gives a valid descriptor to put in the result bundle.
        val file = File(context.filesDir, "chunk").apply { writeText("slice") }
        val descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        val holder = TaskHolder<ParcelFileDescriptor>()

        ChunkFileDescriptorCallback(component.moduleManagerProvider.get(), holder)
            .onResult(Bundle().apply { putParcelable("chunk_file_descriptor", descriptor) }, Bundle())

        // assertSame requires the very object that was put in the bundle, not an equal one.
        assertSame(descriptor, holder.task.task.result)
    }

    @Test
    fun completedNotifierMarksThePackCompletedOrLogsTheFailure() {
        // isLoggable then reports true for the PlayCore tag at every level, so the warning check
        // below can pass.
        ShadowLog.setLoggable("PlayCore", Log.VERBOSE)
        val manager = component.moduleProvider.get()
        // Only "levels" gets a folder, which is why "missing" is expected to fail.
        File(context.getExternalFilesDir(null), "local_testing/levels").mkdirs()

        ModuleCompletedNotifier(manager, 7, "levels").run()
        assertEquals(4, manager.statusOf("levels"))

        ModuleCompletedNotifier(manager, 8, "missing").run()
        assertEquals(-1, manager.statusOf("missing"))
        assertTrue(ShadowLog.getLogsForTag("PlayCore").any { it.type == Log.WARN && it.msg.contains("notifyModuleCompleted failed") })
    }
}
