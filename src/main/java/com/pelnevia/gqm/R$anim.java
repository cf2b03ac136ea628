/*
 * Holds int identifiers for animation resources, one public static final field per animation, in
 * the form Android resource lookups accept. The fields are listed by name, and their values rise
 * by one in that same order, from 0x7f040000 to 0x7f04000c.
 */
package com.pelnevia.gqm;

public final class R$anim {
    /**
     * 渐渐呈现消失
     */
    public static final int fade_in_out=0x7f040000;
    /**
     * 渐渐消失
     */
    public static final int fade_out=0x7f040001;
    /**
     * 从右侧进入
     */
    public static final int in_from_right=0x7f040002;
    public static final int loading_animation=0x7f040003;
    /**
     * 移到左边消失
     */
    public static final int out_to_left=0x7f040004;
    public static final int push_bottom_in=0x7f040005;
    public static final int push_bottom_out=0x7f040006;
    public static final int push_right_in=0x7f040007;
    public static final int push_right_out=0x7f040008;
    public static final int slide_in_from_bottom=0x7f040009;
    public static final int slide_in_from_top=0x7f04000a;
    public static final int slide_out_to_bottom=0x7f04000b;
    public static final int slide_out_to_top=0x7f04000c;
}
