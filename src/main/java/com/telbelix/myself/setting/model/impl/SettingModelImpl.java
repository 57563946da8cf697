/*
 * Empty implementation of the settings model; it declares no members.
 */
package com.telbelix.myself.setting.model.impl;

import com.telbelix.myself.setting.model.ISettingModel;

public class SettingModelImpl implements ISettingModel{
}
