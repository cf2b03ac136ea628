/*
 * Gives the three raw resources int IDs with type byte 0x05 and entries 0 to 2.
 */
package com.pelnevia.gqm;

public final class R$raw {
    public static final int beep = 2131034112;
    public static final int city = 2131034113;
    public static final int level = 2131034114;

    public R$raw() {
    }
}
