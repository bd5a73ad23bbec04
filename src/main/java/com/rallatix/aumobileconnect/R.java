package com.rallatix.aumobileconnect;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int loading_animation = 2130771993;
  }

  public static final class attr {
    private attr() {}

    public static int cropAspectRatioX = 2130903165;

    public static int cropAspectRatioY = 2130903166;

    public static int cropAutoZoomEnabled = 2130903167;

    public static int cropBackgroundColor = 2130903168;

    public static int cropBorderCornerColor = 2130903169;

    public static int cropBorderCornerLength = 2130903170;

    public static int cropBorderCornerOffset = 2130903171;

    public static int cropBorderCornerThickness = 2130903172;

    public static int cropBorderLineColor = 2130903173;

    public static int cropBorderLineThickness = 2130903174;

    public static int cropFixAspectRatio = 2130903175;

    public static int cropFlipHorizontally = 2130903176;

    public static int cropFlipVertically = 2130903177;

    public static int cropGuidelines = 2130903178;

    public static int cropGuidelinesColor = 2130903179;

    public static int cropGuidelinesThickness = 2130903180;

    public static int cropInitialCropWindowPaddingRatio = 2130903181;

    public static int cropMaxCropResultHeightPX = 2130903182;

    public static int cropMaxCropResultWidthPX = 2130903183;

    public static int cropMaxZoom = 2130903184;

    public static int cropMinCropResultHeightPX = 2130903185;

    public static int cropMinCropResultWidthPX = 2130903186;

    public static int cropMinCropWindowHeight = 2130903187;

    public static int cropMinCropWindowWidth = 2130903188;

    public static int cropMultiTouchEnabled = 2130903189;

    public static int cropSaveBitmapToInstanceState = 2130903190;

    public static int cropScaleType = 2130903191;

    public static int cropShape = 2130903192;

    public static int cropShowCropOverlay = 2130903193;

    public static int cropShowProgressBar = 2130903194;

    public static int cropSnapRadius = 2130903195;

    public static int cropTouchRadius = 2130903196;
  }

  public static final class color {
    private color() {}

    public static int aliceblue = 2131034138;

    public static int antiquewhite = 2131034141;

    public static int aqua = 2131034142;

    public static int aquamarine = 2131034143;

    public static int azure = 2131034144;

    public static int beige = 2131034149;

    public static int biaoji_float_background = 2131034150;

    public static int biaoji_float_title_bg_color = 2131034151;

    public static int bisque = 2131034152;

    public static int black = 2131034153;

    public static int blanchedalmond = 2131034154;

    public static int blue = 2131034155;

    public static int blue_gx = 2131034156;

    public static int blue_self = 2131034157;

    public static int blue_self_end = 2131034158;

    public static int blue_stroke = 2131034159;

    public static int blueviolet = 2131034160;

    public static int body_background = 2131034161;

    public static int brown = 2131034168;

    public static int burlywood = 2131034173;

    public static int cadetblue = 2131034176;

    public static int call_mark_check_noreck_color = 2131034177;

    public static int call_mark_uncheck_noreck_color = 2131034178;

    public static int chartreuse = 2131034183;

    public static int chocolate = 2131034184;

    public static int coral = 2131034213;

    public static int cornflowerblue = 2131034214;

    public static int cornsilk = 2131034215;

    public static int crimson = 2131034216;

    public static int cyan = 2131034217;

    public static int darkblue = 2131034218;

    public static int darkcyan = 2131034219;

    public static int darkgoldenrod = 2131034220;

    public static int darkgray = 2131034221;

    public static int darkgreen = 2131034222;

    public static int darkgrey = 2131034223;

    public static int darkkhaki = 2131034224;

    public static int darkmagenta = 2131034225;

    public static int darkolivegreen = 2131034226;

    public static int darkorange = 2131034227;

    public static int darkorchid = 2131034228;

    public static int darkred = 2131034229;

    public static int darksalmon = 2131034230;

    public static int darkseagreen = 2131034231;

    public static int darkslateblue = 2131034232;

    public static int darkslategray = 2131034233;

    public static int darkslategrey = 2131034234;

    public static int darkturquoise = 2131034235;

    public static int darkviolet = 2131034236;

    public static int ddl_transparent = 2131034237;

    public static int deeppink = 2131034238;

    public static int deepskyblue = 2131034239;

    public static int dimgray = 2131034244;

    public static int dimgrey = 2131034245;

    public static int dodgerblue = 2131034246;

    public static int firebrick = 2131034249;

    public static int floralwhite = 2131034250;

    public static int forestgreen = 2131034253;

    public static int fuchsia = 2131034254;

    public static int gainsboro = 2131034255;

    public static int general_describe_text_color = 2131034256;

    public static int ghostwhite = 2131034257;

    public static int gold = 2131034258;

    public static int goldenrod = 2131034259;

    public static int gray = 2131034260;

    public static int green = 2131034261;

    public static int greenyellow = 2131034262;

    public static int grey = 2131034263;

    public static int halftransparent = 2131034264;

    public static int harassment_title_bg_color = 2131034265;

    public static int honeydew = 2131034268;

    public static int hotpink = 2131034269;

    public static int indianred = 2131034270;

    public static int indigo = 2131034271;

    public static int intercept_title_bg_color = 2131034272;

    public static int ivory = 2131034273;

    public static int khaki = 2131034274;

    public static int lavender = 2131034275;

    public static int lavenderblush = 2131034276;

    public static int lawngreen = 2131034277;

    public static int lemonchiffon = 2131034278;

    public static int lightblue = 2131034279;

    public static int lightcoral = 2131034280;

    public static int lightcyan = 2131034281;

    public static int lightgoldenrodyellow = 2131034282;

    public static int lightgray = 2131034283;

    public static int lightgreen = 2131034284;

    public static int lightgrey = 2131034285;

    public static int lightgrey1 = 2131034286;

    public static int lightpink = 2131034287;

    public static int lightsalmon = 2131034288;

    public static int lightseagreen = 2131034289;

    public static int lightskyblue = 2131034290;

    public static int lightslategray = 2131034291;

    public static int lightslategrey = 2131034292;

    public static int lightsteelblue = 2131034293;

    public static int lightyellow = 2131034294;

    public static int lime = 2131034295;

    public static int limegreen = 2131034296;

    public static int linen = 2131034297;

    public static int list_background_press_color = 2131034298;

    public static int list_divider = 2131034299;

    public static int list_item_click = 2131034300;

    public static int magenta = 2131034301;

    public static int maroon = 2131034302;

    public static int mediumaquamarine = 2131034315;

    public static int mediumblue = 2131034316;

    public static int mediumorchid = 2131034317;

    public static int mediumpurple = 2131034318;

    public static int mediumseagreen = 2131034319;

    public static int mediumslateblue = 2131034320;

    public static int mediumspringgreen = 2131034321;

    public static int mediumturquoise = 2131034322;

    public static int mediumvioletred = 2131034323;

    public static int midnightblue = 2131034324;

    public static int mintcream = 2131034325;

    public static int mistyrose = 2131034326;

    public static int moccasin = 2131034327;

    public static int navajowhite = 2131034328;

    public static int navy = 2131034329;

    public static int no_color = 2131034330;

    public static int oldlace = 2131034334;

    public static int olive = 2131034335;

    public static int olivedrab = 2131034336;

    public static int one_text_color = 2131034337;

    public static int orange = 2131034338;

    public static int orangered = 2131034339;

    public static int orchid = 2131034340;

    public static int palegoldenrod = 2131034341;

    public static int palegreen = 2131034342;

    public static int paleturquoise = 2131034343;

    public static int palevioletred = 2131034344;

    public static int papayawhip = 2131034345;

    public static int peachpuff = 2131034346;

    public static int peru = 2131034347;

    public static int pink = 2131034348;

    public static int plum = 2131034349;

    public static int powderblue = 2131034350;

    public static int purple = 2131034359;

    public static int red = 2131034360;

    public static int rosybrown = 2131034363;

    public static int royalblue = 2131034364;

    public static int saddlebrown = 2131034365;

    public static int salmon = 2131034366;

    public static int sandybrown = 2131034367;

    public static int sc_transparent = 2131034368;

    public static int seaShell = 2131034369;

    public static int seagreen = 2131034370;

    public static int setting_background_color = 2131034375;

    public static int shadow = 2131034376;

    public static int sienna = 2131034377;

    public static int silver = 2131034378;

    public static int skyblue = 2131034379;

    public static int slateblue = 2131034380;

    public static int slategray = 2131034381;

    public static int slategrey = 2131034382;

    public static int small_describe_text_color = 2131034383;

    public static int small_info_text_color = 2131034384;

    public static int snow = 2131034385;

    public static int solid_white = 2131034386;

    public static int springgreen = 2131034387;

    public static int standard_info_text_color = 2131034388;

    public static int steelblue = 2131034389;

    public static int tan = 2131034396;

    public static int teal = 2131034397;

    public static int text_uncheck = 2131034398;

    public static int textgray = 2131034399;

    public static int thistle = 2131034400;

    public static int tomato = 2131034401;

    public static int turquoise = 2131034404;

    public static int two_main_background = 2131034405;

    public static int two_text_color = 2131034406;

    public static int two_top_bg = 2131034407;

    public static int two_top_line_color = 2131034408;

    public static int verylightblue = 2131034409;

    public static int violet = 2131034410;

    public static int wheat = 2131034411;

    public static int white = 2131034412;

    public static int white_background = 2131034413;

    public static int whitesmoke = 2131034414;

    public static int yellow = 2131034415;
  }

  public static final class drawable {
    private drawable() {}

    public static int corners_bg = 2131165320;

    public static int cro_cencel = 2131165321;

    public static int cro_ok = 2131165322;

    public static int crop_image_menu_flip = 2131165323;

    public static int crop_image_menu_rotate_left = 2131165324;

    public static int crop_image_menu_rotate_right = 2131165325;

    public static int ddl_shanre_childbg = 2131165326;

    public static int ddl_share_quxiao = 2131165327;

    public static int ddl_share_quxiao_btn_hovers = 2131165328;

    public static int ddl_share_up_bg = 2131165329;

    public static int duigou1 = 2131165330;

    public static int duigou2 = 2131165331;

    public static int progressbar_color = 2131165349;

    public static int progressbar_mini = 2131165350;

    public static int progressbarcolor = 2131165351;

    public static int uniu_close_back = 2131165354;

    public static int uniu_close_white = 2131165355;

    public static int unium_btn_bg2 = 2131165356;

    public static int unium_btn_bg3 = 2131165357;

    public static int unium_permission_bg2 = 2131165358;

    public static int unium_shape_bg = 2131165359;

    public static int uniumulti_bg = 2131165360;

    public static int uniumulti_btn_close = 2131165361;

    public static int ys_butongyi = 2131165362;

    public static int ys_di = 2131165363;

    public static int ys_tongyi = 2131165364;
  }

  public static final class id {
    private id() {}

    public static int CropOverlayView = 2131230722;

    public static int CropProgressBar = 2131230723;

    public static int ImageView_image = 2131230725;

    public static int bt0 = 2131230800;

    public static int bt1 = 2131230801;

    public static int btn_cancel = 2131230802;

    public static int btn_crop = 2131230803;

    public static int center = 2131230808;

    public static int centerCrop = 2131230809;

    public static int centerInside = 2131230810;

    public static int cro_relayout = 2131230832;

    public static int cropImageView = 2131230833;

    public static int crop_image_menu_crop = 2131230834;

    public static int crop_image_menu_flip = 2131230835;

    public static int crop_image_menu_flip_horizontally = 2131230836;

    public static int crop_image_menu_flip_vertically = 2131230837;

    public static int crop_image_menu_rotate_left = 2131230838;

    public static int crop_image_menu_rotate_right = 2131230839;

    public static int ddl_loading_bg = 2131230843;

    public static int ddl_loading_img = 2131230844;

    public static int ddl_loading_layout = 2131230845;

    public static int dp0 = 2131230851;

    public static int fitCenter = 2131230860;

    public static int main_apple = 2131230881;

    public static int main_facebook = 2131230882;

    public static int main_google = 2131230883;

    public static int main_init = 2131230884;

    public static int main_logout = 2131230885;

    public static int main_pay = 2131230886;

    public static int myCropView = 2131230891;

    public static int off = 2131230899;

    public static int on = 2131230900;

    public static int onTouch = 2131230901;

    public static int oval = 2131230903;

    public static int rectangle = 2131230910;

    public static int screen = 2131230915;

    public static int tv0 = 2131230970;

    public static int unium_btn_cancle = 2131230974;

    public static int unium_btn_yes = 2131230975;

    public static int unium_iv_back = 2131230976;
  }

  public static final class layout {
    private layout() {}

    public static int activity_main = 2131427356;

    public static int birthday = 2131427357;

    public static int crop_image_activity = 2131427365;

    public static int crop_image_view = 2131427366;

    public static int ddl_loading = 2131427368;

    public static int uniu_cropic = 2131427388;

    public static int uniu_reconnect = 2131427389;
  }

  public static final class menu {
    private menu() {}

    public static int crop_image_menu = 2131492864;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int app_icon = 2131558400;

    public static int app_icon_round = 2131558401;

    public static int ddl_loading = 2131558402;
  }

  public static final class string {
    private string() {}

    public static int crop_image_activity_no_permissions = 2131689549;

    public static int crop_image_activity_title = 2131689550;

    public static int crop_image_menu_crop = 2131689551;

    public static int crop_image_menu_flip = 2131689552;

    public static int crop_image_menu_flip_horizontally = 2131689553;

    public static int crop_image_menu_flip_vertically = 2131689554;

    public static int crop_image_menu_rotate_left = 2131689555;

    public static int crop_image_menu_rotate_right = 2131689556;

    public static int ddl_app_name = 2131689557;

    public static int ddl_cancel = 2131689558;

    public static int ddl_confirm = 2131689559;

    public static int ddl_setting = 2131689560;

    public static int default_web_client_id = 2131689561;

    public static int facebook_app_id = 2131689562;

    public static int facebook_application_id = 2131689563;

    public static int facebook_client_token = 2131689564;

    public static int facebook_login_protocol_scheme = 2131689565;

    public static int fb_login_protocol_scheme = 2131689569;

    public static int game_view_content_description = 2131689570;

    public static int gcm_defaultSenderId = 2131689571;

    public static int google_api_key = 2131689572;

    public static int google_app_id = 2131689573;

    public static int google_crash_reporting_api_key = 2131689574;

    public static int google_lost_tip = 2131689575;

    public static int google_pay_cancel = 2131689576;

    public static int google_pay_fail = 2131689577;

    public static int google_pay_success = 2131689578;

    public static int google_storage_bucket = 2131689579;

    public static int network_error = 2131689580;

    public static int pick_image_intent_chooser_title = 2131689581;

    public static int project_id = 2131689582;

    public static int uniu_exit_game = 2131689585;

    public static int uniu_i_dont = 2131689586;

    public static int uniu_i_tip = 2131689587;

    public static int uniu_login_failure = 2131689588;
  }

  public static final class style {
    private style() {}

    public static int Dialog = 2131755174;

    public static int MyTheme = 2131755175;

    public static int ProgressBar_Mini = 2131755186;

    public static int Theme_FloatActivity = 2131755286;

    public static int commondialogstyle = 2131755384;

    public static int ddl_dialog = 2131755385;

    public static int gxProgressStyle = 2131755386;

    public static int loading_dialog = 2131755387;

    public static int reconnectstyle = 2131755388;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] CropImageView = { 2130903165, 2130903166, 2130903167, 2130903168, 2130903169, 2130903170, 2130903171, 2130903172, 2130903173, 2130903174, 2130903175, 2130903176, 2130903177, 2130903178, 2130903179, 2130903180, 2130903181, 2130903182, 2130903183, 2130903184, 2130903185, 2130903186, 2130903187, 2130903188, 2130903189, 2130903190, 2130903191, 2130903192, 2130903193, 2130903194, 2130903195, 2130903196 };

    public static int CropImageView_cropAspectRatioX = 0;

    public static int CropImageView_cropAspectRatioY = 1;

    public static int CropImageView_cropAutoZoomEnabled = 2;

    public static int CropImageView_cropBackgroundColor = 3;

    public static int CropImageView_cropBorderCornerColor = 4;

    public static int CropImageView_cropBorderCornerLength = 5;

    public static int CropImageView_cropBorderCornerOffset = 6;

    public static int CropImageView_cropBorderCornerThickness = 7;

    public static int CropImageView_cropBorderLineColor = 8;

    public static int CropImageView_cropBorderLineThickness = 9;

    public static int CropImageView_cropFixAspectRatio = 10;

    public static int CropImageView_cropFlipHorizontally = 11;

    public static int CropImageView_cropFlipVertically = 12;

    public static int CropImageView_cropGuidelines = 13;

    public static int CropImageView_cropGuidelinesColor = 14;

    public static int CropImageView_cropGuidelinesThickness = 15;

    public static int CropImageView_cropInitialCropWindowPaddingRatio = 16;

    public static int CropImageView_cropMaxCropResultHeightPX = 17;

    public static int CropImageView_cropMaxCropResultWidthPX = 18;

    public static int CropImageView_cropMaxZoom = 19;

    public static int CropImageView_cropMinCropResultHeightPX = 20;

    public static int CropImageView_cropMinCropResultWidthPX = 21;

    public static int CropImageView_cropMinCropWindowHeight = 22;

    public static int CropImageView_cropMinCropWindowWidth = 23;

    public static int CropImageView_cropMultiTouchEnabled = 24;

    public static int CropImageView_cropSaveBitmapToInstanceState = 25;

    public static int CropImageView_cropScaleType = 26;

    public static int CropImageView_cropShape = 27;

    public static int CropImageView_cropShowCropOverlay = 28;

    public static int CropImageView_cropShowProgressBar = 29;

    public static int CropImageView_cropSnapRadius = 30;

    public static int CropImageView_cropTouchRadius = 31;
  }

  public static final class xml {
    private xml() {}

    public static int network_security_config = 2131886084;

    public static int uniu_file_paths = 2131886085;
  }
}
