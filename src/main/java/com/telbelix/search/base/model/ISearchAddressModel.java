package com.telbelix.search.base.model;

/**
 * 通讯录搜索不走网络，匹配本地缓存的好友和群
 */
public interface ISearchAddressModel {
}
