/*
 * Supplies grid cells for a list of CCP grid items. Each cell shows a name, a count text and an
 * image that Glide loads. Cells are recycled through a ViewHolder kept in the view's tag. A tap on
 * a cell's square layout reports that item's record type, subtype and name to the listener given
 * to setOnItemClickListener.
 */
package garbezo.e_watch.ui.storerecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import garbezo.e_watch.R;
import garbezo.e_watch.base.util.helper.CCPUploadArgs;
import garbezo.e_watch.ui.view.SquareLayout.SquareLayout;

import java.util.List;

public class StoreRecordAdapter extends BaseAdapter {
    private Context context;//上下文
    private List<CCPUploadArgs.CCPGridItem> items;
    private OnItemClickListener listener;

    public StoreRecordAdapter(Context context, List<CCPUploadArgs.CCPGridItem> items) {
        this.context = context;
        // Holds the caller's list itself rather than a copy, so getCount and getView see later
        // changes to it.
        this.items = items;
    }

    @Override
    public Object getItem(int position) {
        return getGridItem(position);
    }

    public CCPUploadArgs.CCPGridItem getGridItem(int index){
        return items.get(index);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an item when the list changes.
        return position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new cell is inflated and its child views cached in a holder only when there is no view
        // to recycle; otherwise the holder comes from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_recordtype_item, null);
            //获得组件，实例化组件
            holder.mLayout = (SquareLayout) convertView.findViewById(R.id.slRecordTypeItem);
            holder.mNameText = (TextView) convertView.findViewById(R.id.tvRecordName);
            holder.mNumText = (TextView) convertView.findViewById(R.id.tvRecordNum);
            holder.mPicView = (ImageView) convertView.findViewById(R.id.ivCCPTypePic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CCPUploadArgs.CCPGridItem item = items.get(position);
        //赋值
        String numStr = "";
        // Type 1 shows only the count, for example 3. Type 5 shows count/total with a plus, for
        // example 3/10+. Other types show 3/10, or -/- when total is 0.
        if(item.type == 1){
            numStr = item.count + "";
        } else if(item.type == 5){
            numStr = item.count + "/" + item.total + "+";
        } else {
            if (item.total == 0) {
                numStr = "-" + "/" +"-";
            } else {
                numStr = item.count + "/" + item.total;
            }
        }
        holder.mNumText.setText(numStr);
        holder.mNameText.setText(item.name);
        // Set on every bind so a recycled cell reports the item now at its position. A tap made
        // before any listener is set is ignored.
        holder.mLayout.setOnClickListener((View v) -> {
            if(listener!=null){
                listener.onClick(v,item.recordType,item.subType,item.name);
            }
        });

        RequestOptions options;
        // The upload icon is shown while the picture loads.
        options = new RequestOptions().placeholder(R.mipmap.video_upload);
        Glide.with(context).load(item.picUrl).apply(options).into(holder.mPicView);
        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    private static class ViewHolder {
        public SquareLayout mLayout;
        public TextView mNumText;
        public TextView mNameText;
        public ImageView mPicView;
    }

    public interface OnItemClickListener{
        void onClick(View view,int recordType,int subType,String name);
    }
}
