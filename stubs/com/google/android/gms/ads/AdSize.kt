// Stand-in for Google Mobile Ads' AdSize: a banner's size in dp.
package com.google.android.gms.ads

class AdSize private constructor(val width: Int, val height: Int) {

    companion object {
        @JvmField
        val BANNER = AdSize(320, 50)
    }
}
