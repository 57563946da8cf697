/*
 * Extends BaseView with one callback that receives a CircleLogoEntity.
 */
package com.telbelix.discovery.base.view;

import com.common.base.mvp.BaseView;
import com.common.entity.CircleLogoEntity;

public interface DiscoveryView extends BaseView {
    void setHeadLike(CircleLogoEntity entity);
}
