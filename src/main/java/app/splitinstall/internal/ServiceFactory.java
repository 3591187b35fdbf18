/*
 * Provider that builds a new ServiceHolder around the context holder, which it reads from its
 * provider only when get is called.
 */
package app.splitinstall.internal;

import app.splitinstall.inject.Provider;

public final class ServiceFactory implements Provider<ServiceHolder> {
  public final Provider<ContextHolder> contextHolderProvider;
  
  public ServiceFactory(Provider<ContextHolder> contextHolderProvider) {
    this.contextHolderProvider = contextHolderProvider;
  }
  
  @Override
  public final ServiceHolder get() {
    return new ServiceHolder(this.contextHolderProvider.get());
  }
}
