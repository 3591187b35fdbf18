/*
 * Plays a local HLS stream through ExoPlayerVideoHandler and counts the view reports the backend
 * receives. setUp starts the backend and a MockWebServer. Its dispatcher serves a one-entry
 * playlist and a segment built by adtsSilence, and answers 404 for every other path. The test
 * prepares one player view twice for the same URIs, then advances the main looper until a view
 * arrives. It keeps advancing for about another second of looper time to catch any second report,
 * then releases the player and expects id 7 reported exactly once.
 */
package app.norraren

import org.robolectric.annotation.Config
import com.fenvitix.gsc.BooyangApp
import android.app.Activity
import android.app.Application
import android.net.Uri
import backend.BackendServer
import backend.end
import backend.serve
import com.google.android.exoplayer2.ui.PlayerView
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * Continuous playback reports a view of the performance that starts playing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BooyangApp::class)
class ExoPlayerVideoHandlerTest {
    private lateinit var backend: BackendServer
    private val videos = MockWebServer()
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        val koin = GlobalContext.get()
        backend = BackendServer(koin.get()).serve()
        // The video host: one HLS playlist of a one-second AAC segment.
        videos.dispatcher = object : Dispatcher() {
            // The playlist names "segment.aac" relative to its own URL, so the player asks for
            // "/v/segment.aac".
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.path) {
                "/v/index.m3u8" -> MockResponse().setBody(
                    "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n#EXT-X-MEDIA-SEQUENCE:0\n" +
                        "#EXTINF:1.0,\nsegment.aac\n#EXT-X-ENDLIST\n"
                )
                "/v/segment.aac" -> MockResponse().setBody(Buffer().write(adtsSilence(frames = 43)))
                else -> MockResponse().setResponseCode(404)
            }
        }
        videos.start()
    }

    @After
    fun tearDown() {
        // Both servers stop after every test, so the next test can bind fresh ones.
        backend.end()
        videos.shutdown()
    }

    @Test
    fun theVideoThatStartsPlayingIsCountedOnce() {
        val handler = ExoPlayerVideoHandler(app, GlobalContext.get().get(), GlobalContext.get().get())
        val playerView = PlayerView(Robolectric.buildActivity(Activity::class.java).setup().get())
        // The URL carries the port that the server picked in start().
        val uris = setOf<Uri?>(Uri.parse(videos.url("/v/index.m3u8").toString()))

        // prepared twice for the same videos, as a page shown again is: one player, one report
        repeat(2) { handler.prepareExoPlayerView(playerView, setOf(7), uris, isContinuousPlaying = true) }
        val deadline = System.currentTimeMillis() + 10_000L
        // Each idle moves the looper clock forward by 10 ms, so the player's timed work can run.
        // The loop stops at the first report, or after 10 seconds.
        while (System.currentTimeMillis() < deadline && backend.views.isEmpty()) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
        // 100 steps of 10 ms give a duplicate report about one more second of looper time to show
        // up before the count is checked.
        repeat(100) { ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS) }
        handler.releaseVideoPlayer(uris)

        assertEquals(listOf(7), backend.views.toList())
    }

    /** ADTS frames of AAC-LC, 44.1 kHz stereo, with empty payloads. */
    private fun adtsSilence(frames: Int): ByteArray {
        // The frame length is 16 bytes: a 7-byte header followed by 9 zero bytes.
        val length = 16
        val frame = byteArrayOf(
            0xFF.toByte(), 0xF1.toByte(), 0x50, (0x80 or (length shr 11)).toByte(), (length shr 3).toByte(),
            (((length and 7) shl 5) or 0x1F).toByte(), 0xFC.toByte()
        ) + ByteArray(length - 7)
        // Byte i copies frame[i % 16], so 43 frames make 688 bytes. At 1024 samples per AAC frame
        // and 44.1 kHz, that comes to just under the playlist's 1.0 s.
        return ByteArray(frames * length) { frame[it % length] }
    }
}
