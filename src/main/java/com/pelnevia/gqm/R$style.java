/*
 * Maps each style resource name to its int ID, with type byte 0x06 and entry indexes 0 through 21
 * across the 22 constants. These IDs are what Context.setTheme and the Dialog(Context, int)
 * constructor accept. ActionSheetStyle is entry 0 (2131099648). loading_dialog here is entry 4, a
 * different number from the layout of the same name.
 */
package com.pelnevia.gqm;

public final class R$style {
    public static final int ActionSheetStyle = 2131099648;
    public static final int AnimBottom = 2131099662;
    public static final int AppBaseTheme = 2131099649;
    public static final int AppSplash = 2131099661;
    public static final int AppTheme = 2131099650;
    public static final int AppTheme_Date_Dialog = 2131099664;
    public static final int Bubble_TextAppearance_Dark = 2131099667;
    public static final int Bubble_TextAppearance_Light = 2131099668;
    public static final int ClusterIcon_TextAppearance = 2131099669;
    public static final int CustomDialog = 2131099651;
    public static final int DialogActivity = 2131099654;
    public static final int Dialog_gq = 2131099666;
    public static final int FullBleedTheme = 2131099665;
    public static final int MyProgressDialogTheme = 2131099656;
    public static final int MyStyle = 2131099663;
    public static final int NavPage = 2131099657;
    public static final int NoTitleAndTranslucent = 2131099658;
    public static final int WholeScreenAndStatusBarTransparent_19_lower = 2131099660;
    public static final int WholeScreenAndStatusBarTransparent_19_upper = 2131099659;
    public static final int loading_dialog = 2131099652;
    public static final int shibie_dialog = 2131099653;
    public static final int softUpdateBtnStyle = 2131099655;

    public R$style() {
    }
}
