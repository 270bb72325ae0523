package com.rallato.app;

/**
 * Every value here keeps the 0x7f08 high half, and the values rise in name order. There are gaps,
 * for example 0x7f08007d followed by 0x7f08008c, so never derive a neighbour's id by adding one.
 * The fields are not final, so any code can reassign them at runtime, and they cannot be used as
 * switch case labels.
 */
public final class R$drawable {
  /**
   * Ids are plain ints. For example, 0x7f080078 is 2131230840 in decimal, so a decimal value seen
   * at runtime can be matched back to this field by that conversion.
   */
  public static int ani_binding = 0x7f080078;

  public static int ani_bleconnect = 0x7f080079;

  public static int ani_bleconnect_s = 0x7f08007a;

  public static int ani_loading = 0x7f08007b;

  public static int ani_splash = 0x7f08007c;

  public static int arrow_right = 0x7f08007d;

  public static int bf_progress_indicator = 0x7f08008c;

  public static int bg_aliyun_cb = 0x7f08008d;

  public static int bg_aliyun_login_bn = 0x7f08008e;

  /**
   * This name differs from bg_aliyun_login_bn above by one letter, yet the two hold separate ids
   * (0x7f08008e and 0x7f08008f). Using the wrong one still compiles.
   */
  public static int bg_aliyun_login_btn = 0x7f08008f;

  public static int bg_cn_fail = 0x7f080090;

  public static int bg_cold_splash_res = 0x7f080091;

  public static int bg_connect = 0x7f080092;

  public static int bg_empy_ble = 0x7f080093;

  public static int bg_fridge_control = 0x7f080094;

  public static int bg_home_cancel_btn = 0x7f080095;

  public static int bg_home_confirm_btn = 0x7f080096;

  public static int bg_home_confirm_btn_new = 0x7f080097;

  public static int bg_home_zero = 0x7f080098;

  public static int bg_launcher_res = 0x7f080099;

  public static int bg_login1 = 0x7f08009a;

  public static int bg_login2 = 0x7f08009b;

  public static int bg_login3 = 0x7f08009c;

  public static int bg_login4 = 0x7f08009d;

  public static int bg_mine = 0x7f08009e;

  public static int bg_privacy = 0x7f08009f;

  public static int bg_splash = 0x7f0800a0;

  public static int bottom_home = 0x7f0800a1;

  public static int cb_select = 0x7f0800aa;

  public static int cb_unselect = 0x7f0800ab;

  public static int close_back = 0x7f0800ac;

  public static int home = 0x7f080118;

  public static int home_add = 0x7f080119;

  public static int home_select = 0x7f08011a;

  public static int home_title = 0x7f08011b;

  public static int ic_about = 0x7f08011c;

  public static int ic_add = 0x7f08011d;

  public static int ic_add_bar_scan = 0x7f08011e;

  public static int ic_add_green = 0x7f08011f;

  public static int ic_add_persional = 0x7f080120;

  public static int ic_alipay = 0x7f080121;

  public static int ic_appoint_cancel = 0x7f080122;

  public static int ic_appoint_confirm = 0x7f080123;

  public static int ic_appoint_new = 0x7f080124;

  public static int ic_autoput = 0x7f080126;

  public static int ic_back_atr = 0x7f080127;

  public static int ic_back_white = 0x7f080128;

  public static int ic_bind_progress = 0x7f080129;

  public static int ic_black_delete = 0x7f08012a;

  public static int ic_btn_expand = 0x7f08012b;

  public static int ic_btn_light = 0x7f08012c;

  public static int ic_btn_light_close = 0x7f08012d;

  public static int ic_classify_expand = 0x7f080134;

  public static int ic_cleanmode = 0x7f080135;

  public static int ic_cloack_add = 0x7f080137;

  public static int ic_cloack_filter_add = 0x7f080138;

  public static int ic_cloack_filter_expand = 0x7f080139;

  /**
   * ic_cloack_add (0x7f080137) and ic_cloak_add (0x7f08013a) are separate entries, and neither is
   * an alias of the other.
   */
  public static int ic_cloak_add = 0x7f08013a;

  public static int ic_cloak_ai = 0x7f08013b;

  public static int ic_cloak_cat = 0x7f08013c;

  public static int ic_cloak_edit = 0x7f08013d;

  public static int ic_cloak_filter = 0x7f08013e;

  public static int ic_cloak_more = 0x7f08013f;

  public static int ic_cloak_save = 0x7f080140;

  public static int ic_cloak_tag = 0x7f080141;

  public static int ic_cloak_wardrobe = 0x7f080142;

  public static int ic_cloth_checked = 0x7f080144;

  public static int ic_cloth_edit = 0x7f080145;

  public static int ic_cloth_uncheck = 0x7f080146;

  public static int ic_collesp = 0x7f080147;

  public static int ic_connsucc = 0x7f080148;

  public static int ic_cook_list_bg = 0x7f080149;

  public static int ic_cook_shadow = 0x7f08014a;

  public static int ic_default_avt = 0x7f08014b;

  public static int ic_delay_shutdown = 0x7f08014c;

  public static int ic_delete = 0x7f08014d;

  public static int ic_delete_temp = 0x7f08014e;

  public static int ic_device_right = 0x7f08014f;

  public static int ic_dialog_close = 0x7f080150;

  public static int ic_dish_top = 0x7f080151;

  public static int ic_dmsg = 0x7f080152;

  public static int ic_done = 0x7f080153;

  public static int ic_down_smoke = 0x7f080154;

  public static int ic_dwifi = 0x7f080155;

  public static int ic_empty = 0x7f080156;

  public static int ic_empty_new = 0x7f080157;

  public static int ic_error_view = 0x7f080158;

  public static int ic_exception = 0x7f080159;

  public static int ic_expand = 0x7f08015a;

  public static int ic_expanded = 0x7f08015b;

  public static int ic_eye = 0x7f08015c;

  public static int ic_eyeoff = 0x7f08015d;

  public static int ic_fault = 0x7f08015e;

  public static int ic_filter_empty_result = 0x7f08015f;

  public static int ic_handadd = 0x7f080160;

  public static int ic_help = 0x7f080161;

  public static int ic_home_scan = 0x7f080162;

  public static int ic_hook_center = 0x7f080163;

  public static int ic_hook_gcenter = 0x7f080164;

  public static int ic_hook_param_down = 0x7f080165;

  public static int ic_hook_reset = 0x7f080166;

  public static int ic_income_ar = 0x7f080167;

  public static int ic_income_back_ar = 0x7f080168;

  public static int ic_info_gray = 0x7f080169;

  public static int ic_inrevertion = 0x7f08016a;

  public static int ic_launcher = 0x7f08016c;

  public static int ic_launcher_background = 0x7f08016d;

  public static int ic_launcher_foreground = 0x7f08016e;

  public static int ic_light_left = 0x7f08016f;

  public static int ic_light_right = 0x7f080170;

  public static int ic_lightopen_left = 0x7f080171;

  public static int ic_location = 0x7f080172;

  public static int ic_lock = 0x7f080173;

  public static int ic_lock_new = 0x7f080174;

  public static int ic_lock_smoke = 0x7f080175;

  public static int ic_locked_new = 0x7f080176;

  /**
   * The ids jump from 0x7f080176 to 0x7f08017a here, another place where adjacent fields are not
   * adjacent numbers.
   */
  public static int ic_malltitle = 0x7f08017a;

  public static int ic_menu = 0x7f08017b;

  public static int ic_menu_add = 0x7f08017c;

  public static int ic_more_right = 0x7f08017d;

  public static int ic_more_setting = 0x7f08017e;

  public static int ic_msg = 0x7f08017f;

  /**
   * The ids jump again, from 0x7f08017f to 0x7f080184, so position in this list says nothing about
   * the next id.
   */
  public static int ic_multi_checked = 0x7f080184;

  public static int ic_multi_unchecked = 0x7f080185;

  public static int ic_near = 0x7f080186;

  public static int ic_new_ani_paused = 0x7f080187;

  public static int ic_new_ani_start = 0x7f080188;

  public static int ic_new_appoint_big = 0x7f080189;

  public static int ic_new_back = 0x7f08018a;

  public static int ic_new_close = 0x7f08018b;

  public static int ic_new_delete = 0x7f08018c;

  public static int ic_new_lock_big = 0x7f08018d;

  public static int ic_new_locked_big = 0x7f08018e;

  public static int ic_new_more = 0x7f08018f;

  public static int ic_new_param_selected_big = 0x7f080190;

  public static int ic_new_param_unselected_big = 0x7f080191;

  public static int ic_new_paused_big = 0x7f080192;

  public static int ic_new_setting = 0x7f080193;

  public static int ic_new_shutdown = 0x7f080194;

  public static int ic_new_start_big = 0x7f080195;

  public static int ic_new_stop_big = 0x7f080196;

  public static int ic_new_top = 0x7f080197;

  public static int ic_newui_detail_appoint = 0x7f080198;

  public static int ic_newui_detail_lock = 0x7f080199;

  public static int ic_newui_detail_locked = 0x7f08019a;

  public static int ic_newui_detail_paused = 0x7f08019b;

  public static int ic_newui_detail_selected = 0x7f08019c;

  public static int ic_newui_detail_start = 0x7f08019d;

  public static int ic_newui_detail_stop = 0x7f08019e;

  public static int ic_newui_detail_unselect = 0x7f08019f;

  /**
   * This is a separate entry from ic_newui_detail_unselect just above. 0x7f08019f and 0x7f0801a0
   * are not interchangeable.
   */
  public static int ic_newui_detail_unselecte = 0x7f0801a0;

  public static int ic_newui_small_appoint = 0x7f0801a1;

  public static int ic_newui_small_locked = 0x7f0801a2;

  public static int ic_newui_small_paused = 0x7f0801a3;

  public static int ic_newui_small_selected = 0x7f0801a4;

  public static int ic_newui_small_start = 0x7f0801a5;

  public static int ic_newui_small_stop = 0x7f0801a6;

  public static int ic_newui_small_unlock = 0x7f0801a7;

  public static int ic_newui_small_unselecte = 0x7f0801a8;

  public static int ic_newui_start = 0x7f0801a9;

  public static int ic_notice_orange = 0x7f0801aa;

  public static int ic_offline = 0x7f0801ab;

  public static int ic_overmask = 0x7f0801ac;

  public static int ic_param = 0x7f0801ad;

  public static int ic_param_changed_new = 0x7f0801ae;

  public static int ic_param_new = 0x7f0801af;

  public static int ic_param_rest = 0x7f0801b0;

  public static int ic_param_select = 0x7f0801b1;

  public static int ic_param_select_new = 0x7f0801b2;

  public static int ic_pause = 0x7f0801b3;

  public static int ic_paused_new = 0x7f0801b4;

  public static int ic_paused_smoke = 0x7f0801b5;

  public static int ic_pay_fail = 0x7f0801b6;

  public static int ic_pay_success = 0x7f0801b7;

  public static int ic_pic_delete = 0x7f0801b8;

  public static int ic_power = 0x7f0801b9;

  public static int ic_process_connect = 0x7f0801ba;

  public static int ic_recipe = 0x7f0801bb;

  public static int ic_reset = 0x7f0801bc;

  public static int ic_rest = 0x7f0801bd;

  public static int ic_right_gray = 0x7f0801be;

  public static int ic_scan = 0x7f0801bf;

  public static int ic_scan_green = 0x7f0801c0;

  public static int ic_scan_light = 0x7f0801c1;

  public static int ic_scan_right = 0x7f0801c2;

  public static int ic_selected = 0x7f0801c4;

  public static int ic_setting = 0x7f0801c5;

  public static int ic_shadow = 0x7f0801c6;

  public static int ic_share_wechat = 0x7f0801c7;

  public static int ic_single_checked = 0x7f0801c8;

  public static int ic_single_uncheck = 0x7f0801c9;

  public static int ic_soft = 0x7f0801ca;

  public static int ic_softsalt = 0x7f0801cb;

  public static int ic_softsalt_tip = 0x7f0801cc;

  public static int ic_stapause = 0x7f0801cd;

  public static int ic_start = 0x7f0801ce;

  public static int ic_start_new = 0x7f0801cf;

  public static int ic_start_smoke = 0x7f0801d0;

  public static int ic_steam = 0x7f0801d1;

  public static int ic_steam_tank = 0x7f0801d2;

  public static int ic_stop_new = 0x7f0801d3;

  public static int ic_swipe_delete = 0x7f0801d4;

  public static int ic_swipe_edit = 0x7f0801d5;

  public static int ic_time = 0x7f0801d6;

  public static int ic_timer = 0x7f0801d7;

  public static int ic_tip = 0x7f0801d8;

  public static int ic_tips_offline = 0x7f0801d9;

  public static int ic_toast_foreground = 0x7f0801da;

  public static int ic_totop = 0x7f0801db;

  public static int ic_unlock = 0x7f0801dc;

  public static int ic_upload_img = 0x7f0801dd;

  public static int ic_uvc_close = 0x7f0801de;

  public static int ic_uvc_light = 0x7f0801df;

  public static int ic_uvstorage = 0x7f0801e0;

  public static int ic_washwater = 0x7f0801e1;

  public static int ic_working = 0x7f0801e2;

  public static int ic_wx = 0x7f0801e3;

  public static int ic_wxpay = 0x7f0801e4;

  public static int icon_msg = 0x7f0801e5;

  public static int icon_setting_right = 0x7f0801e6;

  public static int launch_round = 0x7f0801e7;

  public static int login_phone = 0x7f0801e8;

  public static int login_wx = 0x7f0801e9;

  public static int logo = 0x7f0801ea;

  public static int logo_white = 0x7f0801eb;

  public static int mall = 0x7f0801f7;

  public static int mall_select = 0x7f0801f8;

  public static int msg = 0x7f080203;

  public static int onclick_logo = 0x7f080237;

  public static int onlogin_close = 0x7f080238;

  public static int round_ble = 0x7f080239;

  public static int round_picker = 0x7f08023a;

  public static int round_text = 0x7f08023b;

  public static int user = 0x7f080253;

  public static int user_select = 0x7f080254;

  public static int vv = 0x7f080255;

  /**
   * This is a separate id from R$color.white (0x7f060322); only the class qualifier tells them
   * apart.
   */
  public static int white = 0x7f080256;

  /**
   * The private constructor stops instances from being created outside this class, so these fields
   * are only reached statically.
   */
  private R$drawable() {}
}
