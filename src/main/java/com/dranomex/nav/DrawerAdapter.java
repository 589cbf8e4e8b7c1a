/*
 * Lists brand names for the side menu in a RecyclerView, highlights the chosen brand and narrows
 * the list by typed text. A tap sends the item to the DrawerListener, then marks only that row as
 * selected and redraws every row. Filtering goes through LeftMenuFilter, which always searches the
 * list given to the constructor. It hands its matches back through updateList, which replaces the
 * list being shown.
 */
package com.dranomex.nav;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranomex.R;
import com.dranomex.model.LeftMenuParser.LeftMenuList;

import java.util.ArrayList;
import java.util.List;

/**
 * Left menu Adapter
 */
public class DrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements Filterable {

    /**
     * Matches brand names against the typed text without regard to case; results are collected
     * into one list per filter object.
     */
    public class LeftMenuFilter extends Filter {
        private DrawerAdapter adapter;
        private List<LeftMenuList> filteredList;
        private List<LeftMenuList> originalList;

        public LeftMenuFilter(DrawerAdapter adapter, List<LeftMenuList> originalList) {
            this.originalList = originalList;
            this.adapter = adapter;
            filteredList = new ArrayList<>();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Empty text restores the whole original list, keeping each item's isSelected flag as
            // it was.
            if (constraint.length() == 0) {
                filteredList.addAll(originalList);
            } else {
                for (LeftMenuList leftMenuList : originalList) {
                    if (leftMenuList.brand_name.toLowerCase()
                            .contains(constraint.toString().toLowerCase())) {
                        // Clears the highlight on each matching item; these are the same objects
                        // held by the original list, so the flag stays cleared after the filter
                        // text is emptied.
                        leftMenuList.isSelected = false;
                        filteredList.add(leftMenuList);
                    }
                }
            }
            FilterResults filterResult = new FilterResults();
            filterResult.values = filteredList;
            filterResult.count = filteredList.size();
            return filterResult;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the shown list with the matches; Filter calls publishResults on the UI
            // thread, so the adapter is updated there.
            if (results.values != null) {
                adapter.updateList((List<LeftMenuList>) results.values);
            }
        }
    }

    /*
     * View Holder;
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        LinearLayout lnr_root_view;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);
            lnr_root_view = itemView.findViewById(R.id.lnr_root_view);
        }
    }

    // Variable Declarations
    private Context mContext;
    private List<LeftMenuList> listItem;
    private DrawerListener drawerListener;
    private int selectedPosition = -1;
    /**
     * Keeps the constructor's list so filtering always starts from the full set, even after
     * updateList has swapped listItem for a filtered one.
     */
    private List<LeftMenuList> orignalList;

    /*
     * Adapter Constructor
     */
    public DrawerAdapter(Context mContext, List<LeftMenuList> listItem,
                         DrawerListener drawerListener) {
        this.mContext = mContext;
        this.listItem = listItem;
        this.orignalList = listItem;
        this.drawerListener = drawerListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.drawer_list_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // storing the current view holder to local variable.
        final ViewHolder viewHolder = (ViewHolder) holder;

        // set data to respective view's and listeners
        viewHolder.textView.setText(listItem.get(position).brand_name);
        // Background follows the stored flag, so a recycled row never keeps the colour of the item
        // it showed before.
        if (listItem.get(position).isSelected) {
            viewHolder.lnr_root_view
                    .setBackgroundColor(ContextCompat.getColor(mContext, R.color.primary_light));
        } else {
            viewHolder.lnr_root_view.setBackgroundColor(
                    ContextCompat.getColor(mContext, android.R.color.white));
        }

        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Click event handling and stroring clicked item to activity referance.
                drawerListener.onItemClick(listItem.get(position));

                // background color change and Selected position change and list refresh
                viewHolder.lnr_root_view
                        .setBackgroundColor(ContextCompat.getColor(mContext, R.color.primary_light));

                // Only the tapped index ends up selected: tapping index 2 of four items leaves the
                // flags false, false, true, false.
                for (int i = 0; i < listItem.size(); i++) {
                    listItem.get(i).isSelected = i == position;
                }

                // Rebinds every row so the row highlighted before the tap goes back to white.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list is filtered.
        return position;
    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }

    @Override
    public Filter getFilter() {
        // A fresh filter per call, each with its own empty result list, always built on the
        // original list.
        return new LeftMenuFilter(this, orignalList);
    }

    public void updateList(List<LeftMenuList> list) {
        listItem = list;
        notifyDataSetChanged();
    }

}
