/*
 * Sets up process-wide services when the app starts, then hands lifecycle events to a listener. In
 * onCreate it configures EmojiCompat with the bundled emoji font, loads ThreeTen time-zone data,
 * starts Koin with the single module defined here, and finally registers an AppLifecycleListener
 * with the process lifecycle. The module only describes how to build each object. Singletons are
 * created on their first lookup and reused after that, while view models are built for the screen
 * that owns them. The listener is injected lazily, so Koin must be started before it is first
 * read.
 */
package com.fenvitix.gsc

import android.app.Application
import androidx.emoji.bundled.BundledEmojiCompatConfig
import androidx.emoji.text.EmojiCompat
import androidx.lifecycle.ProcessLifecycleOwner
import app.cache.CacheStore
import app.auth.FirebaseAuthService
import app.auth.LocalDataSource
import app.auth.TokenProvider
import app.auth.UploadHandler
import app.preference.SettingsDataSource
import app.profile.ProfileStore
import com.fenvitix.gsc.data.repository.Repository
import app.remote.api.ApiService
import app.base.BaseViewModel
import app.buy.BuyViewModel
import app.ui.chat.ChatHelper
import com.fenvitix.gsc.ui.connections.ConnectionsViewModel
import app.ui.chat.conversations.ConversationsViewModel
import app.chat.messages.MessagesViewModel
import com.fenvitix.gsc.ui.connections.tab.ChatTab
import com.fenvitix.gsc.ui.connections.tab.ChatTabViewModel
import app.ui.favorites.directions.FavoriteDirectionsViewModel
import app.favorites.performances.FavoritePerformancesDataSource
import com.fenvitix.gsc.ui.login.LoginViewModel
import app.norraren.ExoPlayerVideoHandler
import app.ui.norraren.comments.PerfCommentsViewModel
import app.norraren.NorraRenViewModel
import app.di.NorraRenViewModelFactory
import app.ui.norraren.reaction.PerfReactionViewModel
import app.norraren.reactions.ReactionsViewModel
import app.performances.list.PerfListViewModel
import com.fenvitix.gsc.ui.preview.PreviewPage
import com.fenvitix.gsc.ui.preview.PreviewViewModel
import com.fenvitix.gsc.ui.preview.category.CategoryPreviewViewModel
import com.fenvitix.gsc.ui.preview.section.TutorialPreviewViewModel
import app.ui.register.RegisterViewModel
import com.fenvitix.gsc.ui.videosearch.perfs.PerfsSearchViewModel
import com.fenvitix.gsc.ui.videosearch.users.CompetitorSearchViewModel
import app.ui.settings.info.SettingsInfoViewModel
import app.ui.settings.info.menu.SettingsMenuViewModel
import app.settings.notifications.NotificationsViewModel
import app.di.AccountDetailsViewModelFactory
import app.di.ReportViewModelFactory
import app.ui.stream.dialog.DialogViewModel
import app.ui.stream.live.StreamViewModel
import app.ui.stream.media.MediaStreamViewModel
import app.toplist.detail.TopListDetailViewModel
import com.fenvitix.gsc.ui.top9.leaderboard.LeaderboardTab
import com.fenvitix.gsc.ui.top9.leaderboard.LeaderboardViewModel
import app.toplist.viewmodel.TopListViewModel
import app.ui.upload.UploadListViewModel
import app.ui.upload.UploadVideoViewModel
import com.google.firebase.auth.FirebaseAuth
import com.jakewharton.threetenabp.AndroidThreeTen
import com.fenvitix.gsc.service.AppLifecycleListener
import com.fenvitix.gsc.service.NotificationsManager
import com.tinder.scarlet.Lifecycle
import app.connections.ConnectionsLifecycle
import app.di.AppModuleDefinition
import app.di.FirebaseAuthServiceFactory
import app.di.FirebaseAuthFactory
import app.di.LocalDataSourceFactory
import app.di.ResumedLifecycleFactory
import com.fenvitix.gsc.data.handler.FirebaseConfigHandler
import okhttp3.OkHttpClient
import app.account.AuthRepository
import app.di.ConnectionsViewModelFactory
import app.di.EventListViewModelFactory
import app.di.AuthRepositoryFactory
import app.di.EventDetailViewModelFactory
import app.di.ApiClientFactory
import app.di.ReactionsViewModelFactory
import app.di.UploadVideoViewModelFactory
import app.di.NotificationsViewModelFactory
import app.di.BuyViewModelFactory
import app.di.FavoritePerformancesDataSourceFactory
import app.di.FavoriteArtistsDataSourceFactory
import app.di.TopListDetailViewModelFactory
import app.di.PerfListViewModelFactory
import app.di.RegisterViewModelFactory
import app.di.TopListViewModelFactory
import com.fenvitix.gsc.data.handler.SocketHandler
import app.di.HttpClientFactory
import app.di.MoshiFactory
import app.di.UploadListViewModelFactory
import app.di.SocketApiFactory
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import org.koin.dsl.module

class BooyangApp : Application() {

    /**
     * The module is built when the Application object is constructed, which is before onCreate
     * runs. It holds only definitions, and nothing in it is instantiated until Koin is started and
     * a type is requested.
     */
    private val appModule = module {
        single {
            // Each get() resolves the constructor argument by its declared type from the
            // definitions in this module. If no definition matches, Koin throws at the first
            // lookup, not at startup.
            TokenProvider(get())
        }
        // Each type may have only one unnamed definition, or one overrides or conflicts with
        // another.
        single<OkHttpClient> { HttpClientFactory(this@BooyangApp)(this, it) as OkHttpClient }
        single { ChatHelper(get()) }
        single { SocketHandler(get()) }
        // This is registered under Scarlet's Lifecycle type, so any constructor below that asks
        // for a Lifecycle receives this instance.
        single<Lifecycle> { ResumedLifecycleFactory(AppModuleDefinition(this@BooyangApp))(this, it) as Lifecycle }
        single { ConnectionsLifecycle(get()) }
        // There is no type argument or cast here, so the type this definition is registered under
        // is whatever the factory returns. Consumers must request exactly that type.
        single { SocketApiFactory(this, it) }
        single { MoshiFactory(this, it) }
        single<ApiService> { ApiClientFactory(this, it) as ApiService }
        single<FirebaseAuth> { FirebaseAuthFactory(this, it) as FirebaseAuth }
        // The cast fixes the registered type as LocalDataSource. Without it, the definition would
        // be keyed by the factory's return type.
        single { LocalDataSourceFactory(this, it) as LocalDataSource }
        single { FirebaseAuthServiceFactory(this, it) }
        // androidContext() returns the Application passed to androidContext in onCreate.
        single { FirebaseConfigHandler(androidContext()) }
        single { UploadHandler(get(), get()) }
        single { NotificationsManager(androidContext()) }
        single { AppLifecycleListener() }
        single {
            ProfileStore(androidContext(), get(), get()) // single instance available within Koin
        }
        single { CacheStore(androidContext()) }
        single { SettingsDataSource(androidContext()) }
        // All five arguments are resolved by parameter type, so each of those types needs exactly
        // one unnamed definition in this module.
        single { Repository(get(), get(), get(), get(), get()) }
        single { AuthRepositoryFactory(this, it) as AuthRepository }
        single { ExoPlayerVideoHandler(androidApplication(), get(), get()) }
        // viewModel definitions produce androidx ViewModels. Each owner, such as an activity or
        // fragment, gets its own instance, which is kept across configuration changes.
        viewModel {
            LoginViewModel(androidApplication(), get())
        }
        viewModel { BaseViewModel(androidApplication(), get()) }
        viewModel<StreamViewModel> {
            StreamViewModel(androidApplication(), get())
        }
        viewModel<UploadVideoViewModel> { UploadVideoViewModelFactory(this, it) }
        viewModel<SettingsMenuViewModel> {
            SettingsMenuViewModel(androidApplication(), get())
        }
        viewModel<RegisterViewModel> { RegisterViewModelFactory(this, it) }
        viewModel<UploadListViewModel> { UploadListViewModelFactory(this, it) }
        viewModel<FavoriteDirectionsViewModel>{
            FavoriteDirectionsViewModel(androidApplication(), get())
        }
        viewModel<MediaStreamViewModel>{
            MediaStreamViewModel(application = androidApplication(),get())
        }
        // The types registered by these two definitions come from the factories' return types.
        // They must stay distinct from every other unnamed view model type here.
        viewModel { FavoritePerformancesDataSourceFactory(this, it) }
        viewModel { FavoriteArtistsDataSourceFactory(this, it) }
        viewModel<NotificationsViewModel> { NotificationsViewModelFactory(this, it) }
        viewModel<ConnectionsViewModel> { ConnectionsViewModelFactory(this, it) }
        viewModel {
            ConversationsViewModel(
                androidApplication(),
                get()
            )
        }

        viewModel { PerfListViewModelFactory(this, it) as PerfListViewModel }
        viewModel { PerfCommentsViewModel(androidApplication(), get()) }
        // The value in parentheses is taken from the parametersOf call at the injection site. For
        // example, a request with parametersOf(true) builds the view model with hasArgs = true. A
        // request without that parameter fails when the view model is created.
        viewModel { (hasArgs: Boolean) -> PerfsSearchViewModel(hasArgs, androidApplication(), get()) }
        viewModel { CompetitorSearchViewModel(androidApplication(), get()) }
        // The type string is supplied by the caller through parametersOf, so one class serves
        // several settings pages.
        viewModel<SettingsInfoViewModel> { (type:String) ->
            SettingsInfoViewModel(androidApplication(),type, get())
        }
        // These three definitions all take a PreviewPage but register different classes. They
        // therefore do not conflict, and each caller picks its view model by type.
        viewModel { (previewPage: PreviewPage) ->
            PreviewViewModel(previewPage, androidApplication(), get())
        }
        viewModel { (previewPage: PreviewPage) ->
            CategoryPreviewViewModel(previewPage, androidApplication(), get())
        }
        viewModel { (previewPage: PreviewPage) ->
            TutorialPreviewViewModel(previewPage, androidApplication(), get())
        }

        viewModel { NorraRenViewModelFactory(this, it) as NorraRenViewModel }

        viewModel {
            DialogViewModel(
                androidApplication(),
                get()
            )
        }

        viewModel { (chatTab: ChatTab) -> ChatTabViewModel(chatTab, androidApplication(), get()) }
        viewModel { (leaderboardTab: LeaderboardTab) ->
            LeaderboardViewModel(
                leaderboardTab,
                androidApplication(),
                get()
            )
        }
        // Parameters are matched by position. For example, parametersOf(5, "u1") gives chatId = 5
        // and userUid = "u1". Swapping the order makes the cast fail when the view model is
        // created.
        viewModel { (chatId: Int, userUid: String) ->
            MessagesViewModel(
                chatId,
                userUid,
                androidApplication(),
                get(),
                get(),
                get()
            )
        }
        viewModel { PerfReactionViewModel(androidApplication(), get()) }
        viewModel { TopListViewModelFactory(this, it) }
        viewModel { TopListDetailViewModelFactory(this, it) }
        viewModel { EventDetailViewModelFactory(this, it) }
        viewModel { EventListViewModelFactory(this, it) }

        viewModel { BuyViewModelFactory(this, it) }

        viewModel { ReactionsViewModelFactory(this, it) }

        viewModel { ReportViewModelFactory(this, it) }
        viewModel { AccountDetailsViewModelFactory(this, it) }

    }

    /**
     * The order below matters: emoji and time-zone setup come first, then Koin, then the observer
     * that needs Koin.
     */
    override fun onCreate() {
        super.onCreate()
        // The by inject() delegate is lazy, so the listener is resolved only when it is read at
        // the addObserver call. Reading it before startKoin would fail because no Koin context
        // exists yet.
        val lifecycleListener: AppLifecycleListener by inject()
        BundledEmojiCompatConfig(this).apply {
            // With replace-all enabled, EmojiCompat replaces every emoji it recognises, not only
            // those the system font cannot draw.
            setReplaceAll(true)
            val callback = object : EmojiCompat.InitCallback() {}
            registerInitCallback(callback)
        }
            .let {
                // EmojiCompat.init starts loading the bundled font with this configuration.
                EmojiCompat.init(it)
            }

        // This loads the time-zone database for ThreeTenABP. It must run before any zone-based
        // date or time is computed.
        AndroidThreeTen.init(this)

        // Start Koin
        startKoin {
            // Android context
            androidContext(this@BooyangApp)
            // Level.ERROR: Koin 2.2's timing of definition loading at INFO is built against an older
            // Kotlin standard library and fails with the one the app runs on.
            androidLogger(Level.ERROR)
            // modules
            modules(appModule)
        }
        // This first read of the delegate creates the AppLifecycleListener singleton and
        // subscribes it to process lifecycle events, such as the app moving to the foreground or
        // background.
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleListener)

    }


}
