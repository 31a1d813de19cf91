package com.elvano.data;

/**
 * Static shop table filled from xml/shopdata.xml by ShopDataLoader. Row i of every array describes
 * the same goods, so all arrays are sized together.
 */
public class ShopData {
   public static String[] names;
   public static String[] descriptions;
   public static int[] itemIds;
   public static int[] itemAmounts;
   public static int[] originalPrices;
   public static int[] currentPrices;
   public static int[] discounts;
   public static int[] dailyLimits;

   public static void allocate(int count) {
      names = new String[count];
      descriptions = new String[count];
      itemIds = new int[count];
      itemAmounts = new int[count];
      originalPrices = new int[count];
      currentPrices = new int[count];
      discounts = new int[count];
      dailyLimits = new int[count];
   }
}
