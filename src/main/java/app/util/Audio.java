/*
 * Loads every sound kind into one SoundPool, one WAV file per enum constant, and plays them by
 * pool ids stored in enum order. init must come first so the cache and assets can be reached;
 * playMusic() with no argument then builds the pool and starts every load. Music is a single
 * looping stream held in musicStream, where 0 means none. stopMusic, resumeMusic, fadeOut and
 * pause share that stream with the main-thread handler that runs the fade steps.
 */
package app.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import app.engine.core.Director;

import com.zallavel.wrap.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Music and sounds from assets/sfx, played through one SoundPool. Music obeys the music setting
 * (Director.BuildInfo.musicEnabled), sounds the sound setting (soundEnabled).
 */
public class Audio {
    /**
     * Each constant's lowercased name plus .wav names its file under sfx, and its ordinal indexes
     * ids, so a new constant needs a matching asset.
     */
    public enum BonusKind {
        ALARM, BGM_GAME_OVER, BGM_P_P, BGM_S_B_S_W, BGM_L1, BGM_L2, BGM_L4, BONUS_HELLFIRE, BONUS_SUPER_SHIELD,
        BONUS_TIME, BULLET_IMPACT, RESPAWN, SPECIAL_WEAPON, CHIME_1, CLICK, EXPLOSION, DEATH, BLAST
    }

    /** Music was paused with the app and has not been restarted. */
    public static boolean pendingMusic;

    private static Context context;
    private static SoundPool pool;
    /**
     * ids holds the pool's sound ids by ordinal; loaded counts the loads started.
     */
    private static final int[] ids = new int[BonusKind.values().length];
    private static int loaded;
    private static BonusKind musicTrack;
    private static int musicStream;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    /** Starts loading every sound; getProgress and isReady follow it. */
    public static void playMusic() {
        // Only the first call builds the pool; later calls return at once.
        if (pool != null) return;
        pool = new SoundPool.Builder().setMaxStreams(8)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build()).build();
        for (BonusKind kind : BonusKind.values()) {
            ids[kind.ordinal()] = pool.load(file(kind).getPath(), 1);
            // This counts load calls, not finished decodes, because SoundPool loads in the
            // background; getProgress reaches 1 as soon as this loop ends.
            loaded++;
        }
    }

    /** Each sound is loaded by path: its asset is copied out to the cache once. */
    private static File file(BonusKind kind) {
        String name = kind.name().toLowerCase() + ".wav";
        File file = new File(context.getCacheDir(), name);
        // An existing cache file is reused as is. If the copy fails, the error is logged and the
        // path is still returned.
        if (!file.exists()) {
            try (InputStream in = context.getAssets().open("sfx/" + name); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies 8 KB at a time until read returns 0 or -1.
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            } catch (IOException e) {
                Log.error("Audio", "Cannot read sfx/" + name);
            }
        }
        return file;
    }

    public static float getProgress() {
        // With 18 kinds and 9 loads started, progress is 0.5.
        return loaded / (float) ids.length;
    }

    public static boolean isReady() {
        return loaded == ids.length;
    }

    public static void play(BonusKind kind) {
        // Plays once at full volume on both channels, priority 1, no loop and normal rate. It
        // stays silent before the pool exists or with sound off.
        if (pool != null && Director.BuildInfo.soundEnabled) pool.play(ids[kind.ordinal()], 1, 1, 1, 0, 1);
    }

    public static void playClick() {
        play(BonusKind.CLICK);
    }

    /** An enemy explodes. */
    public static void playPickup() {
        play(BonusKind.EXPLOSION);
    }

    /** The ship explodes. */
    public static void playDeath() {
        play(BonusKind.DEATH);
    }

    /** A boss explodes. */
    public static void playFx() {
        play(BonusKind.BLAST);
    }

    /** Loops a track in place of the one playing. */
    public static void playMusic(BonusKind track) {
        stopMusic();
        musicTrack = track;
        // A new track clears pendingMusic, since the paused track is being replaced.
        pendingMusic = false;
        resumeMusic();
    }

    public static void stopMusic() {
        // Removing pending callbacks cancels any fade in progress, so its later steps cannot
        // quieten or stop the next stream.
        handler.removeCallbacksAndMessages(null);
        if (pool != null && musicStream != 0) pool.stop(musicStream);
        // Zero marks that no music stream is playing, and resumeMusic only starts one in that
        // state.
        musicStream = 0;
    }

    /** Plays the current track again, when music is on. */
    public static void resumeMusic() {
        if (pool != null && musicTrack != null && musicStream == 0 && Director.BuildInfo.musicEnabled) {
            // Priority 2 ranks music above sounds at priority 1, and loop -1 repeats it without
            // end. SoundPool returns 0 when a play fails, so the next resume tries again.
            musicStream = pool.play(ids[musicTrack.ordinal()], 1, 1, 2, -1, 1);
        }
    }

    /** Lowers the music over half a second, then stops it. */
    public static void fadeOut() {
        // Ten steps 50 ms apart lower the volume from 0.9 at 50 ms to 0.1 at 450 ms; the step at
        // 500 ms has volume 0 and stops the stream.
        for (int i = 1; i <= 10; i++) {
            final float volume = 1 - i / 10f;
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (volume <= 0) stopMusic();
                    else if (pool != null && musicStream != 0) pool.setVolume(musicStream, volume, volume);
                }
            }, i * 50);
        }
    }

    /** The app goes to the background. */
    public static void pause() {
        // Records that music was playing before it is stopped, so it can be restarted later.
        if (musicStream != 0) pendingMusic = true;
        stopMusic();
    }
}
