package com.rallato.app;

/**
 * ic_toast and ic_toast_round are distinct ids under the 0x7f10 high half.
 */
public final class R$mipmap {
  public static int ic_toast = 0x7f100000;

  public static int ic_toast_round = 0x7f100001;

  private R$mipmap() {}
}
