package app.splitinstall.common;

/** Tells the app of asset-pack state changes. */
public final class Notifier {}
