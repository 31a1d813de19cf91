package com.elvano.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;

/**
 * XML 工具类 - 封装 libGDX XmlReader 的通用操作
 */
public class XmlUtils {

    /**
     * 加载 XML 文件并返回根元素
     *
     * @param path 资源路径（如 "xml/rankdata.xml"）
     * @param tag  查询名称（未使用）
     * @return 根 Element，失败返回 null
     */
    public static Element loadXml(String path, String tag) {
        Element xe;
        try {
            XmlReader xmlReader = new XmlReader();
            xe = xmlReader.parse(Gdx.files.internal(path));
        } catch (Exception e) {
            // Any failure, including a missing file, returns null. The loaders then throw on
            // getChildCount and log it in their own catch.
            e.printStackTrace();
            xe = null;
        }
        return xe;
    }

    /**
     * 从 XML 元素中按名称读取字符串值
     *
     * @param element XML 元素
     * @param key     名称
     * @return 读取到的值，未找到返回空字符串
     */
    public static String readAttribute(Element element, String key) {
        return element.get(key, "");
    }
}
