/*
 * Declares a view type that adds no methods to BaseView.
 */
package com.telbelix.chat.gzh.search.view;

import com.common.base.mvp.BaseView;

public interface IGzhSearchView extends BaseView {

}
