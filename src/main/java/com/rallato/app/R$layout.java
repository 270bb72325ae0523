package com.rallato.app;

/**
 * Every id here shares the 0x7f0d high half. normal_webview and webview_content are different
 * entries with different ids.
 */
public final class R$layout {
  public static int aliyun_login_option = 0x7f0d001f;

  public static int dialog_home_ble = 0x7f0d0032;

  public static int dialog_home_start = 0x7f0d0033;

  public static int dialog_img_picker = 0x7f0d0034;

  public static int dialog_permission_tips = 0x7f0d0035;

  public static int dialog_privacy = 0x7f0d0036;

  public static int fragment_home = 0x7f0d0041;

  public static int normal_webview = 0x7f0d0078;

  public static int video_content = 0x7f0d0093;

  public static int webview_content = 0x7f0d0094;

  private R$layout() {}
}
