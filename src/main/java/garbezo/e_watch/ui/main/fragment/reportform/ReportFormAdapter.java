/*
 * Feeds a ListView with report rows from one of two lists, chosen by the general flag: ReportRow
 * items in general mode and ReportRowWithTotal items otherwise. Count, item lookup and row
 * building all branch on that flag. Each mode inflates its own row layout and fills a shared
 * ViewHolder, reusing recycled rows through their tag. The first row gets the theme background,
 * and a row whose count is "0" shows upload-finished text unless its title is the total label.
 */
package garbezo.e_watch.ui.main.fragment.reportform;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import garbezo.e_watch.R;
import garbezo.e_watch.base.util.helper.CCPUploadArgs;

import java.util.ArrayList;
import java.util.List;

public class ReportFormAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<CCPUploadArgs.ReportRow> generalItems = new ArrayList<>();
    private List<CCPUploadArgs.ReportRowWithTotal> singleItems = new ArrayList<>();
    /**
     * Fixed at construction, so every recycled convertView comes from the same mode's layout. The
     * holder's normal and rate views exist only in single mode.
     */
    private boolean general;

    @Override
    public Object getItem(int position) {
        // Returns a ReportRow in general mode and a ReportRowWithTotal otherwise, so callers must
        // cast according to the mode.
        return general ? getItemAt(position) : singleItems.get(position);
    }

    /**
     * The given lists replace the empty defaults by reference; either may be null, which getCount
     * treats as an empty list.
     */
    ReportFormAdapter(Context ctx, List<CCPUploadArgs.ReportRow> generalItems, List<CCPUploadArgs.ReportRowWithTotal> singleItems, boolean general) {
        this.context = ctx;
        inflater = LayoutInflater.from(context);
        this.generalItems = generalItems;
        this.singleItems = singleItems;
        this.general = general;
    }

    /**
     * Counts only the current mode's list. For example, general mode with 5 ReportRows and 3
     * single rows gives 5.
     */
    @Override
    public int getCount() {
        int res = 0;
        if (general) {
            if (generalItems != null) {
                res = generalItems.size();
            }
        } else {
            if (singleItems != null) {
                res = singleItems.size();
            }
        }
        return res;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Indexes generalItems whatever the flag says.
     */
    public CCPUploadArgs.ReportRow getItemAt(int position) {
        return generalItems.get(position);
    }

    /**
     * needCountView is filled only in general mode; normalView and rateView only in single mode.
     */
    private class ViewHolder {
        ImageView faceView;
        TextView titleView;
        TextView countView, needCountView;
        TextView normalView, rateView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (general) {
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflating with a null parent means the root's layout params from the XML are not
                // applied.
                convertView = inflater.inflate(R.layout.list_report_form, null);
                holder.faceView = (ImageView) convertView.findViewById(R.id.ivFace);
                holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
                holder.countView = (TextView) convertView.findViewById(R.id.tvCount);
                holder.needCountView = (TextView) convertView.findViewById(R.id.tvNeedCount);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Set both ways because a recycled row may still carry position 0's theme colour;
            // resource 0 clears the background.
            if (position == 0) {
                convertView.setBackgroundResource(R.color.colorTheme);
            } else {
                convertView.setBackgroundResource(0);
            }
            // Visibility is reset both ways for the same recycling reason.
            if (!generalItems.get(position).showFace) {
                holder.faceView.setVisibility(View.GONE);
            } else {
                holder.faceView.setVisibility(View.VISIBLE);
            }
            holder.titleView.setText(generalItems.get(position).title);
            // The total row always shows its raw count. Other rows show strUploadFinish when count
            // is exactly "0", so "0" gives the finished text and "3" gives "3". title and count
            // are dereferenced, so both must be non-null.
            if (generalItems.get(position).title.equals(context.getString(R.string.strTotal))) {
                holder.countView.setText(generalItems.get(position).count);
            } else {
                if (generalItems.get(position).count.equals("0")) {
                    holder.countView.setText(context.getString(R.string.strUploadFinish));
                } else {
                    holder.countView.setText(generalItems.get(position).count);
                }
            }
            holder.needCountView.setText(generalItems.get(position).needCount);
        } else {
            // Single mode uses its own layout, with normal and rate columns in place of the
            // needed-count column.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.list_report_form_single_select, null);
                holder.faceView = (ImageView) convertView.findViewById(R.id.ivFace);
                holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
                holder.countView = (TextView) convertView.findViewById(R.id.tvCount);
                holder.normalView = (TextView) convertView.findViewById(R.id.normal);
                holder.rateView = (TextView) convertView.findViewById(R.id.rate);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (position == 0) {
                convertView.setBackgroundResource(R.color.colorTheme);
            } else {
                convertView.setBackgroundResource(0);
            }
            if (!singleItems.get(position).showFace) {
                holder.faceView.setVisibility(View.GONE);
            } else {
                holder.faceView.setVisibility(View.VISIBLE);
            }
            holder.titleView.setText(singleItems.get(position).title);
            if (singleItems.get(position).title.equals(context.getString(R.string.strTotal))) {
                holder.countView.setText(singleItems.get(position).count);
            } else {
                if (singleItems.get(position).count.equals("0")) {
                    holder.countView.setText(context.getString(R.string.strUploadFinish));
                } else {
                    holder.countView.setText(singleItems.get(position).count);
                }
            }
            holder.normalView.setText(singleItems.get(position).normal);
            holder.rateView.setText(singleItems.get(position).rate);
        }
        return convertView;
    }
}
