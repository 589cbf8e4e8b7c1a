/*
 * Shows mobiles as rows of display name and brand name; a tapped row opens SpecActivity with that
 * MobileList as its MOBILE extra. The list is held by reference, and updateList swaps it whole and
 * redraws every row.
 */
package com.dranomex.search;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranomex.R;
import com.dranomex.activity.SpecActivity;
import com.dranomex.model.MobleListParser;

import java.util.List;

/**
 * Grid adapter for the searched mobiles
 */
public class SearchListAdapter extends RecyclerView.Adapter<SearchListAdapter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView displayName, brandName;

        public ViewHolder(View itemView) {
            super(itemView);
            displayName = itemView.findViewById(R.id.display_name);
            brandName = itemView.findViewById(R.id.brand_name);
        }
    }

    private Context mContext;
    /**
     * Must not be null, because getItemCount and binding read it directly.
     */
    private List<MobleListParser.MobileList> listItem;

    public SearchListAdapter(Context mContext, List<MobleListParser.MobileList> listItem) {
        this.mContext = mContext;
        this.listItem = listItem;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row's layout parameters apply.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.auto_complete_view, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.displayName.setText(listItem.get(position).display_name);
        holder.brandName.setText(listItem.get(position).brand_name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is read at tap time from whatever list is then held. It travels as a
                // Serializable extra, which SpecActivity reads back with getSerializableExtra.
                mContext.startActivity(new Intent(mContext, SpecActivity.class)
                        .putExtra(SpecActivity.MOBILE, listItem.get(position)));
            }
        });
    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }

    public void updateList(List<MobleListParser.MobileList> list) {
        listItem = list;
        // The whole list may differ, so every row is rebound.
        notifyDataSetChanged();
    }
}
