/*
 * Holds int identifiers for dimension resources, one public static final field per dimension, in
 * the form Android resource lookups accept. The 31 fields use every value from 0x7f090000 through
 * 0x7f09001e exactly once, listed by name rather than by value.
 */
package com.pelnevia.gqm;

public final class R$dimen {
    public static final int activity_horizontal_margin=0x7f090000;
    public static final int activity_vertical_margin=0x7f090001;
    public static final int common_margin=0x7f090018;
    public static final int common_margin_10=0x7f090019;
    public static final int header_footer_left_right_padding=0x7f09001d;
    public static final int header_footer_top_bottom_padding=0x7f09001e;
    public static final int history_corner_radius=0x7f090015;
    public static final int indicator_corner_radius=0x7f09001b;
    public static final int indicator_internal_padding=0x7f09001c;
    public static final int indicator_right_padding=0x7f09001a;
    public static final int loading_tip=0x7f090012;
    public static final int navi_title=0x7f090011;
    public static final int poi_location_name=0x7f090010;
    public static final int poi_name=0x7f09000f;
    public static final int set_frame_name=0x7f090013;
    /**
     * The tag fields take 0x7f090014, 0x7f090016 and 0x7f090017, and history_corner_radius sits
     * between them at 0x7f090015.
     */
    public static final int tag_corner_radius=0x7f090014;
    public static final int tag_horizontal_spacing=0x7f090016;
    public static final int tag_vertical_spacing=0x7f090017;
    public static final int text_size_10=0x7f090004;
    public static final int text_size_12=0x7f090005;
    public static final int text_size_13=0x7f090006;
    public static final int text_size_14=0x7f090007;
    public static final int text_size_15=0x7f090008;
    public static final int text_size_16=0x7f090009;
    public static final int text_size_17=0x7f09000a;
    public static final int text_size_18=0x7f09000b;
    public static final int text_size_20=0x7f09000c;
    public static final int text_size_22=0x7f09000d;
    public static final int text_size_27=0x7f09000e;
    /**
     * text_size_8 and text_size_9 sort last by name, yet they hold the lowest text_size values,
     * 0x7f090002 and 0x7f090003. Across all the text_size fields the value rises with the numeric
     * suffix, up to 0x7f09000e for text_size_27.
     */
    public static final int text_size_8=0x7f090002;
    public static final int text_size_9=0x7f090003;
}
