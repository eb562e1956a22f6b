/*
 * Binds a list of PlayItem entries to rows that show each item's name and description and
 * highlight selected items with a background color. ArrayAdapter supplies items by position.
 * getView inflates a row once, caches its child views in a ViewHolder stored as the row's tag, and
 * reuses that holder when the list recycles the row.
 */
package garbezo.e_watch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import garbezo.e_watch.R;
import garbezo.e_watch.base.util.helper.CCPUploadArgs;

import java.util.List;

public class SwitchVideoAdapter extends ArrayAdapter<CCPUploadArgs.PlayItem>
{
    private int layout;
    private Context context;
    public SwitchVideoAdapter(Context context, int layout, List<CCPUploadArgs.PlayItem> objects)
    {
        super(context, layout, objects);
        this.layout = layout;
        this.context = context;
    }

    @Override

    public View getView(int position, View convertView, ViewGroup parent) {
        CCPUploadArgs.PlayItem item = getItem(position);
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // view lookups are cached. Otherwise the holder is read back from the tag set in this
        // branch.
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.switch_video_dialog_item,null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tvName);
            viewHolder.descriptionView = (TextView) convertView.findViewById(R.id.tvDescription);
            viewHolder.videoLayout = (LinearLayout) convertView.findViewById(R.id.llVideoItem);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.nameView.setText(item.name);
        viewHolder.descriptionView.setText(item.description);
        // Both branches set a color because a recycled row still carries the background of the
        // item it showed before.
        if (item.selected)
        {
            viewHolder.videoLayout.setBackgroundColor(context.getResources().getColor(R.color.colorTheme));
        }
        else
        {
            viewHolder.videoLayout.setBackgroundColor(context.getResources().getColor(R.color.video_black));
        }

        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter. Its fields are filled once per
     * inflated row and reused on every later bind.
     */
    private static class ViewHolder
    {
        TextView nameView;
        TextView descriptionView;
        LinearLayout videoLayout;
    }
}
