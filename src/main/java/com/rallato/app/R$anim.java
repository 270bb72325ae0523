package com.rallato.app;

/**
 * Every id in this class shares the 0x7f01 high half. The values have gaps (0x7f01001e, then
 * 0x7f01002d), so one id cannot be computed from another.
 */
public final class R$anim {
  public static int dialog_slide_in_bottom = 0x7f01001d;

  public static int dialog_slide_out_bottom = 0x7f01001e;

  public static int slide_in_bottom = 0x7f01002d;

  public static int slide_in_top = 0x7f01002e;

  public static int slide_out_bottom = 0x7f01002f;

  public static int slide_out_top = 0x7f010030;

  public static int stay_in_place = 0x7f010031;

  private R$anim() {}
}
