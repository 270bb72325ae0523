package com.rallato.app;

/**
 * The id 0x7f090000 has a zero low half, but the value as a whole is non-zero. It is an ordinary
 * id, not an unset marker.
 */
public final class R$font {
  public static int fridgetpro = 0x7f090000;

  private R$font() {}
}
