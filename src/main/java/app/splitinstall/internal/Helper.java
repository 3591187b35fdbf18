package app.splitinstall.internal;

/** Asset-pack helper without state. */
public final class Helper {}
