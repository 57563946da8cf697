/*
 * Declares the upload call the background presenter uses to send a multipart request.
 */
package com.telbelix.discovery.photoAlbumBackground.model;

import com.common.base.net.BaseRequest;
import com.common.base.net.BaseResponse;

import rx.Observable;

public interface PhotoAlbumBackgroundModel {
    Observable<? extends BaseResponse> rx_DoUpload_background(BaseRequest params);
}
