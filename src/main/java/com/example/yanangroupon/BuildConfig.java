package com.example.yanangroupon;

public final class BuildConfig {
  public final static boolean DEBUG = true;
  /** The backend's base address; the JVM system property "server" points it elsewhere. */
  public final static String SERVER = System.getProperty("server", "http://203.0.113.10/");
}
