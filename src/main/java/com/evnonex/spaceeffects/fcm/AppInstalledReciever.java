/*
 * Takes the package name from the broadcast's package URI and compares it with the name stored in
 * the cross-promo preferences. On a match it logs a select_content analytics event marked
 * installed, then removes the stored name.
 */
package com.evnonex.spaceeffects.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.evnonex.spaceeffects.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Logs an "installed" event when the package added is the one the promo dialog saved. Other
 * packages are ignored.
 */
public class AppInstalledReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no data there is no package to compare, so the broadcast is dropped.
        if (intent.getData() == null)
            return;
        String addedPackage = intent.getData().getSchemeSpecificPart();
        SharedPreferences sharedPref = context.getSharedPreferences(AppUtils.FCM_CROSS_PROMO_PREF, Context.MODE_PRIVATE);
        String appPackageNameFromFCM = sharedPref.getString("appPackageNameFromFCM", null);
        if (appPackageNameFromFCM != null && appPackageNameFromFCM.equals(addedPackage)) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, appPackageNameFromFCM);
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "installed");
            FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
            // Clearing the key means a later reinstall of the same package logs nothing.
            sharedPref.edit().remove("appPackageNameFromFCM").apply();
        }
    }
}
