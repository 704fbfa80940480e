package com.obvelor.ring;

/**
 * Wrapper class for R, to make constants in R non final in library projects.
 */
@SuppressWarnings("all")
public final class R {

  private R() {}

  /**
   * Wrapper class for R.color, to make constants in R.color non final in
   * library projects.
   */
  public static final class color {

    private color() {}

    public static int black = 0x7f060034;

    public static int purple_200 = 0x7f0602df;

    public static int purple_500 = 0x7f0602e0;

    public static int purple_700 = 0x7f0602e1;

    public static int teal_200 = 0x7f060310;

    public static int teal_700 = 0x7f060311;

    public static int white = 0x7f060320;
  }

  /**
   * Wrapper class for R.dimen, to make constants in R.dimen non final in
   * library projects.
   */
  public static final class dimen {

    private dimen() {}

    public static int activity_horizontal_margin = 0x7f070052;

    public static int activity_vertical_margin = 0x7f070053;

    public static int dp_066 = 0x7f07009d;

    public static int dp_10 = 0x7f07009e;

    public static int dp_12 = 0x7f07009f;

    public static int dp_14 = 0x7f0700a0;

    public static int dp_15 = 0x7f0700a1;

    public static int dp_16 = 0x7f0700a2;

    public static int dp_18 = 0x7f0700a3;

    public static int dp_22 = 0x7f0700a4;

    public static int dp_26 = 0x7f0700a5;

    public static int dp_3 = 0x7f0700a6;

    public static int dp_36 = 0x7f0700a7;

    public static int dp_4 = 0x7f0700a8;

    public static int dp_40 = 0x7f0700a9;

    public static int dp_50 = 0x7f0700aa;

    public static int dp_6 = 0x7f0700ab;

    public static int dp_60 = 0x7f0700ac;

    public static int dp_66 = 0x7f0700ad;

    public static int dp_72 = 0x7f0700ae;

    public static int dp_8 = 0x7f0700af;

    public static int dp_80 = 0x7f0700b0;

    public static int fab_margin = 0x7f0700b1;

    public static int sp_12 = 0x7f07025d;

    public static int sp_14 = 0x7f07025e;

    public static int sp_16 = 0x7f07025f;

    public static int sp_18 = 0x7f070260;
  }

  /**
   * Wrapper class for R.drawable, to make constants in R.drawable non final in
   * library projects.
   */
  public static final class drawable {

    private drawable() {}

    public static int ic_launcher_background = 0x7f080076;

    public static int ic_splash = 0x7f08007e;
  }

  /**
   * Wrapper class for R.id, to make constants in R.id non final in library
   * projects.
   */
  public static final class id {

    private id() {}

    public static int bt_connect = 0x7f090080;

    public static int bt_connect_and_bind = 0x7f090081;

    public static int bt_language_set = 0x7f090082;

    public static int bt_look_for_ring = 0x7f090083;

    public static int bt_read = 0x7f090084;

    public static int bt_remind_chant = 0x7f090085;

    public static int bt_remind_pray = 0x7f090086;

    public static int bt_rotate_screen = 0x7f090087;

    public static int bt_scan = 0x7f090088;

    public static int bt_synchronize_time = 0x7f090089;

    public static int content = 0x7f0900b0;

    public static int flash_view = 0x7f0900f7;

    public static int iv_dialog = 0x7f090129;

    public static int mu_webview = 0x7f09018c;

    public static int progress = 0x7f0901bc;

    public static int rl_splash = 0x7f0901d1;

    public static int titleBar = 0x7f090246;

    public static int txtStatus = 0x7f090275;
  }

  /**
   * Wrapper class for R.layout, to make constants in R.layout non final in
   * library projects.
   */
  public static final class layout {

    private layout() {}

    public static int activity_h5_base = 0x7f0c001d;

    public static int activity_main = 0x7f0c001e;

    public static int activity_splash = 0x7f0c0021;

    public static int dialog_progress = 0x7f0c003b;
  }

  /**
   * Wrapper class for R.mipmap, to make constants in R.mipmap non final in
   * library projects.
   */
  public static final class mipmap {

    private mipmap() {}

    public static int ic_launcher = 0x7f0e0000;
  }

  /**
   * Wrapper class for R.string, to make constants in R.string non final in
   * library projects.
   */
  public static final class string {

    private string() {}

    public static int app_name = 0x7f11001d;

    public static int bind = 0x7f110020;

    public static int body_sense = 0x7f110021;

    public static int camera = 0x7f110024;

    public static int cancel = 0x7f110025;

    public static int confirm = 0x7f11002b;

    public static int connect = 0x7f11002c;

    public static int contact = 0x7f11002d;

    public static int exit = 0x7f110031;

    public static int goto_settings = 0x7f110035;

    public static int i_know = 0x7f110038;

    public static int language_set = 0x7f11003b;

    public static int load_again = 0x7f110045;

    public static int look_for_ring = 0x7f110048;

    public static int macphone = 0x7f110062;

    public static int network_error = 0x7f11009e;

    public static int permission_after = 0x7f1100a7;

    public static int permission_reject = 0x7f1100a8;

    public static int position_info = 0x7f1100a9;

    public static int read = 0x7f1100aa;

    public static int remind_chant = 0x7f1100ab;

    public static int remind_pray = 0x7f1100ac;

    public static int rili = 0x7f1100ad;

    public static int rotate_screen = 0x7f1100ae;

    public static int scan = 0x7f1100af;

    public static int select_photo = 0x7f1100b2;

    public static int set_right_now = 0x7f1100b3;

    public static int sms = 0x7f1100b4;

    public static int storage_space = 0x7f1100b6;

    public static int synchronize_time = 0x7f1100b7;

    public static int take_photo = 0x7f1100b8;

    public static int telphone = 0x7f1100b9;

    public static int tip = 0x7f1100ba;

    public static int title_activity_main = 0x7f1100bb;

    public static int unbind = 0x7f1100bc;

    public static int version_update = 0x7f1100bd;

    public static int write = 0x7f1100be;
  }

  /**
   * Wrapper class for R.style, to make constants in R.style non final in
   * library projects.
   */
  public static final class style {

    private style() {}

    public static int Theme_MyApplication = 0x7f12026d;

    public static int Theme_MyApplication_AppBarOverlay = 0x7f12026e;

    public static int Theme_MyApplication_NoActionBar = 0x7f12026f;

    public static int Theme_MyApplication_PopupOverlay = 0x7f120270;
  }

  /**
   * Wrapper class for R.xml, to make constants in R.xml non final in library
   * projects.
   */
  public static final class xml {

    private xml() {}

    public static int backup_rules = 0x7f140000;

    public static int data_extraction_rules = 0x7f140001;

    public static int file_paths = 0x7f140002;

    public static int network_security_config = 0x7f140003;
  }
}
