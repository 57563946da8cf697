/*
 * Marker view for the background screen that adds nothing beyond the base view contract.
 */
package com.telbelix.discovery.photoAlbumBackground.view;

import com.common.base.mvp.BaseView;

public interface PhotoAlbumBackgroundView extends BaseView {
}
