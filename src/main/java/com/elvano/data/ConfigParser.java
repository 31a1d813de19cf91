/*
 * Turns attribute text from the XML loaders into ints and int arrays. split breaks text on a
 * separator and drops blank pieces; parseIntMatrix and parseIntArray then parse each piece with
 * Integer.parseInt, so any non-numeric piece throws NumberFormatException to the caller.
 */
package com.elvano.data;

import java.util.Vector;

public class ConfigParser {
   public ConfigParser() {
   }

   /** 解析整数，空字符串返回默认值 99 */
   public static int parseIntOrDefault(String text) {
      // The 99 default is the type value that applyItemEffect ignores, and setLayoutDigits turns
      // it into the digits 9 and 9.
      return text.equals("")?99:Integer.parseInt(text);
   }

   /** 按分隔符分割字符串，去掉行尾回车和首尾空白，跳过空项 */
   public static String[] split(String text, String separator) {
      String source = text;
      boolean done = false;
      Vector parts = new Vector();

      int end;
      // Example: split("12, 3,,4\r", ",") yields "12", then " 3" trimmed to "3", then an empty
      // piece that is skipped, then "4" with its trailing carriage return cut, giving three items.
      for(int start = 0; done == false; start = end + separator.length()) {
         end = source.indexOf(separator, start);
         if(end == -1) {
            end = source.length();
            done = true;
         }

         int cut = end;
         if(end > 0 && source.charAt(end - 1) == '\r') {
            cut = end - 1;
         }

         String part = source.substring(start, cut).trim();
         if(!part.equals("")) {
            parts.addElement(part);
         }
      }

      String[] result = new String[parts.size()];
      parts.copyInto(result);
      return result;
   }

   /** 解析二维整数数组 */
   public static int[][] parseIntMatrix(String text) {
      // Rows split on ';' and cells on ','. For example, "11,5;23,7" gives {{11,5},{23,7}}, and
      // rows may differ in length.
      if(!text.equals("")) {
         String[] rows = split(text, ";");
         int[][] matrix = new int[rows.length][];

         for(int row = 0; row < rows.length; ++row) {
            String[] cells = split(rows[row], ",");
            matrix[row] = new int[cells.length];

            for(int col = 0; col < cells.length; ++col) {
               matrix[row][col] = Integer.parseInt(cells[col]);
            }
         }

         return matrix;
      } else {
         return null;
      }
   }

   /** 解析一维整数数组 */
   public static int[] parseIntArray(String text) {
      if(!text.equals("")) {
         String[] cells = split(text, ",");
         int[] values = new int[cells.length];

         for(int i = 0; i < cells.length; ++i) {
            values[i] = Integer.parseInt(cells[i]);
         }

         return values;
      } else {
         return null;
      }
   }
}
