/*
 * Model implementation for the shoot screen, holding no state or behaviour.
 */
package com.telbelix.shoot.model.impl;

import com.telbelix.shoot.model.IShootModel;

public class ShootModelImpl implements IShootModel {

}
