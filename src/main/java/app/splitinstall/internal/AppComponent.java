/*
 * Builds the object graph for split installation by creating one provider per service and handing
 * each factory the providers it depends on. Java passes each field's current value at the call, so
 * every field must be assigned before it is passed to a factory; a field that is still null at
 * that point reaches the factory as null. Two providers, listenerProvider and
 * resultCallbackProvider, start as LazyProvider placeholders and receive their real delegate only
 * after the providers that depend on them exist. Most services are wrapped with
 * Providers.singleton, while the context provider is built directly from the supplied AppContext.
 */
package app.splitinstall.internal;

import android.content.Context;

import java.util.concurrent.Executor;

import app.splitinstall.common.Notifier;
import app.splitinstall.common.NotifierFactory;
import app.splitinstall.fetch.Fetcher;
import app.splitinstall.fetch.FetcherFactory;
import app.splitinstall.inject.LazyProvider;
import app.splitinstall.inject.Provider;
import app.splitinstall.inject.Providers;

public final class AppComponent {
  public Provider<ModuleManager> moduleProvider;
  
  public Provider<NotificationManager> notificationProvider;
  
  public Provider<ContextHolder> contextHolderProvider;
  
  public Provider<ModuleStore> moduleStoreProvider;
  
  public final AppContext appContext;
  
  public Provider<Context> contextProvider;
  
  public Provider<SessionManager> sessionProvider;
  
  public Provider<ServiceHolder> serviceHolderProvider;
  
  public Provider<ServiceClient> serviceProvider;
  
  /**
   * Starts as a LazyProvider and is handed to many factories before its delegate, a
   * ListenerRegistryFactory, is attached near the end of the constructor.
   */
  public Provider<ListenerRegistry> listenerProvider;
  
  public Provider<StateHandler> stateProvider;
  
  public Provider<Helper> helperProvider;
  
  public Provider<TaskQueue> queueProvider;
  
  /**
   * Also starts as a LazyProvider; its CallbackDispatcherFactory delegate is attached only once
   * the task queue exists.
   */
  public Provider<CallbackDispatcher> resultCallbackProvider;
  
  public Provider<TaskHandler> taskProvider;
  
  public Provider<Executor> executorProvider;
  
  public Provider<FileHandler> fileProvider;
  
  public Provider<FileStore> fileStoreProvider;
  
  public Provider<ProcessorHolder> processorProvider;
  
  public Provider<ChunkStore> chunkStoreProvider;
  
  /**
   * Kept separate from executorProvider; CallbackDispatcherFactory receives both executors.
   */
  public Provider<Executor> backgroundExecutorProvider;
  
  public Provider<String> packageNameProvider;
  
  public Provider<Notifier> notifierProvider;
  
  public Provider<Fetcher> fetcherProvider;
  
  /**
   * Supplies ModuleStateListener instances; ModuleManager itself comes from moduleProvider.
   */
  public Provider<ModuleStateListener> moduleManagerProvider;
  
  public AppComponent(AppContext appContext) {
    this.appContext = appContext;
    this.contextProvider = new ContextProvider(appContext);
    // The cast holds because contextProvider was just assigned a ContextProvider, and
    // ModuleStoreFactory takes that concrete type.
    this.moduleStoreProvider = Providers.singleton(new ModuleStoreFactory((ContextProvider) this.contextProvider));
    this.contextHolderProvider = Providers.singleton(new ContextHolderFactory(this.contextProvider, this.moduleStoreProvider));
    this.notificationProvider = Providers.singleton(NotificationManagerFactory.INSTANCE);
    this.moduleManagerProvider = Providers.singleton(new ModuleStateListenerFactory(this.contextProvider, this.notificationProvider));
    this.packageNameProvider = Providers.singleton(new PackageNameFactory(this.contextProvider));
    // Listener and callback providers are wired up later to break dependency cycles.
    this.listenerProvider = new LazyProvider();
    this.executorProvider = Providers.singleton(ExecutorFactory.INSTANCE);
    // ChunkStoreFactory already receives the listener placeholder here, whose delegate is attached
    // only after moduleProvider is built.
    this.chunkStoreProvider = Providers.singleton(new ChunkStoreFactory(this.contextHolderProvider, this.listenerProvider, this.notificationProvider, this.executorProvider));
    // Created before serviceProvider so that the service client factory can take the placeholder.
    this.resultCallbackProvider = new LazyProvider();
    this.serviceProvider = Providers.singleton(new ServiceClientFactory(this.contextHolderProvider, this.listenerProvider, this.resultCallbackProvider, this.notificationProvider));
    this.serviceHolderProvider = Providers.singleton(new ServiceFactory(this.contextHolderProvider));
    this.taskProvider = Providers.singleton(new TaskHandlerFactory(this.contextHolderProvider));
    this.stateProvider = Providers.singleton(new StateHandlerFactory(this.contextHolderProvider, this.listenerProvider, this.chunkStoreProvider, this.executorProvider, this.notificationProvider));
    this.notifierProvider = Providers.singleton(NotifierFactory.INSTANCE);
    this.fileProvider = Providers.singleton(new FileHandlerFactory(this.contextHolderProvider, this.listenerProvider, this.notifierProvider));
    this.fileStoreProvider = Providers.singleton(new FileStoreFactory(this.listenerProvider));
    this.processorProvider = Providers.singleton(new ProcessorFactory(this.chunkStoreProvider, this.contextHolderProvider, this.fileStoreProvider));
    this.queueProvider = Providers.singleton(new TaskQueueFactory(this.chunkStoreProvider, this.listenerProvider, this.serviceProvider, this.serviceHolderProvider, this.taskProvider, this.stateProvider, this.fileProvider, this.processorProvider));
    this.helperProvider = Providers.singleton(new HelperFactory());
    this.backgroundExecutorProvider = Providers.singleton(BackgroundExecutorFactory.INSTANCE);
    // The delegate can be attached only now: the dispatcher factory needs queueProvider, which was
    // built from serviceProvider, which in turn was built with this placeholder, so the chain
    // CallbackDispatcher to TaskQueue to ServiceClient leads back to the dispatcher.
    LazyProvider.setDelegate(this.resultCallbackProvider, Providers.singleton(new CallbackDispatcherFactory(this.contextProvider, this.chunkStoreProvider, this.queueProvider, this.listenerProvider, this.notificationProvider, this.helperProvider, this.notifierProvider, this.executorProvider, this.backgroundExecutorProvider)));
    this.moduleProvider = Providers.singleton(new ModuleManagerFactory(this.packageNameProvider, this.resultCallbackProvider, this.notificationProvider, this.contextProvider, this.moduleStoreProvider, this.executorProvider));
    // The registry factory needs moduleProvider, whose factory took resultCallbackProvider, while
    // chunkStoreProvider, serviceProvider, stateProvider, fileProvider and fileStoreProvider
    // already hold this placeholder.
    LazyProvider.setDelegate(this.listenerProvider, Providers.singleton(new ListenerRegistryFactory(this.contextProvider, this.moduleManagerProvider, this.moduleProvider)));
    this.fetcherProvider = Providers.singleton(new FetcherFactory(this.contextProvider));
    // Built after both placeholders have delegates and after the fetcher provider, all of which it
    // receives.
    this.sessionProvider = Providers.singleton(new SessionManagerFactory(this.contextHolderProvider, this.listenerProvider, this.resultCallbackProvider, this.fetcherProvider, this.chunkStoreProvider, this.notificationProvider, this.helperProvider, this.executorProvider));
    Providers.singleton(new SessionInitializer(this.sessionProvider, this.contextProvider));
  }
}
