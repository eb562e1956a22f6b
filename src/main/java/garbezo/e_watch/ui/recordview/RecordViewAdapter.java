/*
 * Adapts the activity's TypeItem list to grid tiles, each with a Glide-loaded picture, a name and
 * a badge, and reports tile taps through an optional listener. The list is held by reference, so
 * its owner changes it in place and then calls notifyDataSetChanged.
 */
package garbezo.e_watch.ui.recordview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import garbezo.e_watch.R;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.base.util.helper.CCPUploadArgs;
import garbezo.e_watch.ui.view.SquareLayout.SquareLayout;

import java.util.List;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * 巡查拍摄GridView adapter
 */

public class RecordViewAdapter extends BaseAdapter {
    private Context context;
    private List<CCPUploadArgs.TypeItem> items;
    private OnTypeClickListener listener;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Stored in each inflated tile's tag, so recycled views skip the view lookups and badge setup.
     */
    private static class ViewHolder {
        ImageView picView;
        TextView nameView;
        SquareLayout layout;
        Badge badge;
    }
    public RecordViewAdapter(Context context,List<CCPUploadArgs.TypeItem> items){
        this.context=context;
        this.items=items;
    }

    public CCPUploadArgs.TypeItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_video_type_content, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tvVideoType);
            holder.layout = (SquareLayout) convertView.findViewById(R.id.slVideoType);
            holder.picView=(ImageView) convertView.findViewById(R.id.ivCCPTypePic);
            // The badge is bound once, when the tile is inflated, and recycled tiles reuse it.
            holder.badge=new QBadgeView(context).bindTarget(convertView.findViewById(R.id.slVideoType));
            holder.badge.setBadgeGravity(Gravity.END|Gravity.TOP);
            //设置当显示数值时，字体大小
            holder.badge.setBadgeTextSize(12.0F, true);
            holder.badge.setGravityOffset(0.0F,false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        CCPUploadArgs.TypeItem item = items.get(position);
        // Set on every bind, so a tap reports the item now at this position, not the one the
        // recycled view first showed. Nothing happens until a listener is registered.
        holder.layout.setOnClickListener(v -> {
            if(listener!=null){
                listener.onTypeClick(v,item.type,item.id,item.name);

            }
        });


        RequestOptions requestOptions=new RequestOptions().placeholder(R.mipmap.video_play);
        Glide.with(context)
                .load(item.pic)
                .apply(requestOptions)
                .into(holder.picView);
        holder.nameView.setText(item.name);
        // Only user type 1 sees the remaining-count badge. For others the badge is hidden on every
        // bind, so a recycled tile never keeps an old number.
        if (PreferenceStore.getLoginResult().mData.mUserType == 1){
            holder.badge.setBadgeNumber(item.remainNum);
        }else {
            holder.badge.hide(false);
        }
        return convertView;
    }

    public void setOnTypeClickListener(OnTypeClickListener listener){
        this.listener=listener;
    }

    /**
     * Receives the tapped view with the item's type, id and name, which the activity uses to pick
     * a level or query tapes.
     */
    public interface OnTypeClickListener{
        void onTypeClick(View view, int type, int id,String name);
    }
}
