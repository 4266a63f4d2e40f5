package com.cytelin.dvbtuk;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
