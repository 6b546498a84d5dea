/*
 * Plays short UI sounds through a SoundPool and looping background music through a MediaPlayer,
 * with mute, volume and haptics read from shared preferences on each call. Construction starts
 * loading five samples asynchronously, and a load-complete listener sets a flag for each one. Play
 * methods skip any sample whose flag is still false, except the welcome sound, which is queued and
 * plays once loaded. Every play method vibrates before checking mute, so haptics still fire while
 * muted. Call release when finished.
 */
package com.dorvoro.teacher.utils

import android.content.Context
import android.content.SharedPreferences
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.SoundPool
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.Log

import com.dorvoro.teacher.R

// ─────────────────────────────────────────────────────────────
//  SoundHelper.kt
//  Uses SoundPool for short sound playback, plus haptic feedback.
// ─────────────────────────────────────────────────────────────
class SoundHelper(private val context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
    /**
     * On Android 12 and later this uses VibratorManager, and before that the older vibrator
     * service. Any exception leaves it null, and vibrate then does nothing.
     */
    private val vibrator: Vibrator? = try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vm = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vm.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
    } catch (e: Exception) { null }

    private fun isMuted() = prefs.getBoolean("sound_muted", false)
    private fun getSoundVolume() = prefs.getFloat("sound_volume", 1.0f)
    private fun isVibrationEnabled() = prefs.getBoolean("haptic_feedback", true)

    private var soundPool: SoundPool

    private var welcomeSoundId = 0
    private var clickSoundId = 0
    private var taskPostedSoundId = 0
    private var errorSoundId = 0
    private var menuSoundId = 0

    private var welcomeLoaded = false
    private var clickLoaded = false
    private var taskPostedLoaded = false
    private var errorLoaded = false
    private var menuLoaded = false

    private var playWelcomeOnLoad = false
    private var onboardingPlayer: MediaPlayer? = null

    init {
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()

        soundPool = SoundPool.Builder()
            .setMaxStreams(5)
            .setAudioAttributes(audioAttributes)
            .build()

        // The listener is attached before any load call, so no completion is missed. Status 0
        // means success, while a failed load leaves its flag false and that sound is silently
        // skipped.
        soundPool.setOnLoadCompleteListener { _, sampleId, status ->
            if (status == 0) {
                when (sampleId) {
                    welcomeSoundId -> {
                        welcomeLoaded = true
                        // If playWelcome ran before loading finished, it plays now. Since
                        // welcomeLoaded is already true, that call plays the sound instead of
                        // queuing it again.
                        if (playWelcomeOnLoad) {
                            playWelcome()
                            playWelcomeOnLoad = false
                        }
                    }
                    clickSoundId -> clickLoaded = true
                    taskPostedSoundId -> taskPostedLoaded = true
                    errorSoundId -> errorLoaded = true
                    menuSoundId -> menuLoaded = true
                }
            }
        }

        welcomeSoundId = soundPool.load(context, R.raw.welcome, 1)
        clickSoundId = soundPool.load(context, R.raw.mouseclick, 1)
        taskPostedSoundId = soundPool.load(context, R.raw.task_posted, 1)
        errorSoundId = soundPool.load(context, R.raw.error, 1)
        menuSoundId = soundPool.load(context, R.raw.menu, 1)
    }

    /**
     * Fires a 50 ms one-shot at default amplitude, but only when haptic_feedback (default true) is
     * on and a vibrator was obtained.
     */
    private fun vibrate() {
        if (!isVibrationEnabled()) return
        val v = vibrator ?: return
        v.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
    }

    fun playWelcome() {
        vibrate()
        if (isMuted()) return
        
        if (welcomeLoaded) {
            val vol = getSoundVolume()
            // Both channels use the stored volume (default 1.0), with priority 0, no loop and a
            // normal 1f rate.
            soundPool.play(welcomeSoundId, vol, vol, 0, 0, 1f)
        } else {
            // Queue it to play as soon as it loads
            playWelcomeOnLoad = true
        }
    }

    /**
     * Any current player is stopped and cleared first, so repeated calls do not stack tracks. If
     * MediaPlayer.create returns null, no music plays and onboardingPlayer stays null.
     */
    fun playOnboarding(loop: Boolean = true) {
        if (isMuted()) return
        try {
            stopOnboarding()
            onboardingPlayer = MediaPlayer.create(context, R.raw.onboarding)?.apply {
                isLooping = loop
                val vol = getSoundVolume()
                // At the default volume of 1.0, each channel plays at 0.65, and a stored 0.5 gives
                // 0.325.
                setVolume(vol * 0.65f, vol * 0.65f) // Lower volume for background music
                start()
                Log.d("SoundHelper", "Onboarding sound started")
            }
        } catch (e: Exception) {
            Log.e("SoundHelper", "Failed to play onboarding sound", e)
        }
    }

    /**
     * Errors are swallowed and the reference is always cleared, so calling this twice or with no
     * player does no harm.
     */
    fun stopOnboarding() {
        onboardingPlayer?.let {
            try {
                if (it.isPlaying) it.stop()
                it.release()
            } catch (e: Exception) {}
        }
        onboardingPlayer = null
    }

    fun playClick() {
        vibrate()
        if (isMuted()) return
        if (clickLoaded) {
            val vol = getSoundVolume()
            soundPool.play(clickSoundId, vol, vol, 0, 0, 1f)
        }
        // If not loaded, just skip it
    }

    fun playMenu() {
        vibrate()
        if (isMuted()) return
        if (menuLoaded) {
            val vol = getSoundVolume()
            soundPool.play(menuSoundId, vol, vol, 0, 0, 1f)
        }
    }

    fun playTaskPosted() {
        vibrate()
        if (isMuted()) return
        if (taskPostedLoaded) {
            val vol = getSoundVolume()
            soundPool.play(taskPostedSoundId, vol, vol, 0, 0, 1f)
        }
    }

    fun playError() {
        vibrate()
        if (isMuted()) return
        if (errorLoaded) {
            val vol = getSoundVolume()
            soundPool.play(errorSoundId, vol, vol, 0, 0, 1f)
        }
    }

    /**
     * Frees the music player and the pool, which the play methods still use, so call this last.
     */
    fun release() {
        stopOnboarding()
        soundPool.release()
    }
}
