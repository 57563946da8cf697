/*
 * Presenter for the add-group screen; it binds AddGroupView to an AddGroupModelImpl created in its
 * constructor and adds no logic of its own.
 */
package com.telbelix.chat.add_group.presenter;

import com.common.base.mvp.BasePresent;
import com.telbelix.chat.add_group.model.AddGroupModel;
import com.telbelix.chat.add_group.model.impl.AddGroupModelImpl;
import com.telbelix.chat.add_group.view.AddGroupView;

public class AddGroupPresenter extends BasePresent<AddGroupView,AddGroupModel> {
    public AddGroupPresenter(){
        model=new AddGroupModelImpl();
    }

}
