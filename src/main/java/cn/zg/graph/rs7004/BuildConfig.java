package cn.zg.graph.rs7004;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
