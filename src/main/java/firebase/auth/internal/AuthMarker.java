package firebase.auth.internal;

/** Marker interface. */
public interface AuthMarker {}
