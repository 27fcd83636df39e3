/*
 * Plays the game's audio on four MediaPlayer channels: looping background music and looping scene
 * music, which take turns, and one-shot animation and event sounds. A single shared instance holds
 * the enable switches, the playing flags and the volumes, with the switches seeded from the saved
 * music and sound preferences. Each play call creates a fresh player and releases the one it
 * replaces. The pause and resume methods use the playing flags to remember which channels to
 * restart, and onDestroyGame releases every player and drops the shared instance.
 */
package com.quadedor.dreamlife.sound;

import android.content.Context;
import android.media.MediaPlayer;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;

public class SoundController {

    private static SoundController soundController = null;

    /**
     * Master switch; it starts true and gates every play method together with the per-channel
     * switches.
     */
    private boolean isSoundEnabled;
    private boolean isBackgroundSoundEnabled;
    private boolean isEventSoundEnabled;
    private boolean isAnimSoundEnabled;
    private boolean isSceneSoundEnabled;

    /**
     * Top-level music and sound switches; while one is off, the matching play methods start
     * nothing and still return true.
     */
    private boolean isAllMusicOn;
    private boolean isAllSoundOn;
    private boolean isGameOnPause;

    /**
     * A playing flag also means paused-but-resumable: the pause helpers leave it true when they
     * pause a running player, and the resume helpers restart only players whose flag is true.
     */
    private boolean isBackgroundSoundPlaying;
    private boolean isAnimSoundPlaying;
    private boolean isEventSoundPlaying;
    private boolean isSceneSoundPlaying;

    /**
     * Volumes are applied when a player is created; animation and event sounds share one value,
     * and all three start at full volume 1.
     */
    private float animEventVolume;
    private float sceneVolume;
    private float backgroundVolume;

    private Context gameContext;

    private MediaPlayer backGroundPlayer;
    private MediaPlayer currentScenePlayer;
    private MediaPlayer currentEventPlayer;
    private MediaPlayer currentAnimationPlayer;

    private SoundController(Context gameContext) {
        boolean music;
        boolean sound;

        // Both preferences default to true when never saved; music drives the background and scene
        // switches, and sound drives the animation and event switches.
        sound = DreamLifeUtils.getInstance(gameContext).getBooleanValuesFromPreference("sound", true);
        music = DreamLifeUtils.getInstance(gameContext).getBooleanValuesFromPreference("music", true);

        this.gameContext = gameContext;
        this.isSoundEnabled = true;
        this.isBackgroundSoundEnabled = music;
        this.isEventSoundEnabled = sound;
        this.isAnimSoundEnabled = sound;
        this.isSceneSoundEnabled = music;

        this.isAllMusicOn = music;
        this.isAllSoundOn = sound;
        this.isGameOnPause = false;

        this.isBackgroundSoundPlaying = false;
        this.isAnimSoundPlaying = false;
        this.isEventSoundPlaying = false;
        this.isSceneSoundPlaying = false;

        this.animEventVolume = 1;
        this.sceneVolume = 1;
        this.backgroundVolume = 1;

        this.backGroundPlayer = null;
        this.currentScenePlayer = null;
        this.currentEventPlayer = null;
        this.currentAnimationPlayer = null;
    }

    public static SoundController getInstance(Context gameContext) {
        // Built on the first call; later calls return the same object and ignore their context
        // until onDestroyGame clears it.
        if (soundController == null) {
            soundController = new SoundController(gameContext);
        }
        return soundController;
    }

    /**
     * play the scene sound
     *
     * @param musicResId
     * @return boolean
     * @throws Exception
     */
    public boolean setSceneSound(int musicResId) throws Exception {
        // Pauses a running background track first, so the scene music replaces it instead of
        // playing over it.
        configureForSceneSound();

        boolean isSoundSet = true;
        // When music is off or a scene track is already playing, nothing changes and true is
        // returned, so a repeat call keeps the old track whatever resource id it passes. False
        // comes only from the inner switch checks.
        if (this.isAllMusicOn && !this.isSceneSoundPlaying) {
            if (this.isSoundEnabled && this.isSceneSoundEnabled
                    && !this.isBackgroundSoundPlaying) {

                // The old player is reset and released before a new one is created, so at most one
                // scene player exists at a time.
                if (currentScenePlayer != null) {
                    currentScenePlayer.reset();
                    currentScenePlayer.release();
                    currentScenePlayer = null;
                    currentScenePlayer = MediaPlayer.create(gameContext,
                            musicResId);
                } else {
                    currentScenePlayer = MediaPlayer.create(gameContext,
                            musicResId);
                }

                currentScenePlayer.setLooping(true);
                currentScenePlayer.setVolume(sceneVolume, sceneVolume);
                currentScenePlayer.start();

                this.isSceneSoundPlaying = true;
            } else {
                isSoundSet = false;
            }
        }
        return isSoundSet;
    }

    /**
     * Acts only when switching from background to scene: a playing background track is paused and
     * both flags end false.
     */
    private void configureForSceneSound() {
        if (!isSceneSoundPlaying && isBackgroundSoundPlaying) {
            onPauseBackgroundSound();
            // Clearing the flag after the pause means onResumeGame will not restart the paused
            // background track while scene music is the active channel.
            isBackgroundSoundPlaying = false;
            isSceneSoundPlaying = false;
        }
    }

    /**
     * Mirror of configureForSceneSound: a playing scene track is paused and both flags end false,
     * so a later resume restarts neither track.
     */
    private void configureForBackgroundSound() {
        if (!isBackgroundSoundPlaying && isSceneSoundPlaying) {
            onPauseSceneSound();
            isSceneSoundPlaying = false;
            isBackgroundSoundPlaying = false;
        }
    }

    /**
     * play the background music
     *
     * @param musicResId
     * @return boolean
     * @throws Exception
     */
    public boolean setBackgroundSound(int musicResId) throws Exception {
        configureForBackgroundSound();

        boolean isMusicOn = true;

        // Follows the same rules as setSceneSound with the channels swapped: true when music is
        // off or a background track already plays, false when the master or background switch
        // blocks it.
        if (this.isAllMusicOn && !this.isBackgroundSoundPlaying) {
            if (this.isSoundEnabled && this.isBackgroundSoundEnabled
                    && !this.isSceneSoundPlaying) {

                if (backGroundPlayer != null) {
                    backGroundPlayer.reset();
                    backGroundPlayer.release();
                    backGroundPlayer = null;
                    backGroundPlayer = MediaPlayer.create(gameContext,
                            musicResId);
                } else {
                    backGroundPlayer = MediaPlayer.create(gameContext,
                            musicResId);
                }

                backGroundPlayer.setLooping(true);
                backGroundPlayer.setVolume(backgroundVolume, backgroundVolume);
                backGroundPlayer.start();

                this.isBackgroundSoundPlaying = true;
            } else {
                isMusicOn = false;
            }
        }
        return isMusicOn;
    }

    /**
     * play animation sound
     *
     * @param musicResId
     * @return boolean
     * @throws Exception
     */
    public boolean setAnimationSound(int musicResId) throws Exception {
        boolean isAnimSoundOn = true;

        // With all sound off nothing plays and true is returned; otherwise each call that passes
        // the switches replaces any animation sound still playing.
        if (this.isAllSoundOn) {
            if (this.isSoundEnabled && this.isAnimSoundEnabled) {

                if (currentAnimationPlayer != null) {
                    currentAnimationPlayer.reset();
                    currentAnimationPlayer.release();
                    currentAnimationPlayer = null;
                    currentAnimationPlayer = MediaPlayer.create(
                            gameContext,
                            musicResId);
                } else {
                    currentAnimationPlayer = MediaPlayer.create(gameContext,
                            musicResId);
                }

                currentAnimationPlayer.setLooping(false);
                currentAnimationPlayer.setVolume(animEventVolume,
                        animEventVolume);

                // The listener clears the playing flag when the clip ends, so a clip that finished
                // before a pause is not restarted on resume.
                currentAnimationPlayer
                        .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                isAnimSoundPlaying = false;
                            }
                        });

                currentAnimationPlayer.start();

                this.isAnimSoundPlaying = true;
            } else {
                isAnimSoundOn = false;
            }
        }
        return isAnimSoundOn;
    }

    /**
     * plays event sound
     *
     * @param musicResId
     * @return boolean
     * @throws Exception
     */
    public boolean setEventSound(int musicResId) throws Exception {
        boolean isEventSoundOn = true;
        // Same flow as setAnimationSound on a separate player; the two channels share
        // animEventVolume.
        if (this.isAllSoundOn) {
            if (this.isSoundEnabled && this.isEventSoundEnabled) {

                if (currentEventPlayer != null) {
                    currentEventPlayer.reset();
                    currentEventPlayer.release();
                    currentEventPlayer = null;
                    currentEventPlayer = MediaPlayer.create(gameContext,
                            musicResId);
                } else {
                    currentEventPlayer = MediaPlayer.create(gameContext,
                            musicResId);
                }

                currentEventPlayer.setLooping(false);
                currentEventPlayer.setVolume(animEventVolume, animEventVolume);

                currentEventPlayer
                        .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                isEventSoundPlaying = false;
                            }
                        });

                currentEventPlayer.start();

                this.isEventSoundPlaying = true;
            } else {
                isEventSoundOn = false;
            }
        }
        return isEventSoundOn;
    }

    /**
     * pause the background music
     */
    private void onPauseBackgroundSound() {
        // A player that exists but is not playing gets its flag cleared, so resume leaves it
        // stopped; a null player leaves the flag unchanged.
        if (backGroundPlayer != null) {
            if (backGroundPlayer.isPlaying()) {
                backGroundPlayer.pause();
                this.isBackgroundSoundPlaying = true;
            } else {
                this.isBackgroundSoundPlaying = false;
            }
        }
    }

    /**
     * pause the scene music
     */
    private void onPauseSceneSound() {

        // Unlike the other pause helpers, a missing scene player also clears its flag.
        if (currentScenePlayer != null && currentScenePlayer.isPlaying()) {
            currentScenePlayer.pause();
            this.isSceneSoundPlaying = true;
        } else {
            this.isSceneSoundPlaying = false;
        }

    }

    /**
     * pause the animation sound
     */
    private void onPauseAnimationSound() {

        if (currentAnimationPlayer != null) {
            if (currentAnimationPlayer.isPlaying()) {
                currentAnimationPlayer.pause();
                this.isAnimSoundPlaying = true;
            } else {
                this.isAnimSoundPlaying = false;
            }
        }

    }

    /**
     * pause the event sound
     */
    private void onPauseEventSound() {
        if (currentEventPlayer != null) {
            if (currentEventPlayer.isPlaying()) {
                currentEventPlayer.pause();
                this.isEventSoundPlaying = true;
            } else {
                this.isEventSoundPlaying = false;
            }
        }
    }

    /**
     * pause the game
     *
     * @throws Exception
     */
    public void onPauseGame() throws Exception {
        onPauseBackgroundSound();
        onPauseSceneSound();
        onPauseAnimationSound();
        onPauseEventSound();
        this.isGameOnPause = true;
    }

    /**
     * resumes the game
     *
     * @throws Exception
     */
    public void onResumeGame() throws Exception {
        // Acts only after onPauseGame, so a second resume in a row restarts nothing.
        if (this.isGameOnPause) {
            onResumeBackgroundSound();
            onResumeSceneSound();
            onResumeAnimationSound();
            onResumeEventSound();
            this.isGameOnPause = false;
        }
    }

    /**
     * resumes the event sound
     */
    private void onResumeEventSound() {
        if (currentEventPlayer != null && isEventSoundPlaying) {
            currentEventPlayer.start();
        }
    }

    /**
     * resumes the animation sound
     */
    private void onResumeAnimationSound() {
        if (currentAnimationPlayer != null && isAnimSoundPlaying) {
            currentAnimationPlayer.start();
        }
    }

    /**
     * resumes the scene sound
     */
    private void onResumeSceneSound() {
        if (currentScenePlayer != null && isSceneSoundPlaying) {
            currentScenePlayer.start();
        }
    }

    /**
     * resumes the background sound
     */
    private void onResumeBackgroundSound() {
        if (backGroundPlayer != null && isBackgroundSoundPlaying) {
            backGroundPlayer.start();
        }
    }

    /**
     * releases all players and clears the singleton
     *
     * @throws Exception
     */
    public void onDestroyGame() throws Exception {
        // Each player is reset, released and nulled; clearing the shared instance makes the next
        // getInstance build a new controller that rereads the preferences.
        if (backGroundPlayer != null) {
            backGroundPlayer.reset();
            backGroundPlayer.release();
            backGroundPlayer = null;
        }
        if (currentAnimationPlayer != null) {
            currentAnimationPlayer.reset();
            currentAnimationPlayer.release();
            currentAnimationPlayer = null;
        }
        if (currentEventPlayer != null) {
            currentEventPlayer.reset();
            currentEventPlayer.release();
            currentEventPlayer = null;
        }
        if (currentScenePlayer != null) {
            currentScenePlayer.reset();
            currentScenePlayer.release();
            currentScenePlayer = null;
        }
        soundController = null;
    }

    /**
     * setting the volume
     *
     * @param volume
     * @throws Exception
     */
    public void setVolume(float volume) throws Exception {
        // Values outside 0 to 1 are ignored. Background and scene players change at once, while
        // animation and event players keep their volume until the next clip picks up the new
        // value.
        if (volume >= 0 && volume <= 1) {
            sceneVolume = volume;
            backgroundVolume = volume;
            animEventVolume = volume;
            if (backGroundPlayer != null) {
                backGroundPlayer.setVolume(volume, volume);
            }
            if (currentScenePlayer != null) {
                currentScenePlayer.setVolume(volume, volume);
            }
        }
    }

    //setter getter
    public float getBackgroundVolume() {
        return backgroundVolume;
    }

    /**
     * Stores the value only, with no range check; a running player keeps its volume until it is
     * recreated.
     */
    public void setBackgroundVolume(float backgroundVolume) {
        this.backgroundVolume = backgroundVolume;
    }

    public float getSceneVolume() {
        return sceneVolume;
    }

    public void setSceneVolume(float sceneVolume) {
        this.sceneVolume = sceneVolume;
    }

    public float getAnimEventVolume() {
        return animEventVolume;
    }

    public void setAnimEventVolume(float animEventVolume) {
        this.animEventVolume = animEventVolume;
    }

    public boolean isSoundEnabled() {
        return isSoundEnabled;
    }

    public void setSoundEnabled(boolean isSoundEnabled) {
        this.isSoundEnabled = isSoundEnabled;
    }

    public boolean isBackgroundSoundEnabled() {
        return isBackgroundSoundEnabled;
    }

    public void setBackgroundSoundEnabled(boolean isBackgroundSoundEnabled) {
        this.isBackgroundSoundEnabled = isBackgroundSoundEnabled;
    }

    public boolean isSceneSoundEnabled() {
        return isSceneSoundEnabled;
    }

    public void setSceneSoundEnabled(boolean isSceneSoundEnabled) {
        this.isSceneSoundEnabled = isSceneSoundEnabled;
    }

    public boolean isEventSoundEnabled() {
        return isEventSoundEnabled;
    }

    public void setEventSoundEnabled(boolean isEventSoundEnabled) {
        this.isEventSoundEnabled = isEventSoundEnabled;
    }

    public boolean isAnimSoundEnabled() {
        return isAnimSoundEnabled;
    }

    public void setAnimSoundEnabled(boolean isAnimSoundEnabled) {
        this.isAnimSoundEnabled = isAnimSoundEnabled;
    }

    /**
     * Turning music on starts the regular loop when no background player exists, or else marks the
     * existing one as playing and restarts it; an exception from starting is printed, not thrown.
     * Turning music off pauses both music channels, and the pause helpers leave the flags true for
     * players that were running.
     */
    public void setAllMusic(boolean b) {
        this.isAllMusicOn = b;
        isBackgroundSoundEnabled = b;
        isSceneSoundEnabled = b;
        if (b) {
            if (backGroundPlayer == null) {
                try {
                    setBackgroundSound(R.raw.dl_musicloop_regular);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                isBackgroundSoundPlaying = true;
                onResumeBackgroundSound();
            }
        } else {
            onPauseBackgroundSound();
            onPauseSceneSound();
        }
    }

    /**
     * Changes only the flag: sounds already playing carry on, and only later animation and event
     * calls see the new value.
     */
    public void setAllSound(boolean b) {
        this.isAllSoundOn = b;
    }
}
