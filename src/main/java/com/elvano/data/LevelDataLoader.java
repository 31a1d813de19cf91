/*
 * Reads three level XML files into GameData's level tables, then calls the other loaders for
 * texts, shop, items and the star table. Each level method allocates its tables from its own
 * file's child count, and the child index becomes the level index in every table. Every method
 * wraps its whole loop in one try block. A missing file or a bad row therefore prints the stack
 * trace and leaves that row and all later ones at their defaults.
 */
package com.elvano.data;

import com.badlogic.gdx.utils.XmlReader.Element;

public class LevelDataLoader {
   public LevelDataLoader() {
   }

   public static void loadAll() {
      // The three level loaders each allocate and fill their own arrays, and none reads another's.
      loadLevelData();
      loadVictoryData();
      loadInitData();
      TextLoader.loadTexts();
      ShopDataLoader.loadShop();
      ItemDataLoader.loadItems();
      StarTable.loadStarTable();
   }

   public static void loadLevelData() {
      try {
         Element root = XmlUtils.loadXml("xml/rankdata.xml", "\u5173\u5361\u6570\u636e\u67e5\u8be2");
         // Allocating here zeroes every grid, so any cell that no entry names stays 0.
         GameData.initLayers(root.getChildCount());
         GameData.initLayerFlags(root.getChildCount());

         for(int level = 0; level < root.getChildCount(); ++level) {
            Element node = root.getChild(level);
            // An empty switch attribute stores 99, not 0.
            GameData.levelSwitches[level][2] = ConfigParser.parseIntOrDefault(XmlUtils.readAttribute(node, "宝石层开关"));
            GameData.levelSwitches[level][1] = ConfigParser.parseIntOrDefault(XmlUtils.readAttribute(node, "状态开关"));
            GameData.levelSwitches[level][3] = ConfigParser.parseIntOrDefault(XmlUtils.readAttribute(node, "传送门开关"));
            // Each data attribute is a ';'-separated list of position,value pairs (value,position
            // for the layer-3 attribute). An empty attribute gives null, which the layer method
            // skips.
            GameData.loadLayer2Values(ConfigParser.parseIntMatrix(XmlUtils.readAttribute(node, "宝石层数据")), level);
            GameData.loadLayer1Values(ConfigParser.parseIntMatrix(XmlUtils.readAttribute(node, "状态层数据")), level);
            GameData.loadLayer0Values(ConfigParser.parseIntMatrix(XmlUtils.readAttribute(node, "格子层数据")), level);
            GameData.loadLayer3Values(ConfigParser.parseIntMatrix(XmlUtils.readAttribute(node, "传送门数据")), level);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public static void loadVictoryData() {
      try {
         Element root = XmlUtils.loadXml("xml/rankvictorydata.xml", "关卡胜利查询");
         // Allocates conditions, victory values, star scores and star rewards together from this
         // file's count.
         GameData.initLevels(root.getChildCount());

         for(int level = 0; level < root.getChildCount(); ++level) {
            Element node = root.getChild(level);
            GameData.levelVictoryConditions[level] = XmlUtils.readAttribute(node, "关卡胜利条件");
            // An empty attribute here yields null. values.length then throws, and the catch ends
            // the load for this level and all later ones.
            int[][] values = ConfigParser.parseIntMatrix(XmlUtils.readAttribute(node, "关卡胜利数值1"));

            // At most 4 rows of 2 numbers fit levelVictoryValues; shorter matrices leave the
            // remaining slots at 0.
            for(int row = 0; row < values.length; ++row) {
               for(int col = 0; col < values[row].length; ++col) {
                  GameData.levelVictoryValues[level][row][col] = values[row][col];
               }
            }

            GameData.levelVictoryValue2[level] = ConfigParser.parseIntOrDefault(XmlUtils.readAttribute(node, "关卡胜利数值2"));
            GameData.levelStarScores[level][0] = ConfigParser.parseIntOrDefault(XmlUtils.readAttribute(node, "一星需要分数"));
            GameData.levelStarScores[level][1] = ConfigParser.parseIntOrDefault(XmlUtils.readAttribute(node, "二星需要分数"));
            GameData.levelStarScores[level][2] = ConfigParser.parseIntOrDefault(XmlUtils.readAttribute(node, "三星需要分数"));
            // Rewards are stored as id, amount pairs: indexes 0-1 for one star, 2-3 for two stars,
            // and 4-5 for three stars.
            GameData.levelStarRewards[level][0] = ConfigParser.parseIntOrDefault(XmlUtils.readAttribute(node, "一星奖励物品ID"));
            GameData.levelStarRewards[level][1] = ConfigParser.parseIntOrDefault(XmlUtils.readAttribute(node, "一星奖励物品数量"));
            GameData.levelStarRewards[level][2] = ConfigParser.parseIntOrDefault(XmlUtils.readAttribute(node, "二星奖励物品ID"));
            GameData.levelStarRewards[level][3] = ConfigParser.parseIntOrDefault(XmlUtils.readAttribute(node, "二星奖励物品数量"));
            GameData.levelStarRewards[level][4] = ConfigParser.parseIntOrDefault(XmlUtils.readAttribute(node, "三星奖励物品ID"));
            GameData.levelStarRewards[level][5] = ConfigParser.parseIntOrDefault(XmlUtils.readAttribute(node, "三星奖励物品数量"));
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public static void loadInitData() {
      try {
         Element root = XmlUtils.loadXml("xml/rankinitdata.xml", "\u5173\u5361\u521d\u59cb\u5316\u6570\u636e\u67e5\u8be2");
         GameData.initLevelParams(root.getChildCount());

         for(int level = 0; level < root.getChildCount(); ++level) {
            Element node = root.getChild(level);
            ConfigParser.parseIntOrDefault(XmlUtils.readAttribute(node, "宝石层开关"));
            // Only indexes 0 to 4 of the seven-slot row are filled here.
            GameData.levelInitParams[level][0] = ConfigParser.parseIntOrDefault(XmlUtils.readAttribute(node, "关卡模式"));
            GameData.levelInitParams[level][1] = ConfigParser.parseIntOrDefault(XmlUtils.readAttribute(node, "关卡模式数值"));
            GameData.levelInitParams[level][2] = ConfigParser.parseIntOrDefault(XmlUtils.readAttribute(node, "宝石最多出现颜色数量"));
            GameData.levelInitParams[level][3] = ConfigParser.parseIntOrDefault(XmlUtils.readAttribute(node, "金币宝石生成概率"));
            GameData.levelInitParams[level][4] = ConfigParser.parseIntOrDefault(XmlUtils.readAttribute(node, "横向宝石概率"));
            // Empty drop positions or start gems give null, and the length check then throws. More
            // than 16 positions or 64 gems overflow the row and also throw.
            int[] values = ConfigParser.parseIntArray(XmlUtils.readAttribute(node, "豌豆下落坐标"));

            for(int i = 0; i < values.length; ++i) {
               GameData.levelDropPositions[level][i] = values[i];
            }

            values = ConfigParser.parseIntArray(XmlUtils.readAttribute(node, "初始下落宝石"));

            for(int i = 0; i < values.length; ++i) {
               GameData.levelStartGems[level][i] = values[i];
            }

            // The eight attributes fill slots 0 to 7 in order. A value of 35 in the third lands as
            // 3 and 5 at indexes 4 and 5.
            GameData.setLayoutDigits(ConfigParser.parseIntOrDefault(XmlUtils.readAttribute(node, "入口1")), level, 0);
            GameData.setLayoutDigits(ConfigParser.parseIntOrDefault(XmlUtils.readAttribute(node, "入口2")), level, 1);
            GameData.setLayoutDigits(ConfigParser.parseIntOrDefault(XmlUtils.readAttribute(node, "入口3")), level, 2);
            GameData.setLayoutDigits(ConfigParser.parseIntOrDefault(XmlUtils.readAttribute(node, "入口4")), level, 3);
            GameData.setLayoutDigits(ConfigParser.parseIntOrDefault(XmlUtils.readAttribute(node, "入口5")), level, 4);
            GameData.setLayoutDigits(ConfigParser.parseIntOrDefault(XmlUtils.readAttribute(node, "入口6")), level, 5);
            GameData.setLayoutDigits(ConfigParser.parseIntOrDefault(XmlUtils.readAttribute(node, "入口7")), level, 6);
            GameData.setLayoutDigits(ConfigParser.parseIntOrDefault(XmlUtils.readAttribute(node, "入口8")), level, 7);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
