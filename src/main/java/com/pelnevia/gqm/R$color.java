/*
 * Holds int identifiers for color resources, one public static final field per color, in the form
 * Android resource lookups accept. The sixty fields use every value from 0x7f080000 through
 * 0x7f08003b exactly once, so no two names resolve to the same color. They are listed by name, not
 * by value.
 */
package com.pelnevia.gqm;

public final class R$color {
    public static final int b4=0x7f080020;
    public static final int black=0x7f080010;
    public static final int black_1=0x7f08003b;
    public static final int blue=0x7f080011;
    /**
     * blue0 through blue3 take consecutive values, 0x7f080026 to 0x7f080029. The same holds for
     * gray1 through gray6 (0x7f080035 to 0x7f08003a) and for list_color_1 through list_color_4
     * (0x7f080030 to 0x7f080033).
     */
    public static final int blue0=0x7f080026;
    public static final int blue1=0x7f080027;
    public static final int blue2=0x7f080028;
    public static final int blue3=0x7f080029;
    public static final int button_color=0x7f080015;
    public static final int c2=0x7f080021;
    public static final int c4=0x7f080022;
    public static final int ce=0x7f080004;
    public static final int d7=0x7f08001f;
    public static final int divider_color=0x7f08000e;
    public static final int edit_background=0x7f080016;
    public static final int f7=0x7f080006;
    public static final int floor_control_bar_text0=0x7f08002b;
    public static final int floor_control_bar_text1=0x7f08002c;
    public static final int gq_dialog_bg=0x7f080024;
    public static final int gray=0x7f080005;
    public static final int gray0=0x7f08002a;
    public static final int gray0_b2=0x7f080034;
    public static final int gray1=0x7f080035;
    public static final int gray2=0x7f080036;
    public static final int gray3=0x7f080037;
    public static final int gray4=0x7f080038;
    public static final int gray5=0x7f080039;
    public static final int gray6=0x7f08003a;
    public static final int green_line=0x7f08002d;
    public static final int list_color_1=0x7f080030;
    public static final int list_color_2=0x7f080031;
    public static final int list_color_3=0x7f080032;
    public static final int list_color_4=0x7f080033;
    public static final int listview_fengexian=0x7f080017;
    public static final int main_bg_color=0x7f080003;
    /**
     * main_color and main_color_dark sit side by side in value, at 0x7f080013 and 0x7f080014,
     * while main_bg_color lies well before them at 0x7f080003.
     */
    public static final int main_color=0x7f080013;
    public static final int main_color_dark=0x7f080014;
    public static final int main_text_color=0x7f080019;
    public static final int market_list_text_color=0x7f080018;
    public static final int name_color=0x7f08001c;
    public static final int navpage=0x7f08000f;
    public static final int possible_result_points=0x7f08000d;
    public static final int qq_wechat_binded_color=0x7f08001e;
    public static final int red=0x7f080012;
    public static final int result_view=0x7f08000c;
    public static final int second_text_color=0x7f08001a;
    public static final int tab_color_1=0x7f08002f;
    public static final int tab_gray=0x7f08002e;
    public static final int tab_text_on_color=0x7f080000;
    public static final int third_text_color=0x7f08001b;
    public static final int time_color=0x7f08001d;
    public static final int title_color=0x7f080008;
    public static final int transparent=0x7f080002;
    /**
     * The three viewfinder fields hold consecutive values from 0x7f080009 to 0x7f08000b.
     * result_view follows at 0x7f08000c and possible_result_points at 0x7f08000d.
     */
    public static final int viewfinder_frame=0x7f080009;
    public static final int viewfinder_laser=0x7f08000a;
    public static final int viewfinder_mask=0x7f08000b;
    public static final int white=0x7f080001;
    public static final int white_poor=0x7f080007;
    /**
     * un_finished_color and tran break the alphabetical order of the list. Their values,
     * 0x7f080023 and 0x7f080025, fall between c4 at 0x7f080022 and blue0 at 0x7f080026, on either
     * side of gq_dialog_bg at 0x7f080024.
     */
    public static final int un_finished_color=0x7f080023;
    public static final int tran=0x7f080025;
}
