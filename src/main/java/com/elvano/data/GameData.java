/*
 * Holds the game's shared static state: currencies, vit, item counts, purchase and progress flags,
 * and the per-level tables that the XML loaders fill. Each group of level tables must be allocated
 * by its init method before the matching loader writes rows into it. Gold, diamonds, vit and item
 * counts each keep a working value plus a stored copy held 999 higher. Getters resync the working
 * value from the stored copy whenever the two disagree, and set methods write both. SaveManager
 * persists these values, and regainVit and addVitAndUpdate also save them and refresh the UI.
 */
package com.elvano.data;

import com.elvano.game.MainGame;
import com.elvano.stage.StageManager;

public class GameData {
   public static boolean skillCartoonEnabled = false;
   public static boolean[] unlockFlags = new boolean[5];
   public static int finalScore = 0;
   public static int reservedCount = 0;
   public static int reservedTotal = 0;
   public static int gold = 0;
   public static int storedGold = 0;
   public static int diamonds = 0;
   public static int storedDiamonds = 0;
   public static int vit = 0;
   public static int storedVit = 0;
   /**
    * Matches the 30 vit that SaveManager writes on first run, and regainVit stops adding at this
    * value.
    */
   public static int maxVit = 30;
   public static int vitRestoreTime = 300;
   public static int maxVitRestoreTime = 300;
   public static int vitRestoreTimeIndex = 0;
   public static int maxRankPass = 200;
   /**
    * SaveManager walks this whole array. On first run, index 0 becomes 0 and the rest become -1.
    */
   public static int[] rankPassData = new int[maxRankPass];
   public static int[] nvshenIsBuy = new int[3];
   public static int[][] nvshenClothIsBuy = new int[3][5];
   public static int[] itemCounts = new int[4];
   public static int[] storedItemCounts = new int[4];
   public static int reservedIndex = 0;
   public static int levelIndex = 0;
   public static int frontierLevel = 0;
   public static int starRewardAmount = 0;
   public static int gainedVit = 0;
   public static int[] levelTypes;
   public static int[] levelStarFlags;
   public static String[] levelVictoryConditions;
   public static int[][][] levelVictoryValues;
   public static int[] levelVictoryValue2;
   public static int[][] levelStarScores;
   public static int[][] levelStarRewards;
   public static int[][][][] levelLayers;
   public static int[][] levelSwitches;
   public static int[][] levelInitParams;
   public static int[][] levelLayoutDigits;
   public static int[][] levelDropPositions;
   public static int[][] levelStartGems;

   public GameData() {
   }

   public static void initLevels(int count) {
      levelVictoryConditions = new String[count];
      levelTypes = new int[count];
      levelStarFlags = new int[count];
      // There is room for 4 rows of 2 numbers per level, so a larger victory matrix throws inside
      // loadVictoryData.
      levelVictoryValues = new int[count][4][2];
      levelVictoryValue2 = new int[count];
      levelStarScores = new int[count][3];
      levelStarRewards = new int[count][6];
   }

   public static void initLevelParams(int count) {
      levelInitParams = new int[count][7];
      // Holds eight two-digit entries per level, which setLayoutDigits splits into 16 slots.
      levelLayoutDigits = new int[count][16];
      levelDropPositions = new int[count][16];
      levelStartGems = new int[count][64];
   }

   public static void initLayers(int count) {
      // Holds four 8x8 grids per level; the four load*Values methods fill layers 0 to 3.
      levelLayers = new int[count][4][8][8];
   }

   public static void initLayerFlags(int count) {
      // loadLevelData fills indexes 1 to 3 from three switch attributes.
      levelSwitches = new int[count][4];
   }

   public static void loadLayer0Values(int[][] entries, int level) {
      // A null matrix, from an empty attribute, leaves the layer at 0.
      if(entries != null && entries.length > 0) {
         for(int i = 0; i < entries.length; ++i) {
            // Each entry is {position, value}. The position holds a 1-based row in its tens digit
            // and a 1-based column in its units digit, so {23, 7} puts 7 at row 1, column 2
            // (0-based). A digit outside 1 to 8 gives an index outside the grid and throws.
            int row = (entries[i][0] / 10 - 1) * 1;
            int value = entries[i][1];
            int col = entries[i][0] % 10 - 1;
            levelLayers[level][0][row][col] = value;
         }

      }
   }

   public static void loadLayer1Values(int[][] entries, int level) {
      if(entries != null && entries.length > 0) {
         for(int i = 0; i < entries.length; ++i) {
            int row = (entries[i][0] / 10 - 1) * 1;
            int value = entries[i][1];
            int col = entries[i][0] % 10 - 1;
            levelLayers[level][1][row][col] = value;
         }

      }
   }

   public static void loadLayer2Values(int[][] entries, int level) {
      // Proceeds only when the first row holds at least two numbers.
      if(entries != null && entries[0].length > 1) {
         for(int i = 0; i < entries.length; ++i) {
            int row = (entries[i][0] / 10 - 1) * 1;
            int value = entries[i][1];
            int col = entries[i][0] % 10 - 1;
            levelLayers[level][2][row][col] = value;
         }

      }
   }

   public static void loadLayer3Values(int[][] entries, int level) {
      if(entries != null && entries.length > 0) {
         for(int i = 0; i < entries.length; ++i) {
            // This layer reverses the pair to {value, position}, so {4, 23} puts 4 at row 1,
            // column 2.
            int row = (entries[i][1] / 10 - 1) * 1;
            int value = entries[i][0];
            int col = entries[i][1] % 10 - 1;
            levelLayers[level][3][row][col] = value;
         }

      }
   }

   public static void setLayoutDigits(int value, int level, int slot) {
      // Splits a two-digit value into adjacent slots. Value 35 in slot 2 sets index 4 to 3 and
      // index 5 to 5, and an empty attribute parsed as 99 gives 9 and 9.
      levelLayoutDigits[level][slot * 2] = value / 10;
      levelLayoutDigits[level][slot * 2 + 1] = value % 10;
   }

   public static int getGold() {
      // When the working value no longer matches the stored copy, the stored copy wins and
      // replaces it.
      if(gold == readStoredGold()) {
         return gold;
      } else {
         gold = readStoredGold();
         return gold;
      }
   }

   public static int readStoredGold() {
      // Stored copies sit 999 above the real amount: setGold(50) leaves storedGold at 1049, and
      // this method then returns 50.
      return storedGold - 999;
   }

   public static void addGold(int amount) {
      // On a mismatch the amount is not added; gold is only reset to the stored copy.
      if(gold == readStoredGold()) {
         gold += amount;
         storeGoldRaw(gold);
      } else {
         gold = readStoredGold();
      }
   }

   public static void setGold(int value) {
      gold = value;
      storeGoldRaw(gold);
   }

   public static void storeGoldRaw(int value) {
      storedGold = value + 999;
   }

   public static int getDiamonds() {
      if(diamonds == readStoredDiamonds()) {
         return diamonds;
      } else {
         diamonds = readStoredDiamonds();
         return diamonds;
      }
   }

   public static int readStoredDiamonds() {
      return storedDiamonds - 999;
   }

   public static void addDiamonds(int amount) {
      if(diamonds == readStoredDiamonds()) {
         diamonds += amount;
         storeDiamondsRaw(diamonds);
      } else {
         diamonds = readStoredDiamonds();
      }
   }

   public static void setDiamonds(int value) {
      diamonds = value;
      storeDiamondsRaw(diamonds);
   }

   public static void storeDiamondsRaw(int value) {
      storedDiamonds = value + 999;
   }

   public static int getVit() {
      if(vit == readStoredVit()) {
         return vit;
      } else {
         vit = readStoredVit();
         return vit;
      }
   }

   public static int readStoredVit() {
      return storedVit - 999;
   }

   public static void addVit(int amount) {
      if(vit == readStoredVit()) {
         vit += amount;
         storeVitRaw(vit);
      } else {
         vit = readStoredVit();
      }
   }

   public static void setVit(int value) {
      vit = value;
      storeVitRaw(vit);
   }

   public static void storeVitRaw(int value) {
      storedVit = value + 999;
   }

   public static void regainVit() {
      // Adds 1 vit, and only while below maxVit. It always saves and
      // refreshes.
      if(vit < maxVit) {
         addVit(1);
      }

      // putInt only queues the encrypted value, and the flush on the next line writes it out.
      MainGame.instance.saveManager.putInt("vit", getVit());
      MainGame.instance.saveManager.preferences.flush();
      StageManager.instance.getUiStage().updateVitDisplay();
   }

   public static int getItemCount(int index) {
      // Valid indexes are 0 to 3. The item effect types 3, 4 and 5, 8 and 9 map to indexes 0, 1, 2
      // and 3.
      if(itemCounts[index] == readStoredItem(index)) {
         return itemCounts[index];
      } else {
         itemCounts[index] = readStoredItem(index);
         return itemCounts[index];
      }
   }

   public static int readStoredItem(int index) {
      return storedItemCounts[index] - 999;
   }

   public static void addItemCount(int amount, int index) {
      if(itemCounts[index] == readStoredItem(index)) {
         itemCounts[index] += amount;
         storeItemRaw(itemCounts[index], index);
      } else {
         itemCounts[index] = readStoredItem(index);
      }
   }

   public static void setItemCount(int value, int index) {
      itemCounts[index] = value;
      storeItemRaw(itemCounts[index], index);
   }

   public static void storeItemRaw(int value, int index) {
      storedItemCounts[index] = value + 999;
   }

   /**
    * No maxVit cap here, unlike regainVit. StageManager.instance and its UI stage must exist.
    */
   public static void addVitAndUpdate(int amount) {
      addVit(amount);
      MainGame.instance.saveManager.putInt("vit", getVit());
      MainGame.instance.saveManager.preferences.flush();
      StageManager.instance.getUiStage().updateVitDisplay();
   }
}
