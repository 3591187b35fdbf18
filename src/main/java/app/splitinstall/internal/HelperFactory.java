/*
 * Provider that creates a new Helper on every get call.
 */
package app.splitinstall.internal;

import app.splitinstall.inject.Provider;

public final class HelperFactory implements Provider<Helper> {
  @Override
  public final Helper get() {
    return new Helper();
  }
}
