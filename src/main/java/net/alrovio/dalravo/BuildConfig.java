package net.alrovio.dalravo;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
