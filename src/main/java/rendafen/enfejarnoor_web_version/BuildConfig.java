package rendafen.enfejarnoor_web_version;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
