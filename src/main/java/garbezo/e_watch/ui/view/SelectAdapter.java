/*
 * Binds a list of maps to inflated rows. NAME goes to the name view, INSTRUCTION goes to the
 * instruction view (hidden when empty), and each from key goes to the view with the matching to
 * id. Each bind also sets a click handler that passes the row's NAME and ITEM_INDEX to the select
 * listener.
 */
package garbezo.e_watch.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import garbezo.e_watch.R;

import java.util.List;
import java.util.Map;

/**
 * 选项网格适配器：每项显示NAME及其说明INSTRUCTION，点击时回传NAME和从1开始的ITEM_INDEX。
 * from/to 与 SimpleAdapter 相同，把其余的键绑定到布局中的控件
 */
public class SelectAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> items;
    private int layoutId;
    private String[] from;
    private int[] to;
    private OnItemSelectListener listener;

    public SelectAdapter(Context context, List<Map<String, Object>> items, int layoutId, String[] from, int[] to) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
        this.from = from;
        this.to = to;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled, so every text, visibility and click handler below is set again on
            // each call.
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        Map<String, Object> item = items.get(position);
        // String.valueOf turns a missing NAME into the text "null".
        String name = String.valueOf(item.get("NAME"));
        Object instruction = item.get("INSTRUCTION");
        ((TextView) convertView.findViewById(R.id.tvItemName)).setText(name);
        TextView tvInstruction = convertView.findViewById(R.id.tvItemInstruction);
        tvInstruction.setText(instruction == null ? "" : instruction.toString());
        // Set on every bind because a recycled row may have been hidden for an earlier item.
        tvInstruction.setVisibility(TextUtils.isEmpty(tvInstruction.getText()) ? View.GONE : View.VISIBLE);
        // Pairs stop at the shorter array; each to id must name a TextView in the layout.
        for (int i = 0; i < from.length && i < to.length; i++) {
            ((TextView) convertView.findViewById(to[i])).setText(String.valueOf(item.get(from[i])));
        }
        convertView.setOnClickListener(v -> {
            if (listener != null) {
                // ITEM_INDEX is cast and unboxed, so a row without it throws NullPointerException
                // on click. The handler captures this position's name and map, so a recycled view
                // reports its current item.
                listener.onItemSelect(v, name, (Integer) item.get("ITEM_INDEX"));
            }
        });
        return convertView;
    }

    public interface OnItemSelectListener {
        void onItemSelect(View view, String name, int itemIndex);
    }
}
