package com.elvano.data;

public class TextTable {
	//选框 中英日
	public static String[][] textTable;

	public static int valueColumn = 1;	// 文本列号 1,2,3依次 中 英 日

	/**
	 * 查询文本字符串，
	 * @param aKey 关键字
	 * @return 非空的字符串，若没有找到，则返回 null
	 */
	public static String lookup(String aKey)
	{
		int i = 0;
		for (; i < textTable.length; ++i)
		{
			// The first matching key wins, so a duplicate key further down is never returned.
			if (textTable[i][0].equals(aKey))
				return textTable[i][TextTable.valueColumn];
		}

		return null;
	}


	/**
	 * Column 0 is the key, and columns 1-3 are the languages that valueColumn selects.
	 */
	public static void allocateTable(int aCount)
	{
		// 先建立不同的语言的表
		textTable = new String[aCount][4];
	}

}
