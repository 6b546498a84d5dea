// Stand-in for Google Mobile Ads' FullScreenContentCallback: what a full-screen ad reports.
package com.google.android.gms.ads

open class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
}
