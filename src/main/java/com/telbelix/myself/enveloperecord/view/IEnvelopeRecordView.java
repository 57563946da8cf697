/*
 * Screen callbacks through which the presenter delivers a red packet's details and its grab-record
 * lists.
 */
package com.telbelix.myself.enveloperecord.view;

import com.common.base.mvp.BaseView;
import com.common.entity.FRedPaketEntity;

import java.util.List;

public  interface IEnvelopeRecordView extends BaseView {

    void setRecord(List<FRedPaketEntity.GrabRecord> records);
    void addRecord(List<FRedPaketEntity.GrabRecord> records);
    void setRedPacketInfo(FRedPaketEntity info);
}
