/*
 * Maps each string resource name to the int ID that the Android resource system assigned, so code
 * can fetch text through calls such as Context.getString or Resources.getString using a
 * compile-checked name. Every ID has the 0xPPTTEEEE form: package byte 0x7F, type byte 0x0A for
 * strings, and a 16-bit entry index. The constants are listed by name, but their entry indexes
 * follow a different order, so neighbouring lines do not hold neighbouring numbers. The 267
 * constants span indexes 0 through 266.
 */
package com.pelnevia.gqm;

/**
 * Every field is static final int with a constant initializer, which makes it a compile-time
 * constant. javac inlines the values into callers and allows them as switch case labels. A caller
 * sees a changed ID only after it is recompiled.
 */
public final class R$string {
    /**
     * Cancel and Ensure begin with capitals and come first because uppercase letters sort before
     * lowercase in ASCII. Java names are case-sensitive, so R$string.cancel would not compile.
     * Cancel is 2131361938, or 0x7F0A0092, entry 146.
     */
    public static final int Cancel = 2131361938;
    /**
     * Ensure, 2131361943, is entry 151, five past Cancel even though the two sit side by side
     * here. The entries between them belong to names further down: dialog_title 147,
     * network_un_available 148, exit_tip 149 and exit_title 150.
     */
    public static final int Ensure = 2131361943;
    public static final int add_coupon = 2131361981;
    /**
     * app_name, 2131361910, is 0x7F0A0076: package 0x7F, type 0x0A, entry 118. Its listed
     * neighbour app_tip is entry 222, so being close in the alphabet says nothing about being
     * close in ID.
     */
    public static final int app_name = 2131361910;
    public static final int app_tip = 2131362014;
    public static final int attention = 2131361935;
    public static final int auth_cancel = 2131361969;
    public static final int auth_error = 2131361970;
    public static final int back = 2131361956;
    public static final int back_to_map = 2131362035;
    public static final int baidutieba = 2131361900;
    public static final int baidutieba_client_inavailable = 2131361855;
    public static final int bangding = 2131361933;
    public static final int birthday = 2131361925;
    public static final int bluetooth = 2131361890;
    public static final int btab_cart = 2131361947;
    public static final int btab_guangqi = 2131361950;
    public static final int btab_home = 2131361946;
    public static final int btab_jewelry_map = 2131361945;
    public static final int btab_location = 2131361949;
    public static final int btab_member_center = 2131361948;
    public static final int btab_my = 2131361954;
    public static final int btab_nearby = 2131361952;
    public static final int btab_nearby_1 = 2131361953;
    public static final int btab_product_list = 2131361944;
    public static final int btab_share = 2131361951;
    public static final int center_pay_weixin = 2131361989;
    public static final int center_share = 2131361987;
    public static final int center_share_qq = 2131361984;
    public static final int center_share_sina = 2131361985;
    public static final int center_share_tencent = 2131361986;
    public static final int center_share_weixin = 2131361982;
    public static final int center_share_weixin_area = 2131361983;
    public static final int check_address = 2131362039;
    public static final int clean_history = 2131362036;
    public static final int coupon_tab = 2131362051;
    public static final int description = 2131361926;
    public static final int detail_share_title = 2131361988;
    public static final int dialog_title = 2131361939;
    public static final int dingdan = 2131361919;
    public static final int discount_tab = 2131362050;
    public static final int douban = 2131361872;
    public static final int down_load_content = 2131361990;
    public static final int downing = 2131361992;
    public static final int dropbox = 2131361881;
    /**
     * e_mail (2131361932, entry 140) and email (2131361867, entry 75) are two separate strings
     * whose names differ only by an underscore. Both compile wherever a string ID is accepted, so
     * using the wrong one shows the other text without any error.
     */
    public static final int e_mail = 2131361932;
    public static final int email = 2131361867;
    public static final int enter = 2131362022;
    /**
     * The four errcode_ entries are numbered success 251, cancel 252, deny 253 and unknown 254,
     * not in the alphabetical order shown. Name each constant directly rather than deriving one
     * from another by adding an offset.
     */
    public static final int errcode_cancel = 2131362044;
    public static final int errcode_deny = 2131362045;
    public static final int errcode_success = 2131362043;
    public static final int errcode_unknown = 2131362046;
    public static final int evernote = 2131361874;
    public static final int exit = 2131361934;
    public static final int exit_tip = 2131361941;
    public static final int exit_title = 2131361942;
    public static final int facebook = 2131361863;
    public static final int facebookmessenger = 2131361899;
    public static final int favorite = 2131361913;
    public static final int fensi = 2131361912;
    public static final int find_service = 2131362049;
    public static final int find_shop = 2131362048;
    public static final int flickr = 2131361879;
    public static final int foursquare = 2131361877;
    public static final int from_here = 2131362055;
    /**
     * getting_access_token, get_access_token_succ and get_access_token_fail are entries 218, 219
     * and 220. The prepay ID strings follow at 221, 223 and 224, with app_tip at 222 between them.
     */
    public static final int get_access_token_fail = 2131362012;
    public static final int get_access_token_succ = 2131362011;
    public static final int get_coupon = 2131362052;
    public static final int get_prepayid_fail = 2131362016;
    public static final int get_prepayid_succ = 2131362015;
    public static final int getting_access_token = 2131362010;
    public static final int getting_prepayid = 2131362013;
    public static final int go_there = 2131362053;
    public static final int go_there_1 = 2131362054;
    public static final int google_plus_client_inavailable = 2131361846;
    public static final int googleplus = 2131361876;
    public static final int guangqi_accounts = 2131361921;
    public static final int guanzhu = 2131361911;
    public static final int instagram = 2131361883;
    public static final int instagram_client_inavailable = 2131361849;
    public static final int instapager_email_or_password_incorrect = 2131361898;
    public static final int instapaper = 2131361893;
    public static final int instapaper_email = 2131361894;
    public static final int instapaper_login = 2131361896;
    public static final int instapaper_logining = 2131361897;
    public static final int instapaper_pwd = 2131361895;
    public static final int kaixin = 2131361866;
    public static final int kakaostory = 2131361888;
    public static final int kakaostory_client_inavailable = 2131361853;
    public static final int kakaotalk = 2131361887;
    public static final int kakaotalk_client_inavailable = 2131361852;
    public static final int kaquan = 2131361917;
    public static final int laiwang = 2131361901;
    public static final int laiwang_client_inavailable = 2131361856;
    public static final int laiwangmoments = 2131361902;
    public static final int line = 2131361889;
    public static final int line_client_inavailable = 2131361851;
    public static final int linkedin = 2131361875;
    public static final int load_map = 2131362028;
    public static final int local_city = 2131362009;
    public static final int login = 2131361966;
    public static final int login_forget_pwd = 2131361959;
    public static final int login_joint_landing = 2131361961;
    public static final int login_now_register = 2131361960;
    public static final int login_pwd_hint = 2131361958;
    public static final int login_register_phone_hint = 2131361957;
    public static final int logout = 2131361968;
    public static final int mingdao = 2131361886;
    public static final int mingdao_share_content = 2131361906;
    public static final int my_attention = 2131362037;
    public static final int neteasemicroblog = 2131361871;
    /**
     * network_un_available (2131361940, entry 148) and network_unavailable (2131362005, entry 213)
     * are separate strings whose names differ by one underscore. Both are valid string IDs, so
     * swapping them changes the text shown but not whether the code compiles.
     */
    public static final int network_un_available = 2131361940;
    public static final int network_unavailable = 2131362005;
    public static final int nick_name = 2131361923;
    public static final int null_shop = 2131362041;
    public static final int outdoor = 2131362026;
    public static final int pai_yi_pai = 2131362034;
    public static final int pay_result_callback_msg = 2131362018;
    public static final int pay_result_tip = 2131362017;
    public static final int phone = 2131361927;
    public static final int pinterest = 2131361878;
    public static final int pinterest_client_inavailable = 2131361848;
    public static final int pocket = 2131361892;
    public static final int poi_detail = 2131362040;
    public static final int point = 2131362029;
    /**
     * pull_to_frefresh_data_loading is entry 212 and pull_to_refresh_tap_label is entry 211. Both
     * are far from the six pull_to_refresh labels that open the table at entries 0 through 5.
     */
    public static final int pull_to_frefresh_data_loading = 2131362004;
    public static final int pull_to_refresh_from_bottom_pull_label = 2131361795;
    public static final int pull_to_refresh_from_bottom_refreshing_label = 2131361797;
    public static final int pull_to_refresh_from_bottom_release_label = 2131361796;
    /**
     * pull_to_refresh_pull_label, 2131361792 or 0x7F0A0000, is entry 0, the lowest string ID.
     * release_label and refreshing_label are entries 1 and 2, and the from_bottom_ pull, release
     * and refreshing labels are 3, 4 and 5.
     */
    public static final int pull_to_refresh_pull_label = 2131361792;
    public static final int pull_to_refresh_refreshing_label = 2131361794;
    public static final int pull_to_refresh_release_label = 2131361793;
    public static final int pull_to_refresh_tap_label = 2131362003;
    public static final int qq = 2131361928;
    public static final int qq_client_inavailable = 2131361847;
    public static final int qq_login = 2131361962;
    public static final int quanbi = 2131361915;
    public static final int quanbi_yue = 2131361916;
    public static final int qzone = 2131361859;
    public static final int register = 2131361964;
    public static final int register_comfire_pwd_hint = 2131361973;
    public static final int register_man_hint = 2131361974;
    public static final int register_phone_hint = 2131361971;
    public static final int register_pwd_hint = 2131361972;
    public static final int register_time = 2131361922;
    public static final int register_woman_hint = 2131361975;
    public static final int reload_map = 2131362042;
    public static final int renren = 2131361865;
    public static final int renwu = 2131361918;
    public static final int retry = 2131361937;
    public static final int route_plan = 2131362027;
    public static final int scan_introduce = 2131361955;
    public static final int search_edit = 2131362047;
    public static final int select_creat_account = 2131361977;
    public static final int select_deal_first = 2131361978;
    public static final int select_deal_last = 2131361980;
    public static final int select_deal_second = 2131361979;
    public static final int select_lable = 2131361976;
    public static final int set_des = 2131362021;
    public static final int set_des_frame = 2131362033;
    public static final int set_des_ok = 2131362025;
    public static final int set_loc = 2131362019;
    public static final int set_loc_frame = 2131362031;
    public static final int set_loc_frame_out = 2131362032;
    public static final int set_loc_hint = 2131362030;
    public static final int set_loc_ok = 2131362024;
    public static final int set_share = 2131362023;
    public static final int set_to_loc = 2131362020;
    public static final int settings = 2131361936;
    public static final int sex = 2131361924;
    public static final int share = 2131361914;
    public static final int share_to = 2131362038;
    public static final int share_to_baidutieba = 2131361903;
    public static final int share_to_mingdao = 2131361907;
    public static final int share_to_qq = 2131361905;
    public static final int share_to_qzone = 2131361904;
    public static final int share_to_qzone_default = 2131361908;
    public static final int shezhi = 2131361920;
    public static final int shortmessage = 2131361868;
    public static final int sina_login = 2131361963;
    public static final int sina_weibo = 2131361930;
    public static final int sinaweibo = 2131361857;
    /**
     * The soft-update strings are numbered in a different order from their listing:
     * soft_update_title 201, soft_update_info 202, soft_update 203, soft_update_cancel 204,
     * soft_update_after 205, soft_updateing 206, soft_updateing_hint 207, soft_update_install 208,
     * soft_update_success 209, soft_update_error 210.
     */
    public static final int soft_update = 2131361995;
    public static final int soft_update_after = 2131361997;
    public static final int soft_update_cancel = 2131361996;
    public static final int soft_update_error = 2131362002;
    public static final int soft_update_info = 2131361994;
    public static final int soft_update_install = 2131362000;
    public static final int soft_update_success = 2131362001;
    public static final int soft_update_title = 2131361993;
    public static final int soft_updateing = 2131361998;
    public static final int soft_updateing_hint = 2131361999;
    public static final int sohumicroblog = 2131361869;
    public static final int sohusuishenkan = 2131361870;
    /**
     * Every ssdk_socialization_ string falls within entries 6 through 49, just after the
     * pull-to-refresh labels. ssdk_socialization_auth_failed, for example, is 2131361816, entry
     * 24.
     */
    public static final int ssdk_socialization_auth_failed = 2131361816;
    public static final int ssdk_socialization_bind_account = 2131361825;
    public static final int ssdk_socialization_change_account = 2131361824;
    public static final int ssdk_socialization_click_to_unfold = 2131361811;
    public static final int ssdk_socialization_comment_error = 2131361838;
    public static final int ssdk_socialization_comment_like_author_title = 2131361799;
    public static final int ssdk_socialization_comment_like_comment_list_title = 2131361800;
    public static final int ssdk_socialization_comment_list_is_empty = 2131361829;
    public static final int ssdk_socialization_comment_rejected = 2131361828;
    public static final int ssdk_socialization_comment_repeat = 2131361841;
    public static final int ssdk_socialization_comment_too_long = 2131361840;
    public static final int ssdk_socialization_comment_too_short = 2131361839;
    public static final int ssdk_socialization_copy = 2131361809;
    public static final int ssdk_socialization_failed_to_reply = 2131361813;
    public static final int ssdk_socialization_hot_list = 2131361801;
    public static final int ssdk_socialization_last_refresh_time = 2131361826;
    public static final int ssdk_socialization_let_me_say = 2131361798;
    public static final int ssdk_socialization_like_failed = 2131361819;
    public static final int ssdk_socialization_loading_next = 2131361812;
    public static final int ssdk_socialization_new_list = 2131361802;
    public static final int ssdk_socialization_nickname = 2131361834;
    public static final int ssdk_socialization_not_yet_authorized = 2131361815;
    public static final int ssdk_socialization_progressdialog_auth = 2131361836;
    public static final int ssdk_socialization_progressdialog_do_authing = 2131361837;
    public static final int ssdk_socialization_progressdialog_msg = 2131361835;
    public static final int ssdk_socialization_pull_to_refresh = 2131361830;
    public static final int ssdk_socialization_refreshing = 2131361832;
    public static final int ssdk_socialization_release_to_refresh = 2131361831;
    public static final int ssdk_socialization_replay_too_frequently = 2131361827;
    public static final int ssdk_socialization_reply = 2131361808;
    public static final int ssdk_socialization_reply_page_title = 2131361806;
    public static final int ssdk_socialization_reply_succeeded = 2131361814;
    public static final int ssdk_socialization_reply_to = 2131361807;
    public static final int ssdk_socialization_replying = 2131361818;
    public static final int ssdk_socialization_right_now = 2131361803;
    /**
     * ssdk_socialization_select_account (entry 30) and ssdk_socialization_selsect_account (entry
     * 25) are different strings, so each name must be used exactly as written.
     */
    public static final int ssdk_socialization_select_account = 2131361822;
    public static final int ssdk_socialization_select_another = 2131361823;
    public static final int ssdk_socialization_selsect_account = 2131361817;
    public static final int ssdk_socialization_share = 2131361833;
    public static final int ssdk_socialization_spam_reply = 2131361820;
    public static final int ssdk_socialization_text_copied = 2131361810;
    public static final int ssdk_socialization_xx_hour_before = 2131361805;
    public static final int ssdk_socialization_xx_min_before = 2131361804;
    public static final int ssdk_socialization_you_have_liked_the_topic = 2131361821;
    /**
     * start_down, downing and down_load_content are entries 199, 200 and 198, just below the
     * soft-update group that begins at 201.
     */
    public static final int start_down = 2131361991;
    /**
     * suggest_1, suggest_2 and suggest_3 are entries 264, 265 and 266. suggest_3, 2131362058 or
     * 0x7F0A010A, is the highest string ID in the class.
     */
    public static final int suggest_1 = 2131362056;
    public static final int suggest_2 = 2131362057;
    public static final int suggest_3 = 2131362058;
    public static final int tencent_weibo = 2131361931;
    public static final int tencentweibo = 2131361858;
    public static final int tumblr = 2131361880;
    public static final int twitter = 2131361864;
    public static final int unio_pay = 2131362006;
    public static final int use_login_button = 2131361909;
    public static final int user_login = 2131361967;
    public static final int verify_phone = 2131361965;
    public static final int vkontakte = 2131361882;
    public static final int website = 2131361843;
    public static final int wechat = 2131361860;
    public static final int wechat_client_inavailable = 2131361845;
    public static final int wechatfavorite = 2131361862;
    public static final int wechatmoments = 2131361861;
    public static final int weibo_oauth_regiseter = 2131361842;
    public static final int weibo_upload_content = 2131361844;
    public static final int weixin = 2131361929;
    public static final int weixin_pay = 2131362008;
    public static final int whatsapp = 2131361891;
    public static final int whatsapp_client_inavailable = 2131361854;
    public static final int yixin = 2131361884;
    public static final int yixin_client_inavailable = 2131361850;
    public static final int yixinmoments = 2131361885;
    public static final int youdao = 2131361873;
    public static final int zhifubao_pay = 2131362007;

    /**
     * The public no-arg constructor creates an object with no state; every constant is read
     * through the class itself.
     */
    public R$string() {
    }
}
