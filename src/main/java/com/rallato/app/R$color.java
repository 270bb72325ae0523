package com.rallato.app;

/**
 * These fields are static but not final. They are not constant expressions, so they cannot label a
 * switch case.
 */
public final class R$color {
  public static int black = 0x7f060021;

  public static int gray = 0x7f060073;

  public static int ic_toast_background = 0x7f060076;

  public static int immersive_sys_ui = 0x7f060077;

  public static int nav_bar = 0x7f0602e7;

  public static int purple_200 = 0x7f0602f4;

  public static int purple_500 = 0x7f0602f5;

  public static int purple_700 = 0x7f0602f6;

  public static int teal_200 = 0x7f060303;

  public static int teal_700 = 0x7f060304;

  /**
   * This is a different id from R$drawable.white (0x7f080256) despite the shared name; the class
   * qualifier decides which one is meant.
   */
  public static int white = 0x7f060322;

  private R$color() {}
}
