/*
 * Presenter for the shoot screen that only installs an empty model in its constructor and defines
 * no actions of its own.
 */
package com.telbelix.shoot.presenter;

import com.common.base.mvp.BasePresent;
import com.telbelix.shoot.model.IShootModel;
import com.telbelix.shoot.model.impl.ShootModelImpl;
import com.telbelix.shoot.view.IShootView;

public class ShootPresenter extends BasePresent<IShootView, IShootModel> {


    public ShootPresenter() {
        model = new ShootModelImpl();
    }


}
