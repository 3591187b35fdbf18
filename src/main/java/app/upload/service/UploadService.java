package app.upload.service;

/** The remote measurement service that the client binds to. */
public interface UploadService {}
