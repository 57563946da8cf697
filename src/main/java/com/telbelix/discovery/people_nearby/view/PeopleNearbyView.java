/*
 * Declares the screen callback that receives the parsed nearby-people list from the presenter.
 */
package com.telbelix.discovery.people_nearby.view;

import com.common.base.mvp.BaseView;
import com.common.entity.NearPeopleEntity;

import java.util.List;

public interface  PeopleNearbyView  extends BaseView {
      void setPeopleNearbyData(List<NearPeopleEntity> entity);
}
