/*
 * Bundles one deposit project's coin name, term, yeashua, money time and amount so that one screen
 * can pass them to the next. Each value is a plain string with a getter and setter pair. Nothing
 * is validated or derived here: whatever a setter receives, null included, its getter returns
 * unchanged.
 */
package com.common.entity;

import com.common.base.BaseEntity;

/**
 * 存放项目详情（在页面间传递）
 */
public class ProjectDetailEntity extends BaseEntity {
    public String coinName;
    public String term;
    public String yeashua;
    public String moneyTime;
    public String number;

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getYeashua() {
        return yeashua;
    }

    public void setYeashua(String yeashua) {
        this.yeashua = yeashua;
    }

    public String getMoneyTime() {
        return moneyTime;
    }

    public void setMoneyTime(String moneyTime) {
        this.moneyTime = moneyTime;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
