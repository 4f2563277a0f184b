// Stand-in for the Google Mobile Ads SDK (not served here): a plain stand-in that never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}
