/*
 * Carries the data object together with the group letter that PinyinComparator reads; that letter
 * set matches the rows SideBar draws.
 */
package com.raltatec.jchat.view.pylistview;

/**
 * 按拼音首字母分组排序的列表元素：obj为数据对象，sortLetters为分组字母（A-Z或#）.
 */
public class SortModel<T> {
    /** 是否为特殊行（如列表顶部的搜索行），不对应数据对象 */
    public boolean isSpec;
    private T obj;
    private String sortLetters;

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
