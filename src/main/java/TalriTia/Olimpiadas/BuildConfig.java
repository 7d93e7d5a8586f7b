package TalriTia.Olimpiadas;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
