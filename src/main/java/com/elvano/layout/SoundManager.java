/*
 * Loads and plays the game's sound effects and background music through libGDX audio, and keeps
 * the on/off switches in preferences. load must run first. It fills a 54-slot sound array, with
 * the given names by position and fixed slots 45–53, and three music tracks, choosing slot 1 from
 * the first level not yet passed. The music array, the current indices and the switches are static
 * and shared by every instance, while the sound arrays belong to the instance that loaded them.
 */
package com.elvano.layout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.elvano.data.GameData;
import com.elvano.game.MainGame;
import com.elvano.stage.MainStage;

public class SoundManager {
	
    /**
     * Default names; when this array is passed to load, a name's position is its playSound index
     * (0–29).
     */
    public static String[] soundFileNames = { "se_confirm.mp3",
            "se_eliminate.mp3", "se_cross.mp3", "se_boom.mp3", "se_super.mp3",
            "se_comboo01.mp3", "se_comboo02.mp3", "se_comboo03.mp3",
            "se_comboo04.mp3", "se_comboo05.mp3", "se_ice.mp3", "victory2.mp3",
            "se_cancel.mp3", "se_begin.mp3", "se_bouns.mp3", "se_popup.mp3",
            "se_quest.mp3", "se_slide.mp3", "se_danger02.mp3",
            "se_hammeritem.mp3", "se_fever.mp3", "se_second.mp3",
            "se_timeout.mp3", "max.mp3", "se_mouse.mp3", "starappear.mp3",
            "se_snow.mp3", "se_stone.mp3", "se_echinus.mp3",
            "scv_fever time.mp3" };

    public static String[] musicFileNames = {
            "Main Theme.mp3",
    };

    
    /**
     * Last index played while sound was on; setSoundEnabled pauses or resumes that sound, or slot
     * 0 if none has played.
     */
    public static int currentSoundIndex;
    public Sound[] sounds;
    public Sound[] effectSounds;

    public static Music[] musics;
    public static int currentMusicIndex;

    /**
     * Both start true; the setters change them and also save them as isSoundOpen and isMusicOpen.
     */
    public static boolean soundOn = true;
    public static boolean musicOn = true;

    public void load(String[] soundFileNames, String[] musicFileNames) {

        // Slots after the given names and before 45 stay null. More than 45 names get overwritten
        // from slot 45 on, and more than 54 throw ArrayIndexOutOfBoundsException.
        sounds = new Sound[54];

        for (int i = 0; i < soundFileNames.length; i++) {
            sounds[i] = Gdx.audio.newSound(Gdx.files.internal("sound/"
                    + soundFileNames[i]));
        }
        
        onSoundChanged(MainStage.soundSetting);

        // Fixed slots 45–53 are loaded whatever names are passed.
        sounds[45] = Gdx.audio.newSound(Gdx.files.internal("sound/se_chagecloth.mp3"));
        sounds[46] = Gdx.audio.newSound(Gdx.files.internal("sound/se_unlock.mp3"));
        sounds[47] = Gdx.audio.newSound(Gdx.files.internal("sound/feverheart.mp3"));
        sounds[48] = Gdx.audio.newSound(Gdx.files.internal("sound/se_lastboom.mp3"));
        sounds[49] = Gdx.audio.newSound(Gdx.files.internal("sound/clicktime01.mp3"));
        sounds[50] = Gdx.audio.newSound(Gdx.files.internal("sound/clicktime02.mp3"));
        sounds[51] = Gdx.audio.newSound(Gdx.files.internal("sound/se_hit.mp3"));
        sounds[52] = Gdx.audio.newSound(Gdx.files.internal("sound/se_clod.mp3"));
        sounds[53] = Gdx.audio.newSound(Gdx.files.internal("sound/se_found.mp3"));

        musics = new Music[3];
        musics[0] = Gdx.audio.newMusic(Gdx.files.internal("music/Main Theme.mp3"));
        // first level not yet passed, 0 when all are passed
        int firstOpenLevel = 0;
        for (int j = 0; j < GameData.rankPassData.length; j++) {
            if (GameData.rankPassData[j] < 1) {
                firstOpenLevel = j;
                break;
            }
        }
        // Every range loads the same track, and a level number of 200 or more leaves musics[1]
        // null. Example: rankPassData {1, 1, 0, …} gives firstOpenLevel 2 and level 3, so the
        // first branch runs.
        if ((firstOpenLevel + 1) >= 0 && (firstOpenLevel + 1) < 15) {
            musics[1] = Gdx.audio.newMusic(Gdx.files.internal("music/bg_Sakura.mp3"));
        } else if ((firstOpenLevel + 1) >= 15 && (firstOpenLevel + 1) < 30) {
            musics[1] = Gdx.audio.newMusic(Gdx.files.internal("music/bg_Sakura.mp3"));
        } else if ((firstOpenLevel + 1) >= 30 && (firstOpenLevel + 1) < 45) {
            musics[1] = Gdx.audio.newMusic(Gdx.files.internal("music/bg_Sakura.mp3"));
        } else if ((firstOpenLevel + 1) >= 45 && (firstOpenLevel + 1) < 60) {
            musics[1] = Gdx.audio.newMusic(Gdx.files.internal("music/bg_Sakura.mp3"));
        } else if ((firstOpenLevel + 1) >= 60 && (firstOpenLevel + 1) < 101) {
            musics[1] = Gdx.audio.newMusic(Gdx.files.internal("music/bg_Sakura.mp3"));
        } else if ((firstOpenLevel + 1) >= 101 && (firstOpenLevel + 1) < 104) {
            musics[1] = Gdx.audio.newMusic(Gdx.files.internal("music/bg_Sakura.mp3"));
        } else if ((firstOpenLevel + 1) >= 104 && (firstOpenLevel + 1) < 118) {
            musics[1] = Gdx.audio.newMusic(Gdx.files.internal("music/bg_Sakura.mp3"));
        } else if ((firstOpenLevel + 1) >= 118 && (firstOpenLevel + 1) < 129) {
            musics[1] = Gdx.audio.newMusic(Gdx.files.internal("music/bg_Sakura.mp3"));
        } else if ((firstOpenLevel + 1) >= 129 && (firstOpenLevel + 1) < 200) {
            musics[1] = Gdx.audio.newMusic(Gdx.files.internal("music/bg_Sakura.mp3"));
        }
        musics[2] = Gdx.audio.newMusic(Gdx.files.internal("music/bg_Sakura.mp3"));

        effectSounds = new Sound[15];
    }

    public void stopAll() {
        // Stops every loaded sound and every music track; musics must already be loaded.
        for (int i = 0; i < 54; i++) {
            if (sounds[i] != null)
                sounds[i].stop();
        }
        for (int i = 0; i < musics.length; i++) {
            musics[i].stop();
        }
    }

    public void onSoundChanged(int currentSoundIndex) {
        
    }

    public void setSoundEnabled(final boolean isSoundOpen) {
        soundOn = isSoundOpen;
        // Flushing right away keeps the setting if the app exits before another save.
        MainGame.instance.saveManager.preferences.putBoolean("isSoundOpen", soundOn);
        MainGame.instance.saveManager.preferences.flush();
        if (!isSoundOpen) {
            // Sound.pause and resume act on all instances of the most recently played sound only;
            // other sounds keep playing.
            sounds[currentSoundIndex].pause();
        } else {
            sounds[currentSoundIndex].resume();
        }
    }

    public void stopSounds() {
        for (int i = 0; i < 54; i++) {
            if (sounds[i] != null)
                sounds[i].stop();
        }
    }

    public void playSound(int index) {
        if (soundOn) {
            // Does nothing while sound is off. index must be a loaded slot, such as 0–29 with the
            // default names or 45–53.
            sounds[index].play();
            currentSoundIndex = index;
        }
    }

    public void setMusicEnabled(final boolean isMusicOpen) {
        musicOn = isMusicOpen;
        MainGame.instance.saveManager.preferences.putBoolean("isMusicOpen", musicOn);
        MainGame.instance.saveManager.preferences.flush();
        if (!isMusicOpen) {
            // Turning music back on restarts the track last chosen by playMusic and loops it.
            musics[currentMusicIndex].stop();
        } else {
            musics[currentMusicIndex].play();
            musics[currentMusicIndex].setLooping(true);
        }

    }

    public void playMusic(int index) {

        // The index is stored even while music is off, so a later setMusicEnabled(true) plays this
        // track. stopAll also silences the sound effects before the new track starts.
        currentMusicIndex = index;
        if (musicOn) {
            stopAll();
            musics[index].setLooping(true);
            musics[index].play();
        }
    }

    public void stopMusic(int index) {
        musics[index].stop();
    }
}
