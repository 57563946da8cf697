/*
 * Derives the per-picture shared-element names that are also used as view tags.
 */
package com.common.view.thirdview.friendster.nineGridLayout;

/**
 * 九宫格与大图预览共用的工具。
 */
public class Utils {

    /** 图片的共享元素名（也用作视图tag），由条目位置和图片位置决定 */
    public static String getNameByPosition(int itemPosition, int imagePosition) {
        // Row 3, picture 1 yields nine_grid_3_1, so every picture in the list gets a distinct
        // name.
        return "nine_grid_" + itemPosition + "_" + imagePosition;
    }
}
