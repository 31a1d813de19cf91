/*
 * Holds star-rating thresholds and their rewards loaded from xml/stardata.xml, and totals stars
 * earned from GameData.rankPassData. loadStarTable must run before starTable is read; until then
 * starTable is null and starLevels holds the single default threshold 10.
 */
package com.elvano.data;

import com.badlogic.gdx.utils.XmlReader.Element;

public class StarTable {

	public static int[][] starTable;


	public static int totalStars = 0;

	public static int rewardsClaimed = 0;

	/**
	 * 累加通关关卡数
	 * @return 可计算到达评分的通关数
	 */
	public static int computeTotal()
	{
		// Reset first so repeated calls don't pile up; zero and negative entries are skipped, e.g.
		// {3, 0, -1, 2} gives 5.
		totalStars = 0;
		for (int i = 0; i < GameData.rankPassData.length; i++)
		{
			if (GameData.rankPassData[i] > 0)
				totalStars += GameData.rankPassData[i];
		}

		return totalStars;
	}

	/**
	 * 评价所需的通关数 程度从低到高往后增加
	 */
	public static int[] starLevels = new int[]
	{ 10 };

	public static void allocateTable(int aCount)
	{
		// Each row holds the star requirement in column 0, then three reward id and count pairs in
		// columns 1 to 6.
		starTable = new int[aCount][7];
		starLevels = new int[aCount];
	}

	public static void loadStarTable()
	{
		try
		{
			Element root = XmlUtils.loadXml("xml/stardata.xml", "评星需求查询");

			// 分配表格空间
			StarTable.allocateTable(root.getChildCount());

			for (int i = 0; i < root.getChildCount(); ++i)
			{
				Element child = root.getChild(i);
				StarTable.starLevels[i] = StarTable.starTable[i][0] = ConfigParser.parseIntOrDefault((XmlUtils.readAttribute(child, "评星需求")));
				StarTable.starTable[i][1] = ConfigParser.parseIntOrDefault(XmlUtils.readAttribute(child, "奖励1"));
				StarTable.starTable[i][2] = ConfigParser.parseIntOrDefault(XmlUtils.readAttribute(child, "奖励1数量"));
				StarTable.starTable[i][3] = ConfigParser.parseIntOrDefault(XmlUtils.readAttribute(child, "奖励2"));
				StarTable.starTable[i][4] = ConfigParser.parseIntOrDefault(XmlUtils.readAttribute(child, "奖励2数量"));
				StarTable.starTable[i][5] = ConfigParser.parseIntOrDefault(XmlUtils.readAttribute(child, "奖励3"));
				StarTable.starTable[i][6] = ConfigParser.parseIntOrDefault(XmlUtils.readAttribute(child, "奖励3数量"));
			}
		}
		catch (Exception ex)
		{
			// Errors are only printed; a failure partway through leaves the later rows
			// zero-filled.
			ex.printStackTrace();
		}
	}
}
