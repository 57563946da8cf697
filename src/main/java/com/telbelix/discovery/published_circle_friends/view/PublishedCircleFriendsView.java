/*
 * A marker view contract for the publish screen, adding nothing beyond BaseView.
 */
package com.telbelix.discovery.published_circle_friends.view;

import com.common.base.mvp.BaseView;

public interface PublishedCircleFriendsView extends BaseView {
}
