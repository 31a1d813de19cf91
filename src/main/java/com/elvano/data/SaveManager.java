/*
 * Persists player progress in the "nvshenSaveHW" libGDX preferences and loads it into static game
 * state at construction. Integers go through putInt and getInt, which pass both key and value
 * through DesCipher. The sound, music and similar flags are plain booleans read and written
 * directly. load either seeds a fresh save with defaults and flushes, or copies every saved value
 * back into GameData, SoundManager, the stages and TeachGuide. putInt does not flush, so callers
 * such as regainVit and applyItemEffect flush the preferences themselves.
 */
package com.elvano.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.elvano.layout.DesCipher;
import com.elvano.layout.SoundManager;
import com.elvano.logic.TeachGuide;
import com.elvano.stage.GameStage;
import com.elvano.stage.MainStage;
import com.elvano.stage.WardrobeStage;

public class SaveManager {
   public boolean firstSaveDone = false;
   public int saveVersion = 0;
   public Preferences preferences;

   public SaveManager() {
      if(this.preferences == null) {
         this.preferences = Gdx.app.getPreferences("nvshenSaveHW");
      }

      this.load();
   }

   public void load() {
      // getInt gives 0 for an empty decrypted value. Version 0 runs clear() on the older "nvshenSave"
      // preferences and then records version 1.
      this.saveVersion = this.getInt("saveVerson");
      if(this.saveVersion == 0) {
         Gdx.app.getPreferences("nvshenSave").clear();
         this.putInt("saveVerson", 1);
      }

      this.firstSaveDone = this.preferences.getBoolean("isFirstSave");
      int i;
      // isFirstSave is read as a plain boolean, which libGDX returns as false when the key is
      // absent, so a new install takes this branch.
      if(!this.firstSaveDone) {
         this.preferences.putBoolean("isFirstSave", true);
         SoundManager.musicOn = true;
         SoundManager.soundOn = true;
         this.preferences.putBoolean("isMusicOpen", true);
         this.preferences.putBoolean("isSoundOpen", true);
         this.putInt("gold", 0);
         GameData.setGold(0);
         this.putInt("diamond", 0);
         GameData.setDiamonds(0);
         this.putInt("vit", 30);
         GameData.setVit(30);
         this.putInt("item_step", 0);
         this.putInt("vitRestoryTimeIndex", 300);
         this.putInt("getStarRewardLev", 0);
         // Index 0 is set in memory only; the loop below writes keys from index 1 onward.
         GameData.rankPassData[0] = 0;

         for(i = 1; i < GameData.rankPassData.length; ++i) {
            GameData.rankPassData[i] = -1;
            this.putInt("rankPassData" + i, GameData.rankPassData[i]);
         }

         for(i = 0; i < GameData.itemCounts.length; ++i) {
            this.putInt("item" + i, 0);
            GameData.setItemCount(0, i);
         }

         GameData.nvshenIsBuy[0] = 1;

         for(i = 0; i < GameData.nvshenIsBuy.length; ++i) {
            this.putInt("nvshenIsBuy" + i, GameData.nvshenIsBuy[i]);
         }

         GameData.nvshenClothIsBuy[0][0] = 1;

         for(i = 0; i < GameData.nvshenClothIsBuy.length; ++i) {
            for(int j = 0; j < GameData.nvshenClothIsBuy[i].length; ++j) {
               // The key joins the text of 5*i with the digits of j, so i = 1, j = 2 gives
               // "nvshenClothIsBuy52".
               this.putInt("nvshenClothIsBuy" + GameData.nvshenClothIsBuy[i].length * i + j, GameData.nvshenClothIsBuy[i][j]);
            }
         }

         for(i = 0; i < TeachGuide.teachFlags.length; ++i) {
            this.putInt("teachIsComplete" + i, TeachGuide.teachFlags[i]);
         }

         // One flush writes the whole default save, including the isFirstSave flag.
         this.preferences.flush();
      } else {
         SoundManager.musicOn = this.getBoolean("isMusicOpen");
         SoundManager.soundOn = this.getBoolean("isSoundOpen");
         GameData.skillCartoonEnabled = this.getBoolean("isSkillCartoon");
         MainStage.starBonusEnded = this.getBoolean("isGetStarBounsEnd");
         GameData.gold = this.getInt("gold");
         // setGold refreshes the stored copy. The direct assignment alone would leave that copy
         // stale, and the next getGold would then replace gold with it.
         GameData.setGold(GameData.gold);
         GameData.diamonds = this.getInt("diamond");
         GameData.setDiamonds(GameData.diamonds);
         GameData.vit = this.getInt("vit");
         GameData.setVit(GameData.vit);
         // The same saved index sets both stage fields.
         GameStage.leftIndex = MainStage.goddessIndex = this.getInt("leftindex");
         GameData.vitRestoreTime = this.getInt("vitRestoryTime");
         if(GameData.vitRestoreTime < 0) {
            GameData.vitRestoreTime = 0;
         }

         GameData.vitRestoreTimeIndex = this.getInt("vitRestoryTimeIndex");
         StarTable.rewardsClaimed = this.getInt("getStarRewardLev");

         for(i = 0; i < GameData.rankPassData.length; ++i) {
            GameData.rankPassData[i] = this.getInt("rankPassData" + i);
         }

         for(i = 0; i < GameData.itemCounts.length; ++i) {
            GameData.itemCounts[i] = this.getInt("item" + i);
            GameData.setItemCount(GameData.itemCounts[i], i);
         }

         for(i = 0; i < GameData.nvshenIsBuy.length; ++i) {
            GameData.nvshenIsBuy[i] = this.getInt("nvshenIsBuy" + i);
         }

         for(i = 0; i < GameData.nvshenClothIsBuy.length; ++i) {
            for(int j = 0; j < GameData.nvshenClothIsBuy[i].length; ++j) {
               GameData.nvshenClothIsBuy[i][j] = this.getInt("nvshenClothIsBuy" + GameData.nvshenClothIsBuy[i].length * i + j);
            }
         }

         for(i = 0; i < WardrobeStage.chosenIndex.length; ++i) {
            WardrobeStage.chosenIndex[i] = this.getInt("curNsClothIndex" + i);
         }

         for(i = 0; i < TeachGuide.teachFlags.length; ++i) {
            TeachGuide.teachFlags[i] = this.getInt("teachIsComplete" + i);
         }
      }

   }

   public void putInt(String key, int value) {
      // Keys are stored encrypted, so getInt must encrypt the key the same way to find the entry.
      // Nothing is flushed here.
      String k = DesCipher.encrypt(key);
      String v = DesCipher.encrypt(String.valueOf(value));
      this.preferences.putString(k, v);
   }

   public boolean getBoolean(String key) {
      return this.preferences.getBoolean(key);
   }

   public int getInt(String key) {
      String k = DesCipher.encrypt(key);
      DesCipher.decrypt(k);
      // getString gives an empty string for a missing key. After decryption, empty text becomes 0,
      // and anything else goes to Integer.parseInt, which throws on non-numeric text.
      String value = DesCipher.decrypt(this.preferences.getString(k));
      return value.equals("") ? 0 : Integer.parseInt(value);
   }
}
