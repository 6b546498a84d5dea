// Stand-in for Google Mobile Ads' RewardItem: the reward a watched rewarded ad gives.
package com.google.android.gms.ads.rewarded

class RewardItem internal constructor(val amount: Int, val type: String)
