/*
 * View contract the article presenter calls to display a fetched article.
 */
package com.telbelix.asset.digital.newbase.link.view;

import com.common.base.mvp.BaseView;
import com.common.entity.ArticleEntity;

public interface IRollViewLinkView extends BaseView{
    void setArticleData(ArticleEntity articleEntity);
}
