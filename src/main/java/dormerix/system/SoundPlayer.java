/*
 * Plays looping MIDI music through a single MMAPI Player and offers pause, resume and release for
 * it. Only one music player exists at a time, because play closes the previous one first. Effect
 * players are kept in a fixed 15-slot array that releaseAll clears along with the music.
 */
package dormerix.system;

import dormerix.util.Log;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer {
    private static int defaultVolume = 50;
    /**
     * Volume level passed to VolumeControl, on its 0 to 100 scale; saved and loaded by
     * OptionsScreen.
     */
    public static int volume = 50;
    /**
     * When false, play does nothing, while a track that is already running keeps running.
     */
    private boolean enabled = true;
    private Player player;
    private Player[] effectPlayers = new Player[15];

    static {
        String[] midFiles = new String[]{"/antigravity.mid", "/breakneck.mid", "/skiJump.mid", "/antigravity.mid", "/breakneck.mid", "/skiJump.mid", "/antigravity.mid", "/breakneck.mid", "/skiJump.mid", "/antigravity.mid", "/breakneck.mid", "/skiJump.mid", "/antigravity.mid", "/breakneck.mid", "/skiJump.mid", "/antigravity.mid", "/breakneck.mid", "/skiJump.mid"};
        String[] wavFiles = new String[]{"/crowd_1.wav", "/snow_skate_1.wav", "/snow_skate_2.wav", "/beep_start_1.wav", "/beep_start_2.wav"};
    }

    public SoundPlayer() {
        boolean[] flags = new boolean[]{true, true, true, true};
    }

    public final void enable() {
        this.enabled = true;
    }

    public final void disable() {
        this.enabled = false;
    }

    public final void play(String path)
    {
        System.out.println("SOUND TO LAUNCH: " + path);
        if(this.enabled)
        {
            try
            {
                System.out.println("SOUND NAME: " + path);
                if (this.player != null)
                {
                    this.player.stop();
                    this.player.close();
                    this.player = null;
                }

                // The old player is stopped and closed first, so two tracks never overlap.
                this.player = Manager.createPlayer(this.getClass().getResourceAsStream(path), "audio/midi");
                // A loop count of -1 repeats the track without end.
                this.player.setLoopCount(-1);
                this.player.start();

                // Volume is applied after start; players without a VolumeControl keep their own
                // level.
                VolumeControl volControl = (VolumeControl) this.player.getControl("VolumeControl");
                if (volControl != null)
                {
                    volControl.setLevel(volume);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
                // Failures are logged and swallowed, leaving player null or partly set up.
                Log.write(2, "Playing mid failed");
            }
        }
    }

    public final void pause() {
        try {
            if (this.player != null) {
                this.player.stop();
            }
        } catch (Exception e) {
            ;
        }

    }

    public final void resume() {
        try {
            if (this.player != null) {
                this.player.start();
            }
        } catch (Exception e) {
            ;
        }

    }

    public final void release() {
        try {
            if (this.player != null) {
                this.player.stop();
                this.player.close();
                this.player = null;
            }
        } catch (Exception e) {
            ;
        }

    }

    public final boolean isPlaying() {
        return this.player != null && this.player.getState() == Player.STARTED;
    }

    public final void releaseAll() {
        this.release();

        // Each slot is released on its own, so one failure does not stop the rest.
        for(int i = 0; i < 15; ++i) {
            try {
                if (this.effectPlayers[i] != null) {
                    this.effectPlayers[i].stop();
                    this.effectPlayers[i].close();
                    this.effectPlayers[i] = null;
                }
            } catch (Exception e) {
                ;
            }
        }

    }

    public final boolean isMixingSupported()
    {
        try
        {
            // If the property is undefined, getProperty returns null and compareTo throws, which
            // the catch turns into false.
            return System.getProperty("supports.mixing").compareTo("true") == 0;
        } catch (Exception e)
        {
            return false;
        }
    }
}
