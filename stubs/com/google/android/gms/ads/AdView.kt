// Stand-in for Google Mobile Ads' AdView: a real view that shows a plain "Ad" placeholder of the
// banner's size once an ad is loaded.
package com.google.android.gms.ads

import android.content.Context
import android.view.Gravity
import android.widget.TextView

class AdView(context: Context) : TextView(context) {

    var adUnitId: String = ""

    init {
        gravity = Gravity.CENTER
    }

    fun setAdSize(size: AdSize) {
        minHeight = (size.height * resources.displayMetrics.density).toInt()
    }

    fun loadAd(request: AdRequest) {
        text = "Ad"
    }

    fun destroy() {
        text = ""
    }
}
