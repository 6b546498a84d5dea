/*
 * Manages a single shared rewarded ad and banner ads through one process-wide object. initialize
 * starts the Mobile Ads SDK, then reads ad settings from the database into config and starts
 * preloading a rewarded ad. At most one rewarded ad is held or loading at a time, and showing it
 * uses it up: dismissal or a show failure starts the next load. Ad unit IDs come from config when
 * present and non-blank, otherwise from the test units, so calls made before config arrives use
 * test units.
 */
package com.dorvoro.teacher.utils

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.ViewGroup
import android.widget.Toast
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.dorvoro.teacher.data.AdsConfig

object AdManager {
    private const val TAG = "AdMobDebug"
    /**
     * The one preloaded rewarded ad; set only by a successful load and cleared after dismissal or
     * a show failure, since a shown ad is not shown again.
     */
    private var mRewardedAd: RewardedAd? = null
    /**
     * True while a load request is in flight, so repeated loadRewardedAd calls don't start
     * parallel requests.
     */
    private var isAdLoading = false
    /**
     * Stays null until a database read parses; a failed read or parse leaves it unchanged. IDs are
     * looked up from it at each call, so later loads see new values.
     */
    var config: AdsConfig? = null

    // Google's public test ad units, used when no ad unit is configured
    private const val TEST_REWARDED_ID = "ca-app-pub-3940256099942544/5224354917"
    private const val TEST_BANNER_ID = "ca-app-pub-3940256099942544/6300978111"

    /**
     * onReady runs only after the SDK reports initialization and the config attempt ends; the
     * rewarded load is started but not awaited.
     */
    fun initialize(context: Context, onReady: (() -> Unit)? = null) {
        MobileAds.initialize(context) {
            fetchConfigAndLoad(context, onReady)
        }
    }

    private fun fetchConfigAndLoad(context: Context, onReady: (() -> Unit)?) {
        // Every outcome loads and calls onReady, so callers waiting on onReady are released even
        // without config; a missing node yields a null config and the test IDs.
        FirebaseHelper.db.child("AppMetadata").child("ads").get()
            .addOnSuccessListener { snapshot ->
                try {
                    config = snapshot.getValue(AdsConfig::class.java)
                    Log.d(TAG, "Config fetch success: $config")
                    loadRewardedAd(context)
                    onReady?.invoke()
                } catch (e: Exception) {
                    Log.e(TAG, "Config parse error", e)
                    loadRewardedAd(context)
                    onReady?.invoke()
                }
            }
            .addOnFailureListener { e ->
                Log.e(TAG, "Config fetch failure", e)
                loadRewardedAd(context)
                onReady?.invoke()
            }
    }

    fun loadRewardedAd(context: Context) {
        // Skips when an ad is held or a load is running; two taps during one load start only one
        // request.
        if (mRewardedAd == null && !isAdLoading) {
            val rewardedId = config?.teacher?.rewardedAdUnitId?.takeIf { it.isNotBlank() } ?: TEST_REWARDED_ID
            // Set before the request so any call made while it runs is skipped.
            isAdLoading = true
            Log.d(TAG, "Rewarded load start: $rewardedId")
            val adRequest = AdRequest.Builder().build()
            RewardedAd.load(context, rewardedId, adRequest, object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.e(TAG, "Rewarded failed: ${adError.message}")
                    mRewardedAd = null
                    // Clearing the flag lets a later call retry; nothing retries automatically.
                    isAdLoading = false
                }

                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    Log.d(TAG, "Rewarded loaded.")
                    mRewardedAd = rewardedAd
                    isAdLoading = false
                }
            })
        }
    }

    /**
     * onRewardEarned runs only when the SDK reports a reward.
     */
    fun showRewardedAd(activity: Activity, onRewardEarned: () -> Unit) {
        if (mRewardedAd != null) {
            // The callback is set before show so dismissal and show failures are both caught.
            mRewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    Log.d(TAG, "Rewarded dismissed.")
                    mRewardedAd = null
                    loadRewardedAd(activity)
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    Log.e(TAG, "Rewarded failed to show: ${adError.message}")
                    mRewardedAd = null
                    loadRewardedAd(activity)
                }

                override fun onAdShowedFullScreenContent() {
                    Log.d(TAG, "Rewarded shown.")
                }
            }

            mRewardedAd?.show(activity) {
                Log.d(TAG, "User earned reward: ${it.amount} ${it.type}")
                onRewardEarned()
            }
        } else {
            // With no ad held, the user sees a toast and a load starts so a later tap may succeed.
            Log.d(TAG, "Ad not ready.")
            Toast.makeText(activity, "Ad not ready yet, please try again.", Toast.LENGTH_SHORT).show()
            loadRewardedAd(activity)
        }
    }

    fun getBannerAdUnitId(): String {
        return config?.teacher?.bannerAdUnitId?.takeIf { it.isNotBlank() } ?: TEST_BANNER_ID
    }

    /**
     * False while a load is still running.
     */
    fun isAdReady() = mRewardedAd != null

    /**
     * The returned AdView is not kept here, so only the caller can reach it afterwards.
     */
    fun setupBannerAd(context: Context, container: ViewGroup): AdView {
        val adView = AdView(context)
        adView.adUnitId = getBannerAdUnitId()
        adView.setAdSize(AdSize.BANNER)

        // Clears the container first so it holds only the newest banner.
        container.removeAllViews()
        container.addView(adView)

        adView.loadAd(AdRequest.Builder().build())
        return adView
    }
}
