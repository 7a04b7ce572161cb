/*
 * Holds constants shared across the app: AdMob ad identifiers, key names for cross-promotion
 * preferences, the cross-promotion feed address and font asset paths.
 */
package com.evnonex.spaceeffects;

public class AppUtils {
    /**
     * Only the three ad identifiers are final; the string fields below have no final modifier, so
     * code may reassign them at run time.
     */
    public static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
    public static final String ADMOB_AD_UNIT_ID = "YOUR_ADMOB_AD_UNIT_ID";
    public static final String ADMOB_AD_UNIT_ID_DIALOG = "YOUR_ADMOB_DIALOG_AD_UNIT_ID";
    public static String FCM_CROSS_PROMO_PREF = "fcm_cross_promo_pref";
    public static String APP_BANNER_URL = "app_banner_url";
    public static String APP_PACKAGE_NAME = "app_package_name";
    // The cross-promotion feed; a run or a test may point it elsewhere.
    public static String CROSS_PROMO_URL = "https://promo.example/mobilestores/cross_promo_photoapps/cross_promo_photo_apps.json";

    public static String FONT_STYLE = "fonts/Roboto-Light.ttf";
    public static String FONT_STYLE_MEDIUM = "fonts/Roboto-Medium.ttf";
    public static String FONT_STYLE_MEDIUM_ADVERTISE = "fonts/Advertising_Script_Bold_Trial.ttf";
}
