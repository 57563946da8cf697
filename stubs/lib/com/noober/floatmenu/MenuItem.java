// Stand-in for FloatMenu's MenuItem (not served by any registry), written from its callers.
package com.noober.floatmenu;

/** 菜单项: 显示文字和调用方自定的动作id */
public class MenuItem {
    private String item;
    private int itemActionId;

    public String getItem() {
        return item;
    }

    public MenuItem setItem(String item) {
        this.item = item;
        return this;
    }

    public int getItemActionId() {
        return itemActionId;
    }

    public MenuItem setItemActionId(int itemActionId) {
        this.itemActionId = itemActionId;
        return this;
    }
}
