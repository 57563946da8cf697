/*
 * View side of the identity lookup; receives the parsed result, or null on failure.
 */
package com.telbelix.myself.safe.base.view;

import com.common.base.mvp.BaseView;
import com.common.entity.IdentityResultEntity;

public interface ISafeView extends BaseView {
    void identityResult(IdentityResultEntity result);
}
