// Stand-in for Google Mobile Ads' MobileAds: initializing only calls the listener back on the
// main thread.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

object MobileAds {

    @JvmStatic
    fun initialize(context: Context, listener: () -> Unit) {
        Handler(Looper.getMainLooper()).post { listener() }
    }
}
