package com.rallato.app;

/**
 * Every id here shares the 0x7f14 high half. Theme_Rallato and Theme_Rallato_Splash are separate ids,
 * and each must be referenced by its own name.
 */
public final class R$style {
  public static int BottomDialogAnimation = 0x7f14011a;

  public static int CustomTextStyle = 0x7f14011e;

  public static int DialogAnimation = 0x7f14011f;

  public static int SlideUpDialogAnimation = 0x7f1401b3;

  public static int Theme_App_BottomSheetDialog = 0x7f140231;

  public static int Theme_Rallato = 0x7f140298;

  public static int Theme_Rallato_Splash = 0x7f140299;

  public static int Theme_Transparent = 0x7f14029a;

  public static int Theme_Webview = 0x7f14029b;

  public static int TopDialogAnimation = 0x7f14030b;

  private R$style() {}
}
