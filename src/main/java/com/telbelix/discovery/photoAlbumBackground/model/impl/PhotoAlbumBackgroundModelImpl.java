/*
 * Performs the background upload by passing the prepared request directly to the shared API
 * factory, which returns the response stream the presenter subscribes to.
 */
package com.telbelix.discovery.photoAlbumBackground.model.impl;

import com.common.base.api.API_Factory;
import com.common.base.net.BaseRequest;
import com.common.base.net.BaseResponse;
import com.telbelix.discovery.photoAlbumBackground.model.PhotoAlbumBackgroundModel;

import rx.Observable;

public class PhotoAlbumBackgroundModelImpl implements PhotoAlbumBackgroundModel {
    @Override
    public Observable<? extends BaseResponse> rx_DoUpload_background(BaseRequest params) {
        return API_Factory.API_DoUpload_Background(params);
    }
}
