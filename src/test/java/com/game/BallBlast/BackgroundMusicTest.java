/*
 * Robolectric test that drives the BackgroundMusic singleton through one full playback cycle and
 * checks its playing, paused and volume state after each step.
 */
package com.game.BallBlast;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class BackgroundMusicTest {

    @Test
    public void playsAnAssetLoopingAndFollowsPauseResumeRewindStopVolumeEnd() {
        // Every data source reports a 60000 ms duration and zero preparation delay, so the shadow
        // player can prepare and play any asset.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // EMULATE makes calls made in a wrong player state behave as a real MediaPlayer would
        // instead of failing the test.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        BackgroundMusic music = BackgroundMusic.getInstance(RuntimeEnvironment.getApplication());
        // end() first, so state left in the shared singleton does not leak in.
        music.end();
        music.playBackgroundMusic("bgm.mp3", true);
        assertTrue(music.isBackgroundMusicPlaying());
        // Playback must start at volume 0.5.
        assertEquals(0.5f, music.getBackgroundVolume(), 0f);
        music.pauseBackgroundMusic();
        assertTrue(music.isPaused());
        assertFalse(music.isBackgroundMusicPlaying());
        music.resumeBackgroundMusic();
        assertTrue(music.isBackgroundMusicPlaying());
        music.setBackgroundVolume(0.2f);
        assertEquals(0.2f, music.getBackgroundVolume(), 0f);
        music.stopBackgroundMusic();
        assertFalse(music.isBackgroundMusicPlaying());
        // Resume after stop must still report playing.
        music.resumeBackgroundMusic();
        assertTrue(music.isBackgroundMusicPlaying());
        music.stopBackgroundMusic();
        // Rewind after stop must restart playback.
        music.rewindBackgroundMusic();
        assertTrue(music.isBackgroundMusicPlaying());
        music.end();
        // After end() the volume must read 0.
        assertEquals(0f, music.getBackgroundVolume(), 0f);
    }
}
