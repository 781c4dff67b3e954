package com.talrilix.clone;

// Written by hand: this build has no Gradle to generate it.
public final class BuildConfig {
    public static final boolean DEBUG = true;
}
