/*
 * Renders each nearby person as a row with avatar, nickname, optional status text and distance,
 * and opens that user's info when the row is tapped. The list is received by reference, so the
 * owning activity changes that list and then calls notifyDataSetChanged. Each row's views are
 * looked up once in ViewHolder and reused on every bind.
 */
package com.telbelix.discovery.people_nearby.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.MBaseAdapter;
import com.common.entity.NearPeopleEntity;
import com.common.util.GlideUtils;
import com.common.util.ToolUtils;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.more.avatar.AvatarHelper;
import com.raltatec.intalk.network.http.async.QueryFriendInfo;
import com.telbelix.discovery.people_nearby.presenter.PeopleNearbyPresenter;

import java.util.List;

/**
 * 周围的人Adapter
 */
public class PeopleNearbyAdapter extends MBaseAdapter<PeopleNearbyAdapter.ViewHolder> {

    /**
     * The same list object as the caller's, so the caller's changes show up after a notify call.
     */
    private List<NearPeopleEntity> peopleNearbyEntities;
    private Context context;
    private PeopleNearbyPresenter presenter;

    public PeopleNearbyAdapter(List<NearPeopleEntity> peopleNearbyEntities, Context context, PeopleNearbyPresenter presenter) {
        this.peopleNearbyEntities = peopleNearbyEntities;
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public PeopleNearbyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_near_people, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(PeopleNearbyAdapter.ViewHolder holder, int position) {
        final NearPeopleEntity peopleNearbyEntity = peopleNearbyEntities.get(position);
        GlideUtils.loadUserLogo1(context, AvatarHelper.getUserAvatarDownloadURL(context, peopleNearbyEntity.getUser_uid()), holder.head_near_img);

        holder.user_info_name_tv.setText(peopleNearbyEntity.getNickname());
        // The status line is hidden when ToolUtils.isNull reports no text, so a recycled row never
        // keeps an earlier user's text.
        if (!ToolUtils.isNull(peopleNearbyEntity.getWhatsUp())) {
            holder.message_style_tv.setVisibility(View.VISIBLE);
            holder.message_style_tv.setText(peopleNearbyEntity.getWhatsUp());
        } else {
            holder.message_style_tv.setVisibility(View.GONE);
        }
        // Values of 1000 or more are shown divided by 1000 to one decimal with the first suffix.
        // For example, 1234 / 100.0 = 12.34, which rounds to 12, then 12 / 10.0 = 1.2. Smaller
        // values such as 999 are shown as-is with the second suffix.
        if (peopleNearbyEntity.getDistince() >= 1000) {
            double dis = Math.round(peopleNearbyEntity.getDistince() / 100.0) / 10.0;
            holder.area_address_tv.setText(dis + context.getResources().getString(R.string.PeoPleNearByAdapter_string));
        } else {
            holder.area_address_tv.setText(peopleNearbyEntity.getDistince() + context.getResources().getString(R.string.PeoPleNearByAdapter_string1));
        }
        // A fresh listener is set on every bind, replacing the one from a recycled row, and it
        // captures this position's entity.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The cast requires the adapter to be built with an Activity context, as
                // PeopleNearbyAct does by passing itself.
                QueryFriendInfo queryFriendInfo = new QueryFriendInfo((Activity) context);
                queryFriendInfo.execute(false, null, peopleNearbyEntity.getUser_uid());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 rather than failing when no list was supplied.
        return null == peopleNearbyEntities ? 0 : peopleNearbyEntities.size();
    }

    /**
     * Caches the four child views of one inflated row so onBindViewHolder does no lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView head_near_img;
        private TextView user_info_name_tv;
        private TextView area_address_tv;
        private TextView message_style_tv;

        public ViewHolder(View v) {
            super(v);
            head_near_img = v.findViewById(R.id.head_near_img);
            user_info_name_tv = v.findViewById(R.id.user_info_name_tv);
            area_address_tv = v.findViewById(R.id.area_address_tv);
            message_style_tv = v.findViewById(R.id.message_style_tv);
        }
    }
}
