package com.rallato.app;

/**
 * Every value here keeps the 0x7f0a high half. The near-identical names below are distinct ids, so
 * looking up a view with the wrong one returns a different view or null.
 */
public final class R$id {
  public static int aliyun_login_phone = 0x7f0a004d;

  public static int aliyun_login_phone_img = 0x7f0a004e;

  public static int aliyun_login_wechat = 0x7f0a004f;

  public static int aliyun_login_wx_img = 0x7f0a0050;

  public static int btCancel = 0x7f0a007b;

  public static int btConfirm = 0x7f0a007c;

  /**
   * btCancel/btnCancel and btConfirm/btnConfirm are four separate ids (0x7f0a007b to 0x7f0a007e).
   */
  public static int btnCancel = 0x7f0a007d;

  public static int btnConfirm = 0x7f0a007e;

  public static int cancel = 0x7f0a0080;

  public static int custom_title = 0x7f0a00a5;

  public static int error_view = 0x7f0a00d1;

  public static int fl_container = 0x7f0a0118;

  public static int full_img_back = 0x7f0a011d;

  public static int galleryText = 0x7f0a011f;

  public static int imgAni = 0x7f0a013c;

  public static int imgDevice = 0x7f0a013d;

  public static int img_back = 0x7f0a013e;

  public static int img_vback = 0x7f0a013f;

  public static int ll_full_back = 0x7f0a0158;

  public static int nor_webv = 0x7f0a01a6;

  public static int player_view = 0x7f0a01bd;

  public static int rl_fullscreen_header = 0x7f0a01d4;

  public static int statusbarheight = 0x7f0a0221;

  /**
   * This is a separate id from statusbarheight (0x7f0a0221), not a second name for it.
   */
  public static int statusbarheight2 = 0x7f0a0222;

  public static int tDeviceName = 0x7f0a0228;

  public static int tTitle = 0x7f0a0229;

  public static int takePhotoText = 0x7f0a0238;

  public static int titlell = 0x7f0a0251;

  public static int tvContent = 0x7f0a0261;

  public static int tv_full = 0x7f0a0262;

  public static int tv_permisttion = 0x7f0a0263;

  public static int tv_reload = 0x7f0a0264;

  public static int tv_title = 0x7f0a0265;

  public static int webview = 0x7f0a0277;

  private R$id() {}
}
