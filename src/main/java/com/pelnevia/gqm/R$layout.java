/*
 * Maps each layout resource name to the int ID that the Android resource system assigned to it, so
 * code can name a layout through a checked Java field instead of a raw number. Every value has the
 * standard 0xPPTTEEEE resource ID form: package byte 0x7F, type byte 0x03 for layouts, and a
 * 16-bit entry index. The entry indexes run from 0 to 140 in the same order as the names are
 * listed, one per line. The constants are only read, so there is no shared state and no call order
 * to follow.
 */
package com.pelnevia.gqm;

/**
 * Holds only static final int constants, so nothing needs an instance. Code reads a value as
 * R$layout.name and passes it to calls that take a layout ID, such as Activity.setContentView or
 * LayoutInflater.inflate.
 */
public final class R$layout {
    /**
     * Worked value: 2130903040 is 0x7F030000, which is package 0x7F, type 0x03 and entry 0, the
     * first layout here. The field is static final with a constant initializer, so javac copies
     * the number into every class that reads it. A changed ID therefore reaches a caller only
     * after that caller is recompiled.
     */
    public static final int activity_about = 2130903040;
    public static final int activity_add_share = 2130903041;
    public static final int activity_attention_list = 2130903042;
    public static final int activity_choose_start = 2130903043;
    public static final int activity_coupon_detail = 2130903044;
    public static final int activity_coupon_list = 2130903045;
    public static final int activity_coupon_shoplist = 2130903046;
    public static final int activity_discount_detail = 2130903047;
    public static final int activity_fensi_list = 2130903048;
    public static final int activity_forget_password = 2130903049;
    public static final int activity_forget_password_new = 2130903050;
    public static final int activity_get_confirm_code = 2130903051;
    public static final int activity_gqactivity_detail = 2130903052;
    public static final int activity_guangqi_protocal = 2130903053;
    public static final int activity_huodong_list = 2130903054;
    public static final int activity_iguang_comment_list = 2130903055;
    public static final int activity_iguang_detail = 2130903056;
    public static final int activity_iguang_list = 2130903057;
    public static final int activity_imageview = 2130903058;
    public static final int activity_introduce = 2130903059;
    public static final int activity_level_introduce = 2130903060;
    /**
     * Each name is one more than the name before it. activity_loading at 2130903061 is 0x7F030015,
     * entry 21, which matches its place as the 22nd constant.
     */
    public static final int activity_loading = 2130903061;
    public static final int activity_login = 2130903062;
    public static final int activity_market_detail = 2130903063;
    public static final int activity_message_detail = 2130903064;
    public static final int activity_message_list = 2130903065;
    public static final int activity_my_favorite = 2130903066;
    public static final int activity_my_level = 2130903067;
    public static final int activity_my_share = 2130903068;
    public static final int activity_navi = 2130903069;
    public static final int activity_paiyipai = 2130903070;
    public static final int activity_paiyipai_coupon = 2130903071;
    public static final int activity_paiyipai_location = 2130903072;
    public static final int activity_pay = 2130903073;
    public static final int activity_personal_info = 2130903074;
    public static final int activity_product_list = 2130903075;
    public static final int activity_register = 2130903076;
    public static final int activity_register_final = 2130903077;
    public static final int activity_search = 2130903078;
    public static final int activity_search_result = 2130903079;
    public static final int activity_service_contract = 2130903080;
    public static final int activity_settings = 2130903081;
    public static final int activity_share_detail = 2130903082;
    public static final int activity_share_loc = 2130903083;
    public static final int activity_share_pop = 2130903084;
    public static final int activity_shop_home = 2130903085;
    public static final int activity_shop_home_zoom = 2130903086;
    public static final int activity_shop_list = 2130903087;
    public static final int activity_suggest = 2130903088;
    public static final int activity_task_list = 2130903089;
    public static final int activity_thirdparty_final_regiser = 2130903090;
    public static final int activity_thirdparty_regiser = 2130903091;
    public static final int activity_user_home = 2130903092;
    /**
     * activity_user_home_old (2130903093) and activity_user_home (2130903092) are separate layouts
     * with adjacent IDs. The names share a prefix, but choosing one instead of the other inflates
     * a different file.
     */
    public static final int activity_user_home_old = 2130903093;
    public static final int app_exit = 2130903094;
    public static final int area_detail_poi = 2130903095;
    public static final int area_item = 2130903096;
    public static final int attention_list_item = 2130903097;
    public static final int bottom_tab = 2130903098;
    public static final int camera_bar = 2130903099;
    public static final int common_dialog_layout = 2130903100;
    public static final int confirm_dialog = 2130903101;
    public static final int coupon_list_item = 2130903102;
    public static final int coupon_shop_list_item = 2130903103;
    public static final int delete_dialog = 2130903104;
    public static final int discount_list_item_1 = 2130903105;
    public static final int discount_list_item_2 = 2130903106;
    public static final int discount_list_item_3 = 2130903107;
    public static final int discount_list_item_4 = 2130903108;
    public static final int district_list_footer = 2130903109;
    public static final int district_list_item = 2130903110;
    public static final int district_list_item_autoscale = 2130903111;
    public static final int edit_ip_dialog = 2130903112;
    public static final int fensi_list_item = 2130903113;
    public static final int floor_control_bar = 2130903114;
    public static final int floor_control_bar_item = 2130903115;
    public static final int fragment_guangqi = 2130903116;
    public static final int fragment_guangqi_districtlist = 2130903117;
    public static final int fragment_guangqi_districtlist_autoscale = 2130903118;
    public static final int fragment_guangqi_parent = 2130903119;
    public static final int fragment_main = 2130903120;
    public static final int fragment_my = 2130903121;
    public static final int fragment_nearby = 2130903122;
    public static final int fragment_nearby_2 = 2130903123;
    public static final int fragment_nearby_3 = 2130903124;
    public static final int fragment_share = 2130903125;
    public static final int history_list_item = 2130903126;
    public static final int huodong_list_item = 2130903127;
    public static final int iguang_comment_list_item = 2130903128;
    public static final int iguang_list_item = 2130903129;
    public static final int index_title = 2130903130;
    public static final int level_introduce_item = 2130903131;
    /**
     * This layout ID, 2130903132 (0x7F03005C, entry 92), is not the same as the style of the same
     * name in R$style (2131099652, 0x7F060004). The type byte differs, so the two loading_dialog
     * constants cannot stand in for each other.
     */
    public static final int loading_dialog = 2130903132;
    public static final int loading_process_dialog_color = 2130903133;
    public static final int loading_view = 2130903134;
    public static final int location_list_item = 2130903135;
    /**
     * loding_dialog is its own entry (2130903136, entry 96), separate from loading_dialog (entry
     * 92). Writing one name where the other was meant still compiles and selects the other layout.
     */
    public static final int loding_dialog = 2130903136;
    public static final int map_unsuccessed = 2130903137;
    public static final int market_gridview_item = 2130903138;
    public static final int message_list_item = 2130903139;
    public static final int mywebview = 2130903140;
    public static final int navi_camera = 2130903141;
    public static final int navi_detail = 2130903142;
    public static final int navi_detail_poi = 2130903143;
    public static final int navi_list_item = 2130903144;
    public static final int network_unavailable_dialog = 2130903145;
    public static final int paiyipai_dialog = 2130903146;
    public static final int pay_result = 2130903147;
    /**
     * poi_detail also exists in R$string with an unrelated number (2131362040). Both are plain
     * ints, so passing this layout ID where a string ID is expected is not caught by the type
     * checker.
     */
    public static final int poi_detail = 2130903148;
    public static final int popup_choose_frame = 2130903149;
    public static final int popup_district = 2130903150;
    public static final int popup_pay_frame = 2130903151;
    public static final int popup_search_list = 2130903152;
    public static final int popup_share_loc_frame = 2130903153;
    public static final int product_list_item = 2130903154;
    /**
     * The three pull_to_refresh_header variants take consecutive entries 115, 116 and 117, and
     * each is a layout of its own.
     */
    public static final int pull_to_refresh_header = 2130903155;
    public static final int pull_to_refresh_header_horizontal = 2130903156;
    public static final int pull_to_refresh_header_vertical = 2130903157;
    public static final int route_plan_bar = 2130903158;
    public static final int search_list_item = 2130903159;
    public static final int set_loc_bar = 2130903160;
    public static final int share_attention_list_item = 2130903161;
    public static final int share_comment_list_item = 2130903162;
    public static final int share_confirm_dialog = 2130903163;
    public static final int share_detail_header = 2130903164;
    public static final int share_list_item = 2130903165;
    public static final int shop_discont_list_item = 2130903166;
    public static final int shop_home_header = 2130903167;
    public static final int shop_list_item = 2130903168;
    public static final int shop_list_item_simple = 2130903169;
    public static final int shop_list_popup_view = 2130903170;
    public static final int shop_location_list_item = 2130903171;
    public static final int soft_update_hint = 2130903172;
    public static final int softupdate_progress = 2130903173;
    public static final int string_list_item = 2130903174;
    public static final int style_gridview_item = 2130903175;
    public static final int tag = 2130903176;
    public static final int task_list_item = 2130903177;
    public static final int text_bubble = 2130903178;
    public static final int user_header = 2130903179;
    /**
     * The last entry, 2130903180, is 0x7F03008C, index 140, so the class covers 141 layouts with
     * indexes 0 through 140.
     */
    public static final int view_common_gridview_item = 2130903180;

    /**
     * The public no-arg constructor only allows instantiation; no member depends on an instance.
     */
    public R$layout() {
    }
}
