/*
 * Paged response whose rows are FGzhEntity.ChatInfo, the type it reports to MPageResponse through
 * getBeanType.
 */
package com.common.net.res;

import com.common.base.net.MPageResponse;
import com.common.entity.FGzhEntity;

public class GET_GZH_CHATINFO_RES extends MPageResponse<FGzhEntity.ChatInfo> {
    @Override
    public Class<FGzhEntity.ChatInfo> getBeanType() {
        return FGzhEntity.ChatInfo.class;
    }

}
