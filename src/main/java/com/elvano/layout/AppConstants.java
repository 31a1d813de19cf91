package com.elvano.layout;

import com.badlogic.gdx.graphics.Color;

/**
 * 应用常量定义
 */
public class AppConstants {

    /** Wardrobe bonus per cloth, goddess g cloth c at 5 * g + c (read by WardrobeStage.refreshScoreLabels). */
    public static int[] scoreTable = new int[15];

    public static int[] starTable = new int[15];

    // ========== 版本信息 ==========
    
    /** 应用版本号 */
    public static String versionText = "版本号:2.2.0";

    // ========== 颜色定义 ==========
    
    /** 灰色（RGB: 0.5, 0.5, 0.5） */
    public static final Color grayColor = new Color(0.5f, 0.5f, 0.5f, 1f);
}
