package app.splitinstall.internal;

/** The notification options of asset-pack downloads. */
public final class NotificationManager {}
