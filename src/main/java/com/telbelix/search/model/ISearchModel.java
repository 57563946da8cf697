package com.telbelix.search.model;

/**
 * 全局搜索不走网络，直接查本地消息库
 */
public interface ISearchModel {
}
