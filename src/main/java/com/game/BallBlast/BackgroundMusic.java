/*
 * Plays one looping or one-shot music track from the app's assets through a single shared
 * MediaPlayer. getInstance creates the one instance, and playBackgroundMusic builds or reuses the
 * player for a file. Pause, resume, rewind and stop then act on that player, with mIsPaused
 * recording which of them apply. Volume is kept in fields, so a player created later starts at the
 * last chosen level. end releases the player and resets the fields, and the next play builds a new
 * player.
 */
package com.game.BallBlast;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.View;

import com.gamelt.yqjjy2.mi.StringFog;

public class BackgroundMusic {
    private static BackgroundMusic backgroundMusic = null;
    private Context mContext = null;

    private String mCurrentPath;
    private float mLeftVolume;
    private MediaPlayer mBackgroundMediaPlayer;
    private float mRightVolume;
    private boolean mIsPaused = true;

    private BackgroundMusic(Context context){
        // Holding the application context keeps the singleton from pinning an activity.
        mContext = context.getApplicationContext();
        initData();
    }

    /**
     * Returns a prepared player at the stored volume, or null when the name is not among the root
     * asset entries or any step throws. A name containing a folder is not found by this root-only
     * check.
     */
    private MediaPlayer createMediaPlayerFromAssets(String path) {
        try {
            boolean isExist = false;
            for (String fileName : mContext.getAssets().list("")) {
                if (fileName.equals(path)) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                return null;
            }
            AssetFileDescriptor assetFileDescriptor = mContext.getAssets().openFd(path);
            MediaPlayer newPlayer = new MediaPlayer();
            newPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            assetFileDescriptor.close();
            newPlayer.prepare();
            newPlayer.setVolume(mLeftVolume, mRightVolume);
            return newPlayer;
        } catch (Exception e) {
            StringFog.decrypt(new byte[]{},
                    new byte[]{});
        }
        return null;
    }

    public static BackgroundMusic getInstance(Context context){
        if(backgroundMusic == null){
            backgroundMusic = new BackgroundMusic(context);
        }
        return backgroundMusic;
    }
    private static final String TAG = StringFog.decrypt(new byte[]{},
            new byte[]{});
    private boolean mHasBGM = true;

    private void initData() {
        mLeftVolume = mRightVolume = 0.5f;

        mBackgroundMediaPlayer = null;
        // This replaces the field's initial true, so resumeBackgroundMusic does nothing until a
        // pause happens.
        mIsPaused = false;
        mCurrentPath = StringFog.decrypt(new byte[]{},
                new byte[]{});
        mHasBGM = true;
    }

    private static boolean isViewVisible(View view) {
        if (view.getParent() == null) {
            return false;
        }
        return true;
    }

    public void end(){
        if (mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.release();
        }
        initData();
    }

    public float getBackgroundVolume() {
        if (mBackgroundMediaPlayer != null) {
            // Reports the stored level only while a player exists; with none it returns 0, even
            // after setBackgroundVolume.
            return (mLeftVolume + mRightVolume) / 2.0f;
        } else {
            return 0.0f;
        }
    }

    public boolean isBackgroundMusicPlaying() {
        if (mBackgroundMediaPlayer == null) {
            return false;
        } else {
            return mBackgroundMediaPlayer.isPlaying();
        }
    }

    public boolean isPaused(){
        return mIsPaused;
    }

    public void pauseBackgroundMusic() {
        if (mBackgroundMediaPlayer != null && mBackgroundMediaPlayer.isPlaying()) {
            mBackgroundMediaPlayer.pause();
            mIsPaused = true;
        }
    }

    public void play(){
        this.playBackgroundMusic(StringFog.decrypt(new byte[]{},
                new byte[]{}), true);
    }

    /**
     * A null name replays the current path. The same path with a live player reuses it and
     * restarts from 0, while a different path releases the old player first. For example, playing
     * a, then a again, restarts a; then playing b releases a and opens b.
     */
    public void playBackgroundMusic(String fileName, boolean isLoop) {
        if (fileName == null) {
            fileName = mCurrentPath;
        }
        if (mCurrentPath != null && mBackgroundMediaPlayer != null) {
            if (!mCurrentPath.equals(fileName)) {
                mBackgroundMediaPlayer.release();
                mBackgroundMediaPlayer = createMediaPlayerFromAssets(fileName);
                // mCurrentPath takes the new name even if creation failed. The player is then
                // null, so the next call goes to the else branch and tries again.
                mCurrentPath = fileName;
            }
        } else {
            mBackgroundMediaPlayer = createMediaPlayerFromAssets(fileName);
            mCurrentPath = fileName;
        }
        if (mBackgroundMediaPlayer == null) {
            mHasBGM = false;
            StringFog.decrypt(new byte[]{},
                    new byte[]{});
        } else {
            // stop followed by prepare lets a player that has already played start again from the
            // beginning; stop is also allowed on a freshly prepared player.
            mBackgroundMediaPlayer.stop();
            mBackgroundMediaPlayer.setLooping(isLoop);

            try {
                mBackgroundMediaPlayer.prepare();
                mBackgroundMediaPlayer.seekTo(0);
                mBackgroundMediaPlayer.start();

                mIsPaused = false;
            } catch (Exception e) {
                StringFog.decrypt(new byte[]{},
                        new byte[]{});
            }
        }
    }

    public void resumeBackgroundMusic() {
        if (mBackgroundMediaPlayer != null && mIsPaused) {
            mBackgroundMediaPlayer.start();
            mIsPaused = false;
        }
    }

    /**
     * Acts only while paused, and restarts the track from the start instead of where the pause
     * left it.
     */
    public void rewindBackgroundMusic() {
        if (mBackgroundMediaPlayer != null && mIsPaused) {
            mBackgroundMediaPlayer.stop();
            try {
                mBackgroundMediaPlayer.prepare();
                mBackgroundMediaPlayer.seekTo(0);
                mBackgroundMediaPlayer.start();
                mIsPaused = false;
            } catch (Exception e) {
                StringFog.decrypt(new byte[]{},
                        new byte[]{});
            }
        }
    }

    public void setBackgroundVolume(float volume) {
        // Stored even with no player, so createMediaPlayerFromAssets applies it to the next one.
        mLeftVolume = mRightVolume = volume;
        if (mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.setVolume(volume,volume);
        }
    }

    /**
     * Leaves the player prepared at position 0 and flagged paused, so a later
     * resumeBackgroundMusic plays from the beginning.
     */
    public void stopBackgroundMusic() {
        if (mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.stop();
            try {
                mBackgroundMediaPlayer.prepare();
                mBackgroundMediaPlayer.seekTo(0);
            } catch (Exception e) {
                StringFog.decrypt(new byte[]{},
                        new byte[]{});
            }
            mIsPaused = true;
        }
    }

}
