/*
 * Callback for a tap on one picture in a nine-grid list row, carrying row and picture indices,
 * URLs and the tapped view.
 */
package com.common.view.thirdview.friendster.nineGridLayout;

import android.widget.ImageView;

import java.util.List;

/**
 * 九宫格图片点击：item为列表中的条目位置，position为图片在该条目中的位置。
 */
public interface OnItemPictureClickListener {
    void onItemPictureClick(int item, int position, String url, List<String> urlList, ImageView imageView, String type, String video_url);
}
