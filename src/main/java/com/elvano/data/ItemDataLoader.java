/*
 * Loads item names and effect pairs from xml/item.xml into parallel static arrays, one row per
 * child element in file order. It also applies an effect of a given type and amount to the
 * player's gold, vit, diamonds or item counts. Each applied effect is written through SaveManager
 * and flushed, and gold, vit and diamond changes also refresh the UI display when the stage
 * exists.
 */
package com.elvano.data;

import com.badlogic.gdx.utils.XmlReader.Element;
import com.elvano.game.MainGame;
import com.elvano.stage.StageManager;

public class ItemDataLoader {
   public static int[][] itemEffects;   // [item][0]=效果类型, [item][1]=效果数值1
   public static String[] itemNames;

   public ItemDataLoader() {
   }

   public static void loadItems() {
      try {
         Element root = XmlUtils.loadXml("xml/item.xml", "道具查询");
         // If loadXml returned null, getChildCount throws here and the catch leaves both arrays
         // unallocated. A bad number in any row stops loading at that row.
         allocate(root.getChildCount());

         for(int i = 0; i < root.getChildCount(); ++i) {
            Element node = root.getChild(i);
            itemNames[i] = XmlUtils.readAttribute(node, "道具名称");
            // An empty effect type parses to 99, which applyItemEffect ignores.
            itemEffects[i][0] = ConfigParser.parseIntOrDefault(XmlUtils.readAttribute(node, "道具效果类型"));
            itemEffects[i][1] = ConfigParser.parseIntOrDefault(XmlUtils.readAttribute(node, "道具效果数值1"));
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public static void allocate(int count) {
      itemEffects = new int[count][2];
      itemNames = new String[count];
   }

   public static void applyItemEffect(int type, int value) {
      // Type 99, from an empty attribute, skips everything including the flush. Types with no
      // case, such as 6 or 7, change nothing but still reach the flush.
      if(type != 99) {
         switch(type) {
            // 金币+/-
            case 0:
               GameData.addGold(value);
               // The saved value comes from getGold, so if addGold found a stored-copy mismatch
               // and skipped the amount, the resynced value is what gets saved.
               MainGame.instance.saveManager.putInt("gold", GameData.getGold());
               // 立即更新UI金币显示
               if(StageManager.instance != null
                     && StageManager.instance.getUiStage() != null) {
                  StageManager.instance.getUiStage().updateGoldDisplay();
               }
               break;

            // 体力
            case 1:
               GameData.addVit(value);
               MainGame.instance.saveManager.putInt("vit", GameData.getVit());
               // 立即更新UI体力显示
               if(StageManager.instance != null
                     && StageManager.instance.getUiStage() != null) {
                  StageManager.instance.getUiStage().updateVitDisplay();
               }
               break;

            // 宝石
            case 2:
               GameData.addDiamonds(value);
               MainGame.instance.saveManager.putInt("diamond", GameData.getDiamonds());
               // 立即更新UI宝石显示
               if(StageManager.instance != null
                     && StageManager.instance.getUiStage() != null) {
                  StageManager.instance.getUiStage().updateDiamondDisplay();
               }
               break;

            // 道具0
            case 3:
               // Item counts change here without any UI refresh.
               GameData.addItemCount(value, 0);
               MainGame.instance.saveManager.putInt("item0", GameData.getItemCount(0));
               break;

            // 道具1
            case 4:
               GameData.addItemCount(value, 1);
               MainGame.instance.saveManager.putInt("item1", GameData.getItemCount(1));
               break;

            // 道具1（与 case 4 同一个道具索引）
            case 5:
               GameData.addItemCount(value, 1);
               MainGame.instance.saveManager.putInt("item1", GameData.getItemCount(1));
               break;

            // 道具2
            case 8:
               GameData.addItemCount(value, 2);
               MainGame.instance.saveManager.putInt("item2", GameData.getItemCount(2));
               break;

            // 道具3
            case 9:
               GameData.addItemCount(value, 3);
               MainGame.instance.saveManager.putInt("item3", GameData.getItemCount(3));
               break;
         }

         // putInt only stages the encrypted pair; this flush writes it to storage.
         MainGame.instance.saveManager.preferences.flush();
      }

   }
}
