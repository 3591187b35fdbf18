/*
 * Keeps a pool of ExoPlayer instances keyed by the set of HLS URIs they play, so a view can
 * reattach to a player already prepared for the same URIs. prepareExoPlayerView builds or reuses a
 * player, binds it to a PlayerView and installs a listener that manages keep-screen-on and reports
 * performance views. goToBackground and goToForeground pause and resume each player through a
 * counter and a saved play state, and releaseVideoPlayer frees and forgets it. All players load
 * through one lazily created disk cache and share the handler-wide currentPerfId and videoViewed
 * state.
 */
package app.norraren

import android.app.Application
import android.content.ContextWrapper
import android.net.Uri
import android.os.Handler
import androidx.core.content.ContextCompat
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.PlayerMessage
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.ts.DefaultTsPayloadReaderFactory
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.fenvitix.gsc.data.model.ViewRequest

import com.fenvitix.gsc.data.handler.FirebaseConfigHandler
import com.fenvitix.gsc.data.repository.Repository
import com.gscworld.booyang.R
import timber.log.Timber

import java.io.File

open class ExoPlayerVideoHandler(application: Application, val repository: Repository, private val remoteConfigHandler: FirebaseConfigHandler) : ContextWrapper(application) {

    /**
     * Set keys compare by content, so the same URIs in any order find the same player.
     */
    private val players = LinkedHashMap<Set<Uri?>, PlayerInstance>()
    /**
     * Shared by every player's listener; -1 until a continuous-play window is reported.
     */
    private var currentPerfId = -1
    private var videoViewed: Boolean = false

    /**
     * playing holds the playWhenReady value that goToForeground restores, playingCounter counts
     * foreground calls not yet matched by a background call, and listener is kept so the next
     * prepare can remove it.
     */
    data class PlayerInstance(var player: SimpleExoPlayer?, var playing: Boolean = false, var playingCounter: Int = 0, var viewNotified: Boolean = false, var listener: Player.EventListener? = null)

    private val mediaDataSourceFactory: CacheDataSourceFactory by lazy {
        val cacheDir = File(cacheDir, "media")
        /**
         * Caps the media cache at 3 * 1024 * 1024 = 3,145,728 bytes, evicting least recently used
         * data beyond that.
         */
        val evictor = LeastRecentlyUsedCacheEvictor(3 * 1024 * 1024L)
        val cache = SimpleCache(cacheDir, evictor)
        CacheDataSourceFactory(cache, DefaultHttpDataSourceFactory("BooYang"))
    }

    fun prepareExoPlayerView(exoPlayerView: PlayerView, perfIds: Set<Int>, playUri: Set<Uri?>, message: PlayerMessage.Target? = null, isContinuousPlaying: Boolean, playedColorRes: Int? = null) {
        // An existing entry is reused as is; a new player is built only for a non-empty set, and
        // for an empty set playerInstance stays null so nothing below runs.
        val playerInstance = players[playUri] ?: if (playUri.isEmpty() || players.containsKey(playUri)) null else {
            val trackSelector = DefaultTrackSelector()
            val renderersFactory = DefaultRenderersFactory(this)
            val loadControl = DefaultLoadControl()
            val player = SimpleExoPlayer.Builder(this, renderersFactory)
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .build()

            val concatenatingMediaSource = ConcatenatingMediaSource()

            val hlsMediaSourceFactory = HlsMediaSource.Factory(mediaDataSourceFactory).apply {
                setExtractorFactory(DefaultHlsExtractorFactory(DefaultTsPayloadReaderFactory.FLAG_ALLOW_NON_IDR_KEYFRAMES, true))
            }

            // Null URIs are skipped, so window indexes follow the non-null URIs in the set's
            // iteration order.
            playUri.forEach { videoLink ->
                videoLink?.let {
                    concatenatingMediaSource.addMediaSource(hlsMediaSourceFactory.createMediaSource(videoLink))
                }
            }
            // Loading starts here, before any view is attached.
            player.prepare(concatenatingMediaSource)

            players[playUri] = PlayerInstance(player)

            players[playUri]
        }

        playerInstance?.player?.let { player: SimpleExoPlayer ->
            player.setPlayWhenReady(true)

            // Deliver the message to its target once playback reaches the configured position
            message?.let {
                // The remote value must parse as a long or this throws; it is used as a playback
                // position in milliseconds, and Handler() delivers the message on the calling
                // thread's looper.
                val interval = java.lang.Long.parseLong(remoteConfigHandler.remoteConfig.getString("android_view_api_interval"))
                player.createMessage(it).setHandler(Handler()).setPosition(interval).send()
            }

            // Marks the player as playing so a later goToForeground resumes it.
            playerInstance.playing = true

            exoPlayerView.player = player
            exoPlayerView.keepScreenOn = true

            playedColorRes?.let {
                exoPlayerView.findViewById<DefaultTimeBar>(R.id.exo_progress).setPlayedColor(
                    ContextCompat.getColor(exoPlayerView.context, it)
                )
            }

            // Each call's listener replaces the one an earlier call added to a reused player.
            playerInstance.listener?.let { player.removeListener(it) }
            playerInstance.listener = object : Player.EventListener {
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    // The screen stays on only while playback is wanted and buffering or ready;
                    // pausing or reaching the end clears it.
                    exoPlayerView.keepScreenOn = playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED && playWhenReady
                    super.onPlayerStateChanged(playWhenReady, playbackState)
                }

                override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
                    super.onTracksChanged(trackGroups, trackSelections)
                    if (isContinuousPlaying) {
                        // Report a view once for each performance that becomes the current window
                        val windowIndex = player.currentWindowIndex
                        // perfIds must list at least as many ids as there are windows, in the same
                        // order, since the window index is used directly as a list index.
                        val performanceIdList = perfIds.toList()
                        // The flag survives only when the window still maps to the same
                        // performance: moving from a window for id 7 to one for id 9 resets it, so
                        // 9 gets reported, while a tracks change within id 7 does not report
                        // again.
                        this@ExoPlayerVideoHandler.videoViewed = this@ExoPlayerVideoHandler.videoViewed && currentPerfId == performanceIdList[windowIndex]
                        currentPerfId = performanceIdList[windowIndex]

                        if (!this@ExoPlayerVideoHandler.videoViewed) {
                            // videoViewed is set only on success, so a failed request is retried
                            // on the next tracks change for that performance.
                            repository.api.recordPerformanceView(currentPerfId, ViewRequest()).process { response ->
                                if (response.isSuccessful) {
                                    Timber.d("Video %s viewed", currentPerfId)
                                    this@ExoPlayerVideoHandler.videoViewed = true
                                }
                            }
                        }
                    }
                }
            }.also { player.addListener(it) }
        }

    }

    /**
     * Pauses only when this is the last foreground holder: with a counter of 2 the call just drops
     * it to 1, and the next call saves playWhenReady, pauses and drops it to 0; it never goes
     * below 0.
     */
    fun goToBackground(uri: Set<Uri?>) {
        players[uri]?.let { playerInstance ->
            if (playerInstance.playingCounter <= 1) {
                playerInstance.player?.let { player ->
                    playerInstance.playing = player.playWhenReady
                    player.setPlayWhenReady(false)
                }
            }
            if (playerInstance.playingCounter > 0) {
                playerInstance.playingCounter--
            }
        }
    }

    /**
     * Restores the state saved by goToBackground, or true as set by prepareExoPlayerView.
     */
    fun goToForeground(uri: Set<Uri?>) {
        players[uri]?.let { playerInstance ->
            playerInstance.playingCounter ++

            playerInstance.player?.let {
                it.setPlayWhenReady(playerInstance.playing)
            }
        }
    }

    /**
     * After removal the next prepare for these URIs builds a new player.
     */
    fun releaseVideoPlayer(uri: Set<Uri?>) {
        players[uri]?.player?.release()
        players.remove(uri)
    }
}
