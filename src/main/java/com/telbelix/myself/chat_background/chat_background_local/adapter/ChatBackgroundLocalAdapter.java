/*
 * Backs a RecyclerView of local chat-background tiles and tracks which beans are selected. Each
 * tile is a square CheckImageView sized so four fit across the screen. Toggling a tile goes
 * through InnerSelectChangeClass into onSelectPhoto or onUnSelectPhoto, which edit
 * selectedRecordLists and then call callSelectListenerChange. That method redraws every row only
 * when the selectable flag flips, and it reports the new count to the listener. With the default
 * maxCount of 1, picking a second tile first drops the earlier pick, so the selection acts as a
 * single choice.
 */
package com.telbelix.myself.chat_background.chat_background_local.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.view.thirdview.friendster.fragment.adapter.PhotoSelectAdapter;
import com.common.view.thirdview.friendster.imageloader.ImageLoadMnanger;
import com.common.view.thirdview.friendster.imageview.CheckImageView;
import com.common.view.thirdview.friendster.util.BaseRecyclerViewAdapter;
import com.common.view.thirdview.friendster.util.BaseRecyclerViewHolder;
import com.common.view.thirdview.friendster.util.ToolUtil;
import com.common.view.thirdview.friendster.util.UIHelper;
import com.raltatec.intalk.R;
import com.telbelix.myself.chat_background.chat_background_local.adapter.bean.ChatBackgroundLocalBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChatBackgroundLocalAdapter extends BaseRecyclerViewAdapter<ChatBackgroundLocalBean> {
    /**
     * Gap in pixels between tiles; the holder subtracts five of these from the screen width when
     * sizing each tile.
     */
    private final int itemDecoration;
    private PhotoSelectAdapter.OnSelectCountChangeLisntenr onSelectCountChangeLisntenr;
    /**
     * Selected beans in pick order, where index 0 is the oldest and is the one evicted at the
     * limit. Matching uses compareTo, so two beans are the same pick when their img_name values
     * are equal and non-empty.
     */
    private List<ChatBackgroundLocalBean> selectedRecordLists;
    private int maxCount = 1;
    /**
     * True while fewer than maxCount beans are selected; callSelectListenerChange compares its old
     * and new value to decide whether to redraw.
     */
    private boolean selectable = true;

    public ChatBackgroundLocalAdapter(@NonNull Context context, int itemDecoration, @NonNull List<ChatBackgroundLocalBean> datas) {
        super(context, datas);
        this.itemDecoration = itemDecoration;
        this.selectedRecordLists = new ArrayList<ChatBackgroundLocalBean>();
    }

    @Override
    protected int getViewType(int position, @NonNull ChatBackgroundLocalBean data) {
        return 0;
    }

    @Override
    protected int getLayoutResId(int viewType) {
        return R.layout.chat_background_local_item;
    }

    @Override
    protected BaseRecyclerViewHolder getViewHolder(ViewGroup parent, View rootView, int viewType) {
        return new InnerViewHolder(rootView, viewType);
    }

    /**
     * Adds a pick, first evicting the oldest when the list is full. Example with maxCount 1 and A
     * selected: selecting B removes A (selectable flips from false to true, so every row is
     * redrawn), then adds B (the flag flips back, so every row is redrawn again). The listener
     * hears 0 and then 1.
     */
    private void onSelectPhoto(ChatBackgroundLocalBean data) {
        if (null != data) {
            if (!this.checkSelectListLength()) {
                this.onUnSelectPhoto(this.selectedRecordLists.get(0));
            }

            this.selectedRecordLists.add(data);
            this.callSelectListenerChange();
        }
    }

    private void onUnSelectPhoto(ChatBackgroundLocalBean data) {
        // The listener is told the count even when no stored bean matched data.
        if (null != data && this.selectedRecordLists.size() > 0) {
            int i = 0;

            for (; i < this.selectedRecordLists.size(); ++i) {
                ChatBackgroundLocalBean selectedInfo = this.selectedRecordLists.get(i);
                if (selectedInfo.compareTo(data) == 0) {
                    // Only the first match is removed, and the break stops the index loop from
                    // going on over the shifted list.
                    this.selectedRecordLists.remove(i);
                    break;
                }
            }

            this.callSelectListenerChange();
        }
    }

    private void callSelectListenerChange() {
        int size = this.selectedRecordLists.size();
        // Keeps the old flag so that only a change triggers notifyDataSetChanged, for example true
        // to false when the single allowed tile is picked; rebinding then refreshes each tile's
        // selected state.
        boolean hasChangeState = this.selectable;
        this.selectable = this.checkSelectListLength();
        hasChangeState = hasChangeState != this.selectable;
        if (hasChangeState) {
            this.notifyDataSetChanged();
        }

        if (null != this.onSelectCountChangeLisntenr) {
            this.onSelectCountChangeLisntenr.onSelectCountChange(size);
        }

    }

    private boolean checkSelectListLength() {
        // True while the list holds fewer than maxCount beans, and false once the limit is
        // reached.
        return this.selectedRecordLists.size() < this.maxCount && this.selectedRecordLists.size() >= 0;
    }

    @Override
    public void updateData(List<ChatBackgroundLocalBean> datas) {
        // New data clears the selection and resets selectable to true before the base adapter
        // takes the list.
        this.clearSelectRecord();
        super.updateData(datas);
    }

    /**
     * Replaces the selection wholesale and ignores a null argument. Neither the listener nor
     * notifyDataSetChanged is called, so rows keep their drawn state until the next bind.
     */
    public void updateSelections(List<ChatBackgroundLocalBean> newDatas) {
        if (newDatas != null) {
            this.selectedRecordLists.clear();
            this.selectedRecordLists.addAll(newDatas);
            // Here selectable is false only when the count equals maxCount exactly.
            this.selectable = this.selectedRecordLists.size() != this.maxCount;
        }
    }

    public List<ChatBackgroundLocalBean> getSelectedRecordLists() {
        return new ArrayList<ChatBackgroundLocalBean>(this.selectedRecordLists);
    }

    private void clearSelectRecord() {
        this.selectedRecordLists.clear();
        this.selectable = true;
    }

    /**
     * The getter and setter use PhotoSelectAdapter's listener type, not the interface declared in
     * this class.
     */
    public PhotoSelectAdapter.OnSelectCountChangeLisntenr getOnSelectCountChangeLisntenr() {
        return this.onSelectCountChangeLisntenr;
    }

    public void setOnSelectCountChangeLisntenr(PhotoSelectAdapter.OnSelectCountChangeLisntenr onSelectCountChangeLisntenr) {
        this.onSelectCountChangeLisntenr = onSelectCountChangeLisntenr;
    }

    public interface OnSelectCountChangeLisntenr {
        void onSelectCountChange(int count);
    }

    /**
     * One tile: the image, a mask overlay of the same size, and click and select-change handlers
     * that are reused across binds.
     */
    private class InnerViewHolder extends BaseRecyclerViewHolder<ChatBackgroundLocalBean> {
        private CheckImageView checkImageView;
        private View maskView;
        private InnerClickEventClass clickEventClass;

        InnerViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
            this.checkImageView = (CheckImageView) this.findViewById(R.id.iv_chat_background_select);
            this.maskView = this.findViewById(R.id.iv_chat_background_mask);
            this.setCheckImageViewLayoutParams();
            this.clickEventClass = new InnerClickEventClass();
        }

        private void setCheckImageViewLayoutParams() {
            // Tile side = (screen width - 5 x gap) / 4, because the subtraction binds before the
            // shift. Example: a width of 1080 px with a 10 px gap gives (1080 - 50) >> 2 = 257.
            int itemDercorationSum = ChatBackgroundLocalAdapter.this.itemDecoration * 5;
            int screenWidth = UIHelper.getScreenWidthPix(this.getContext());
            int size = screenWidth - itemDercorationSum >> 2;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
            params.height = size;
            params.width = size;
            this.checkImageView.setLayoutParams(params);


            FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(size, size);
            maskParams.height = size;
            maskParams.width = size;
            this.maskView.setLayoutParams(maskParams);
        }

        @Override
        public void onBindData(ChatBackgroundLocalBean data, int position) {
            // Selected state comes from selectedRecordLists rather than from the view, so a
            // recycled holder shows the state of the bean now bound.
            boolean isSelected = this.checkIsSelect(data);
            this.checkImageView.setSelected(isSelected);
            ImageLoadMnanger.INSTANCE.loadImage(this.checkImageView, data.getImg_reId());
            this.setupSelectChangeListener(data);
            this.clickEventClass.setCurPos(position);
            this.checkImageView.setOnClickListener(this.clickEventClass);
        }

        /**
         * Reuses the holder's existing InnerSelectChangeClass when there is one and only points it
         * at the newly bound bean, so toggles act on the item currently shown.
         */
        private void setupSelectChangeListener(ChatBackgroundLocalBean data) {
            CheckImageView.OnSelectedChangeListener listener = this.checkImageView.getOnSelectedChangeListener();
            InnerSelectChangeClass innerSelectChangeClass;
            if (!(listener instanceof InnerSelectChangeClass)) {
                innerSelectChangeClass = new InnerSelectChangeClass();
            } else {
                innerSelectChangeClass = (InnerSelectChangeClass) listener;
            }

            this.checkImageView.setOnSelectedChangeListener(innerSelectChangeClass);
            innerSelectChangeClass.setData(data);
        }

        /**
         * Linear scan using compareTo; returns false for a null bean or an empty selection.
         */
        private boolean checkIsSelect(ChatBackgroundLocalBean chatBackgroundLocalBean) {
            boolean selected = false;
            if (null != chatBackgroundLocalBean && !ToolUtil.isListEmpty(ChatBackgroundLocalAdapter.this.selectedRecordLists)) {
                Iterator<ChatBackgroundLocalBean> iterator = ChatBackgroundLocalAdapter.this.selectedRecordLists.iterator();

                while (iterator.hasNext()) {
                    ChatBackgroundLocalBean localSelectedPhoto = iterator.next();
                    if (localSelectedPhoto.compareTo(chatBackgroundLocalBean) == 0) {
                        selected = true;
                        break;
                    }
                }
            }

            return selected;
        }

        /**
         * Forwards a tile's check toggle to the adapter for the bean it was last pointed at.
         */
        class InnerSelectChangeClass implements CheckImageView.OnSelectedChangeListener {
            private ChatBackgroundLocalBean data;

            public InnerSelectChangeClass() {
            }

            public ChatBackgroundLocalBean getData() {
                return this.data;
            }

            public void setData(ChatBackgroundLocalBean data) {
                this.data = data;
            }

            @Override
            public void onSelectChange(boolean isSelect) {
                if (isSelect) {
                    ChatBackgroundLocalAdapter.this.onSelectPhoto(this.data);
                } else {
                    ChatBackgroundLocalAdapter.this.onUnSelectPhoto(this.data);
                }

            }
        }

        class InnerClickEventClass implements View.OnClickListener {
            private int curPos;

            @Override
            public void onClick(View v) {
            }

            public void setCurPos(int curPos) {
                this.curPos = curPos;
            }
        }
    }
}
