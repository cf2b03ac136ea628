package com.pelnevia.gqm;

/**
 * All attribute IDs share the 0x7f01 prefix. Their low half covers 0x0000 to 0x0028, 41 values,
 * with no gap or repeat, so a new attribute takes 0x7f010029. These fields are static final int
 * with constant initializers, so Java copies each value into every class that reads it. Changing a
 * number here without recompiling those readers leaves them holding the old value.
 */
public final class R$attr {
    /**
     * The style of the ActionSheet
     */
    public static final int actionSheetStyle=0x7f010000;
    /**
     * Default background for the ActionSheet
     * (This background will cover all the view area of action sheet.)
     */
    public static final int actionSheetBackground=0x7f010001;
    /**
     * The button background image while no button clicked.
     * (Default: iOS7 style button background image for the Cancel button)
     */
    public static final int cancelButtonBackground=0x7f010002;
    /**
     * Specify the button background image of the top button
     * while no button clicked
     * that will be different with the Cancel button.
     * (Default: iOS7 style button background image for the top button)
     */
    public static final int otherButtonTopBackground=0x7f010003;
    /**
     * Specify the button background image of the middle buttons
     * while no button clicked
     * that will be different with the Cancel button.
     * (Default: iOS7 style button background image for middle buttons)
     */
    public static final int otherButtonMiddleBackground=0x7f010004;
    /**
     * Specify the button background image of the bottom button
     * while no button clicked
     * that will be different with the Cancel button.
     * (Default: iOS7 style button background image for bottom button)
     */
    public static final int otherButtonBottomBackground=0x7f010005;
    /**
     * Specify the button background image of a single
     * button that there is only one custom button
     * while no button clicked
     * that will be different with the Cancel button.
     * (Default: iOS7 style button background image for bottom button)
     */
    public static final int otherButtonSingleBackground=0x7f010006;
    /**
     * Specify the Button Text Color of the Cancel Button
     */
    public static final int cancelButtonTextColor=0x7f010007;
    /**
     * Specify the Button Text Color of Other Buttons
     */
    public static final int otherButtonTextColor=0x7f010008;
    /**
     * The spacing between the most bottom button and the buttons Layout
     */
    public static final int actionSheetPadding=0x7f010009;
    /**
     * The spacing between the CancelButton and the other Buttons.
     */
    public static final int otherButtonSpacing=0x7f01000a;
    /**
     * The spacing between the CancelButton and the other Buttons.
     */
    public static final int cancelButtonMarginTop=0x7f01000b;
    /**
     * Text size for the buttons text.
     */
    public static final int actionSheetTextSize=0x7f01000c;
    /**
     * 圆角半径
     */
    public static final int borderRadius=0x7f01000d;
    /**
     * 弹出动画样式
     */
    public static final int type=0x7f01000e;
    /**
     * 标签之间的水平间隔
     */
    public static final int horizontalSpacing=0x7f01000f;
    /**
     * Specifies the orientation in which <code>TagsView</code> should lay out
     * tags.
     */
    public static final int orientation=0x7f010011;
    /**
     * Renders a red rectangle in debug mode to indicate where bounds of the
     * <code>TagsView</code> are.
     */
    public static final int debugDraw=0x7f010012;
    /**
     * 标签之间的垂直间隔
     */
    public static final int verticalSpacing=0x7f010010;
    /**
     * Field order is not value order in this class. verticalSpacing above holds 0x7f010010, yet it
     * comes after orientation (0x7f010011) and debugDraw (0x7f010012). Take a new index from the
     * highest value present, not from the last line. layout_newLine, layout_horizontalSpacing and
     * layout_verticalSpacing hold 0x13 to 0x15. They are distinct IDs from horizontalSpacing and
     * verticalSpacing even where the descriptions match, so one cannot stand in for the other.
     */
    public static final int layout_newLine=0x7f010013;
    /**
     * 标签之间的水平间隔
     */
    public static final int layout_horizontalSpacing=0x7f010014;
    /**
     * 标签之间的垂直间隔
     */
    public static final int layout_verticalSpacing=0x7f010015;
    /**
     * Drawable to use as the background of the Refreshable View
     */
    public static final int ptrRefreshableViewBackground=0x7f010016;
    /**
     * Drawable to use as the background of the Header and Footer Loading Views
     */
    public static final int ptrHeaderBackground=0x7f010017;
    /**
     * Text Color of the Header and Footer Loading Views
     */
    public static final int ptrHeaderTextColor=0x7f010018;
    /**
     * Text Color of the Header and Footer Loading Views Sub Header
     */
    public static final int ptrHeaderSubTextColor=0x7f010019;
    /**
     * Mode of Pull-to-Refresh that should be used
     */
    public static final int ptrMode=0x7f01001a;
    /**
     * Whether the Indicator overlay(s) should be used
     */
    public static final int ptrShowIndicator=0x7f01001b;
    /**
     * 
             * Drawable to use as the Drawable Start. This is a convenience for using the
             * ptrDrawableStart attribute
     */
    public static final int ptrDrawable=0x7f01001c;
    /**
     * 
             * Drawable to use as the Drawable Start. Default value is based on current
             * Theme.
     */
    public static final int ptrDrawableStart=0x7f01001d;
    /**
     * 
             * Drawable to use as the Drawable End. Default value is based on ptrMode.
     */
    public static final int ptrDrawableEnd=0x7f01001e;
    /**
     * 
             * Whether Android's built-in Over Scroll should be utilised for Pull-to-Refresh.
             * <p/>
             * NOTE: PullToRefresh only has android:overScrollMode for GB and ICS
     */
    public static final int ptrOverScroll=0x7f01001f;
    /**
     * Base text color, typeface, size, and style for Header and Footer Loading
     * Views
     */
    public static final int ptrHeaderTextAppearance=0x7f010020;
    /**
     * Base text color, typeface, size, and style for Header and Footer Loading
     * Views Sub Header
     */
    public static final int ptrSubHeaderTextAppearance=0x7f010021;
    /**
     * Style of Animation to be used when the Pull-to-Refresh view is in
     * 'Refreshing' State.
     */
    public static final int ptrAnimationStyle=0x7f010022;
    /**
     * Whether the user can scroll while the
     * 'Refreshing' State. Defaults to true, has no effect in Android &lt; 2.3.
     */
    public static final int ptrScrollingWhileRefreshingEnabled=0x7f010023;
    /**
     * Whether PullToRefreshListView has it's extras enabled. This allows the user
     * to be able to scroll while refreshing, and behaves better. It acheives this
     * by adding Header and/or Footer Views to the ListView.
     */
    public static final int ptrListViewExtrasEnabled=0x7f010024;
    /**
     * Whether the Drawable should be continually rotated as you pull. This only
     * takes effect when using the 'Flip' Animation Style. Default is True
     */
    public static final int ptrRotateDrawableWhilePulling=0x7f010025;
    /**
     * BG of the AdapterView.  Used so we can set the background of the AdapterView and it's EmptyView at the same time when Refreshing off
     */
    public static final int ptrAdapterViewBackground=0x7f010026;
    /**
     * Drawable to use as the Top Loading Drawable.
     */
    public static final int ptrDrawableTop=0x7f010027;
    /**
     * Drawable to use as the Bottom Loading Drawable.
     */
    public static final int ptrDrawableBottom=0x7f010028;
}
