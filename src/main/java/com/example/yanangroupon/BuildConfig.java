package com.example.yanangroupon;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
