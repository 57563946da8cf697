/*
 * Holds one process-wide list of circle friend entries behind a lazily created static instance.
 */
package com.telbelix.webalbums;

import com.common.entity.CircleFriendsEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 单例持有列表数据
 */
public class ListDataProvide implements Serializable{
    private static ListDataProvide myself = null;
    private List<CircleFriendsEntity> list;
    public static ListDataProvide getInstance(){
        if(myself == null){
            myself = new ListDataProvide();
        }
        return myself;
    }

    public List<CircleFriendsEntity> getList() {
        // Never returns null; with no list set, a new empty list is returned and anything added to
        // it is not kept.
        return list != null ? list :new ArrayList<CircleFriendsEntity>();
    }

    public void setList(List<CircleFriendsEntity> list) {
        this.list = list;
    }

    public static void destory(){
        // The held list is cleared in place before the instance is dropped, so callers still
        // holding it see it emptied.
        if(myself != null)myself.getList().clear();
        myself = null;
    }
}
