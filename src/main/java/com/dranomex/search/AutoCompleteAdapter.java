/*
 * Supplies dropdown suggestions for a search box: each row shows a model's display name and brand,
 * and a tap passes the model to the SearchListner. Suggestions come from CustomFilter, which
 * matches the typed text against the list set in the constructor or by updateList, then swaps the
 * shown list on publish. getCount and getView read only the current suggestions, never the source
 * list.
 */
package com.dranomex.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dranomex.R;
import com.dranomex.model.MobleListParser;

import java.util.ArrayList;

/**
 * auto complete suggestion adapter
 */
public class AutoCompleteAdapter extends BaseAdapter implements Filterable {

    private Context context;
    private ArrayList<MobleListParser.MobileList> originalList;
    /**
     * Starts empty, so the dropdown shows no rows until the first filtering pass completes.
     */
    private ArrayList<MobleListParser.MobileList> suggestions = new ArrayList<>();
    /**
     * One filter object serves every request made through getFilter.
     */
    private Filter filter = new CustomFilter();
    private SearchListner searchListner;

    public AutoCompleteAdapter(Context context, ArrayList<MobleListParser.MobileList> mobiles, SearchListner searchListner) {
        this.context = context;
        originalList = mobiles;
        this.searchListner = searchListner;
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewHolder holder;
        // Inflates and caches the two text views only for a new row; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.auto_complete_view, parent, false);
            holder = new ViewHolder();
            holder.autoText = convertView.findViewById(R.id.display_name);
            holder.brand = convertView.findViewById(R.id.brand_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.autoText.setText(suggestions.get(position).display_name);
        holder.brand.setText(suggestions.get(position).brand_name);

        // The listener is set again on each bind so the position it reports matches the model now
        // shown in this row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchListner.onDropDownClick(suggestions.get(position));
            }
        });
        return convertView;
    }

    /**
     * Changes only the source for later filtering; suggestions already showing stay until the next
     * pass.
     */
    public void updateList(ArrayList<MobleListParser.MobileList> mobiles) {
        originalList = mobiles;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private static class ViewHolder {
        TextView autoText, brand;
    }

    private class CustomFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A new list on each pass: the rows keep reading suggestions until publishResults swaps
            // it in on the UI thread.
            ArrayList<MobleListParser.MobileList> matches = new ArrayList<>();
            // With no source list or no text the result is an empty list rather than null.
            if (originalList != null && constraint != null) {
                // Case-insensitive substring match on either name: typing "ONE" matches display
                // name "Acme One" because "acme one" contains "one".
                String key = constraint.toString().toLowerCase();
                for (int i = 0; i < originalList.size(); i++) {
                    if (originalList.get(i).display_name.toLowerCase().contains(key)
                            || originalList.get(i).brand_name.toLowerCase().contains(key)) {
                        matches.add(originalList.get(i));
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = matches;
            results.count = matches.size();

            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            suggestions = (ArrayList<MobleListParser.MobileList>) results.values;
            // Any matches refresh the rows in place; zero matches sends the invalidated signal
            // instead.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
