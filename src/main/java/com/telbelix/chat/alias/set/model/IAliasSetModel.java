/*
 * Model contract for sending a friend-alias request as an Rx Observable of the server response.
 */
package com.telbelix.chat.alias.set.model;

import com.common.base.net.BaseResponse;
import com.common.net.req.POST_SET_FRIENDSALIAS_REQ;

import rx.Observable;

public interface IAliasSetModel {

    Observable<BaseResponse> rx_SetFriendsAlias(POST_SET_FRIENDSALIAS_REQ paramObject);
}
