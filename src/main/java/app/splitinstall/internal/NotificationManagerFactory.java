/*
 * A stateless provider whose one static INSTANCE makes a new NotificationManager on every get, so
 * callers never share one through it.
 */
package app.splitinstall.internal;

import app.splitinstall.inject.Provider;

/** Makes a NotificationManager. */
public final class NotificationManagerFactory implements Provider<NotificationManager> {
    public static final NotificationManagerFactory INSTANCE = new NotificationManagerFactory();

    @Override
    public NotificationManager get() {
        return new NotificationManager();
    }
}
