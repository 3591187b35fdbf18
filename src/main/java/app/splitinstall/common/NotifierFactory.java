/*
 * A stateless provider whose one shared INSTANCE builds a new Notifier on every get.
 */
package app.splitinstall.common;

import app.splitinstall.inject.Provider;

/** Makes a Notifier. */
public final class NotifierFactory implements Provider<Notifier> {
    public static final NotifierFactory INSTANCE = new NotifierFactory();

    @Override
    public Notifier get() {
        return new Notifier();
    }
}
