package com.elronor.library.leakcanary;

public final class R {
  private R() {}
}
