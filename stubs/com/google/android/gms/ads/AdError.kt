// Stand-in for Google Mobile Ads' AdError and LoadAdError: an ad failure with its message.
package com.google.android.gms.ads

open class AdError(val message: String)

class LoadAdError(message: String) : AdError(message)
