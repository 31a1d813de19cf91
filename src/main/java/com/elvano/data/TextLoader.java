/*
 * Fills TextTable from xml/txt.xml, one row per child element, with its key and its Chinese,
 * English and Japanese text in columns 0 to 3, for TextTable.lookup to search by key.
 */
package com.elvano.data;

import com.badlogic.gdx.utils.XmlReader.Element;

public class TextLoader {
	public static void loadTexts()
	{
		try
		{
			// 文本表 所有的界面上的文本表 txt_cn , txt_en,  txt_jp
			Element root = XmlUtils.loadXml("xml/txt.xml", "textQuery");
			// 分配不同的 语言字符串表
			TextTable.allocateTable(root.getChildCount());
			for (int i = 0; i < root.getChildCount(); ++i)
			{
				Element child = root.getChild(i);
				TextTable.textTable[i][0] = XmlUtils.readAttribute(child, "key");
				TextTable.textTable[i][1] = XmlUtils.readAttribute(child, "txt_cn");
				TextTable.textTable[i][2] = XmlUtils.readAttribute(child, "txt_en");
				TextTable.textTable[i][3] = XmlUtils.readAttribute(child, "txt_jp");
			}
		}
		catch (Exception ex)
		{
			// Load errors are only printed.
			ex.printStackTrace();
		}
	}
}
