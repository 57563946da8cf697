package com.telbelix.myself.setting.model;

/**
 * 设置模型
 */
public interface ISettingModel {
}
