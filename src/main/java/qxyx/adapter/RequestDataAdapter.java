/*
 * Supplies rows for a list view of recorded requests. Each item maps one {type → url} map to one
 * {params → result} map. getView inflates the row layout only when no view is given to recycle,
 * and caches the four TextViews in a ViewHolder stored as the view's tag. Recycled views reuse
 * that holder, and then the item's two maps are copied into the TextViews.
 */
package qxyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import util.ResourceHelper;

public class RequestDataAdapter extends BaseAdapter {
    public Context context;
    /**
     * Each outer map holds one entry: the key map supplies type and url, and the value map
     * supplies params and result.
     */
    public List<Map<Map<String, String>, Map<String, String>>> items;
    /**
     * Holds the holder of the row bound most recently, and is replaced on every getView call.
     */
    public ViewHolder viewHolder;

    public RequestDataAdapter(Context context, List<Map<Map<String, String>, Map<String, String>>> data) {
        this.context = context;
        this.items = data;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    public class ViewHolder {
        public TextView typeView;
        public TextView urlView;
        public TextView paramsView;
        public TextView resultView;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        viewHolder = null;
        Map<Map<String, String>, Map<String, String>> map = items.get(i);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId("dalvotor_common_request_data_item"), null);
            viewHolder.typeView = (TextView) view.findViewById(ResourceHelper.getId("dalvotor_common_request_type"));
            viewHolder.urlView = (TextView) view.findViewById(ResourceHelper.getId("dalvotor_common_request_url"));
            viewHolder.paramsView = (TextView) view.findViewById(ResourceHelper.getId("dalvotor_common_request_params"));
            viewHolder.resultView = (TextView) view.findViewById(ResourceHelper.getId("dalvotor_common_request_result"));
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // If a map holds several entries, each one overwrites the previous text, so the last in
        // iteration order is shown. An empty map leaves a recycled row's old text in place.
        for (Map.Entry<Map<String, String>, Map<String, String>> next : map.entrySet()) {
            Map<String, String> key = next.getKey();
            Map<String, String> value = next.getValue();
            for (Map.Entry entry : key.entrySet()) {
                // Concatenating with "" turns a null key or value into the text "null" instead of
                // failing.
                viewHolder.typeView.setText(entry.getKey() + "");
                viewHolder.urlView.setText(entry.getValue() + "");
            }
            for (Map.Entry entry : value.entrySet()) {
                viewHolder.paramsView.setText(entry.getKey() + "");
                viewHolder.resultView.setText(entry.getValue() + "");
            }
        }
        return view;
    }
}
