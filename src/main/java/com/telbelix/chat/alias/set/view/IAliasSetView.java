/*
 * View contract that supplies the typed alias and reacts to a successful save.
 */
package com.telbelix.chat.alias.set.view;

import com.common.base.mvp.BaseView;

public interface IAliasSetView extends BaseView{
    String getNoteName();
    void setSuccess();
}
