package com.common.view.popup;

/**
 * 支付方式列表的一项：币种图标、名称、可用数量
 */
public class WayEntity {
    private String logo;
    private String name;
    private String num;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
