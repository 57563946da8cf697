/*
 * Model that hands the alias request straight to API_Factory.API_SetFriendsAlias and returns its
 * Observable unchanged, with no threading of its own.
 */
package com.telbelix.chat.alias.set.model.impl;

import com.common.base.api.API_Factory;
import com.common.base.net.BaseResponse;
import com.common.net.req.POST_SET_FRIENDSALIAS_REQ;
import com.telbelix.chat.alias.set.model.IAliasSetModel;

import rx.Observable;

public class AliasSetModelImpl implements IAliasSetModel {

    @Override
    public Observable<BaseResponse> rx_SetFriendsAlias(POST_SET_FRIENDSALIAS_REQ paramObject) {
        return API_Factory.API_SetFriendsAlias(paramObject);
    }
}
