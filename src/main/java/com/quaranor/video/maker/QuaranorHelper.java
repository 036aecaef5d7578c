package com.quaranor.video.maker;

/**
 * Company-wide settings shared by the screens.
 */
public class QuaranorHelper {

    /** Asset path of the app's Roboto font. */
    public static String roboto_font_path = "fonts/Roboto-Regular.ttf";

    /**
     * True until the storage permissions have been asked once; HomeActivity asks on resume while it
     * is true, and both permission callbacks set it back to false.
     */
    public static boolean is_ad_closed = true;

    /** Store product id of the remove-ads purchase. */
    public static String remove_ads_sku = "remove_ads";

    public static String ad_mob_interstitial_id = AppHelper.admob_interstial_ad_unit;
}
