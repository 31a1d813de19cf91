/*
 * Fills ShopData's parallel arrays from xml/shopdata.xml, one entry per child element in file
 * order, after ShopData.allocate sizes them from the child count.
 */
package com.elvano.data;

import com.badlogic.gdx.utils.XmlReader.Element;

public class ShopDataLoader {
   public ShopDataLoader() {
   }

   public static void loadShop() {
      try {
         Element root = XmlUtils.loadXml("xml/shopdata.xml", "商城查询");
         ShopData.allocate(root.getChildCount());

         for(int i = 0; i < root.getChildCount(); ++i) {
            Element node = root.getChild(i);
            ShopData.names[i] = XmlUtils.readAttribute(node, "商品名称");
            ShopData.descriptions[i] = XmlUtils.readAttribute(node, "商品说明");
            // Empty numeric attributes become 99. A malformed number or a missing file ends the
            // loop through the catch, leaving later entries unset.
            ShopData.itemIds[i] = ConfigParser.parseIntOrDefault(XmlUtils.readAttribute(node, "道具ID"));
            ShopData.itemAmounts[i] = ConfigParser.parseIntOrDefault(XmlUtils.readAttribute(node, "道具数量"));
            ShopData.originalPrices[i] = ConfigParser.parseIntOrDefault(XmlUtils.readAttribute(node, "商品原价"));
            ShopData.currentPrices[i] = ConfigParser.parseIntOrDefault(XmlUtils.readAttribute(node, "商品现价"));
            ShopData.discounts[i] = ConfigParser.parseIntOrDefault(XmlUtils.readAttribute(node, "折扣"));
            ShopData.dailyLimits[i] = ConfigParser.parseIntOrDefault(XmlUtils.readAttribute(node, "每日限购数量"));
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
