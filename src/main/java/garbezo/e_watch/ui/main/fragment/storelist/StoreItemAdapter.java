/*
 * Shows a flat list that mixes index header rows and store rows. Each entry's isIndex() picks view
 * type 0 (a header showing getFirstWord()) or 1 (a store row). A store row shows the shop ID, name
 * and exemption mark, and a badge with mYesterdayNeedNum on the play button. Its record and play
 * buttons open StoreRecordActivity and RecordViewActivity, passing the row's DataBean as
 * "store_info". Its exam-status button confirms in a dialog, calls setExemption and updates the
 * row in place. Which buttons show depends on the login result in PreferenceStore, read when each
 * row holder is created.
 */
package garbezo.e_watch.ui.main.fragment.storelist;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import garbezo.e_watch.R;
import garbezo.e_watch.api.ApiClient;
import garbezo.e_watch.base.util.rx.RxSchedulers;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.base.util.SystemUtils;
import garbezo.e_watch.data.entity.ExemptionCommand;
import garbezo.e_watch.data.entity.QueryStoreResult;
import garbezo.e_watch.data.entity.StoreItem;
import garbezo.e_watch.ui.recordview.RecordViewActivity;
import garbezo.e_watch.ui.storerecord.StoreRecordActivity;

import java.util.List;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class StoreItemAdapter extends RecyclerView.Adapter {
    /**
     * The adapter keeps the list it was given, not a copy. Every position used by getItemViewType,
     * onBindViewHolder and findPositionByUuid is an index into this list, counting header entries.
     */
    private List<StoreItem<QueryStoreResult.DataBean>> storeItems;
    private Context context;
    /**
     * Optional; null means no callback. It is only called while the row at position 1 is bound.
     */
    private ItemButtonListener itemListener;

    /**
     * Receives the record and play buttons of the row at position 1, each time that row is bound.
     */
    public interface ItemButtonListener {
        /**
         * 绑定两个功能按钮的监听器
         */
        void bindActionViews(View ivRecord, View ivPlay);
    }


    public StoreItemAdapter(Context context, List<StoreItem<QueryStoreResult.DataBean>> storeItems) {
        this.context = context;
        this.storeItems = storeItems;
    }

    public void setItemListener(ItemButtonListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Header rows get the index layout. Only the view types returned by getItemViewType reach
        // here, so 0 means header and 1 means store row.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.store_item_index, parent, false);
            holder = new IndexViewHolder(view);
            ((IndexViewHolder) holder).tvIndex = (TextView) view.findViewById(R.id.tvStoreItemIndex);
        } else {

            View view = LayoutInflater.from(context).inflate(R.layout.store_item_content, parent, false);
            holder = new StoreViewHolder(view);
            ((StoreViewHolder) holder).tvShopId = (TextView) view.findViewById(R.id.tvStoreItemID);
            ((StoreViewHolder) holder).tvShopName = (TextView) view.findViewById(R.id.tvStoreItemName);
            ((StoreViewHolder) holder).ivExemption = (ImageView) view.findViewById(R.id.ivExemption);
            ((StoreViewHolder) holder).ivRecord = (ImageView) view.findViewById(R.id.ivRecord);
            ((StoreViewHolder) holder).ivPlay = (ImageView) view.findViewById(R.id.ivPlay);
            ((StoreViewHolder) holder).ivExamStatus = (ImageView) view.findViewById(R.id.ivExamStatus);
            ((StoreViewHolder) holder).badgeView = new QBadgeView(context).bindTarget(view.findViewById(R.id.ivPlay));
            ((StoreViewHolder) holder).badgeView.setBadgeGravity(Gravity.TOP | Gravity.END);
            ((StoreViewHolder) holder).badgeView.setBadgeTextSize(12, true);
            ((StoreViewHolder) holder).badgeView.setGravityOffset(0, false);
            // The exam-status button needs all three checks: user type 1, a non-null menu, and a
            // menu containing "75". A null menu hides it instead of throwing. It is decided once
            // per holder, so a change in the login result only shows in holders created after it.
            if(PreferenceStore.getLoginResult().mData.mUserType==1
                    && PreferenceStore.getLoginResult().mData.mUserMenu!=null
                    && PreferenceStore.getLoginResult().mData.mUserMenu.contains("75")){
                ((StoreViewHolder) holder).ivExamStatus.setVisibility(View.VISIBLE);
            }else{
                ((StoreViewHolder) holder).ivExamStatus.setVisibility(View.GONE);
            }

            // The record button shows only if the role array contains 54.
            if (!SystemUtils.containsInt(PreferenceStore.getLoginResult().mData.mRoleArray, 54)) {
                ((StoreViewHolder) holder).ivRecord.setVisibility(View.GONE);
            } else {
                ((StoreViewHolder) holder).ivRecord.setVisibility(View.VISIBLE);
            }

            // The play button shows only if the role array contains 55. The same check is repeated
            // at bind time for the badge attached to this button.
            if (!SystemUtils.containsInt(PreferenceStore.getLoginResult().mData.mRoleArray, 55)) {
                ((StoreViewHolder) holder).ivPlay.setVisibility(View.GONE);
            } else {
                ((StoreViewHolder) holder).ivPlay.setVisibility(View.VISIBLE);
            }

        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header branch is chosen from the view type, so the cast matches the holder made in
        // onCreateViewHolder for that type.
        if (getItemViewType(position) == 0) {
            ((IndexViewHolder) holder).tvIndex.setText(storeItems.get(position).getFirstWord());
        } else {
            // The click listeners below capture this dataBean. They are set again on every bind,
            // so a recycled holder always opens or edits the store it now shows.
            QueryStoreResult.DataBean dataBean = storeItems.get(position).getBean();
            ((StoreViewHolder) holder).tvShopId.setText(dataBean.mShopID);
            ((StoreViewHolder) holder).tvShopName.setText(dataBean.mShopAlias);
            ((StoreViewHolder) holder).ivRecord.setOnClickListener((v) -> {
                Intent intent = new Intent(context, StoreRecordActivity.class);
                intent.putExtra("store_info",dataBean);
                context.startActivity(intent);
            });

            ((StoreViewHolder) holder).ivPlay.setOnClickListener((v) -> {
                Intent intent = new Intent(context, RecordViewActivity.class);
                intent.putExtra("store_info",dataBean);
                context.startActivity(intent);
            });

            ((StoreViewHolder) holder).ivExamStatus.setOnClickListener((v)->{
                // The tag, set when the row is bound, holds the action to offer. For example,
                // mExemption 0 gives tag "1", so op is 1, the dialog asks whether to set the store
                // as exempt, and op 1 is sent as the new exemption value.
                int op = Integer.parseInt((String) ((StoreViewHolder) holder).ivExamStatus.getTag());
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setTitle("提示");
                if(op == 1){
                    dialog.setMessage("是否设置免检？");
                }else{
                    dialog.setMessage("是否设置非免检？");
                }
                dialog.setPositiveButton("是",(d,which)->{
                    // The request carries the logged-in user's ID and access token from
                    // PreferenceStore, the shop UUID and op. It goes out only after the user taps
                    // "是".
                    ApiClient.getInstance().apiService
                            .setExemption(new ExemptionCommand(PreferenceStore.getLoginResult().mData.mUserID,
                                    dataBean.mShopUUID,op,PreferenceStore.getLoginResult().mData.mAccessToken))
                            .compose(RxSchedulers.applySchedulers()).subscribe(result -> {
                        // A code of 1 is success. The tag then flips so the next tap offers the
                        // opposite action, and the exemption mark updates without reloading the
                        // list. A holder rebound to another store meanwhile is left as it is; this
                        // store's row shows the change when it is bound.
                        if (result.mCode == 1) {
                            Toast.makeText(context,"设置成功！",Toast.LENGTH_SHORT).show();
                            dataBean.mExemption = op;
                            // getAdapterPosition gives NO_POSITION if the row has left the list.
                            // Comparing the bean by identity shows whether the holder still shows
                            // this store.
                            int shown = holder.getAdapterPosition();
                            if(shown != RecyclerView.NO_POSITION && storeItems.get(shown).getBean() == dataBean){
                                if(op == 1){
                                    ((StoreViewHolder) holder).ivExamStatus.setImageResource(R.mipmap.unexemption);
                                    ((StoreViewHolder) holder).ivExamStatus.setTag("0");
                                    ((StoreViewHolder) holder).ivExemption.setVisibility(View.VISIBLE);
                                }else{
                                    ((StoreViewHolder) holder).ivExamStatus.setImageResource(R.mipmap.exemption);
                                    ((StoreViewHolder) holder).ivExamStatus.setTag("1");
                                    ((StoreViewHolder) holder).ivExemption.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // Any other code leaves mExemption and the row as they were and shows
                            // the server's message.
                            Toast.makeText(context,result.mMessage,Toast.LENGTH_SHORT).show();
                        }
                    }, error -> {
                        Toast.makeText(context,"修改失败！",Toast.LENGTH_SHORT).show();
                    });
                });
                // "否" only closes the dialog; nothing is sent.
                dialog.setNegativeButton("否", (d,which)->{});
                dialog.show();
            });

            // The badge number is taken from the bean at this position, the same bean as dataBean.
            if (!SystemUtils.containsInt(PreferenceStore.getLoginResult().mData.mRoleArray, 55)) {
                ((StoreViewHolder) holder).badgeView.hide(false);
            } else {
                ((StoreViewHolder) holder).badgeView.setBadgeNumber(storeItems.get(position).getBean().mYesterdayNeedNum);
            }
            // Any value other than 1, such as 0 or 2, is shown as not exempt, so the button offers
            // to set exemption (tag "1").
            if (dataBean.mExemption != 1) {
                ((StoreViewHolder) holder).ivExemption.setVisibility(View.GONE);
                ((StoreViewHolder) holder).ivExamStatus.setImageResource(R.mipmap.exemption);
                ((StoreViewHolder) holder).ivExamStatus.setTag("1");
            } else {
                ((StoreViewHolder) holder).ivExemption.setVisibility(View.VISIBLE);
                ((StoreViewHolder) holder).ivExamStatus.setImageResource(R.mipmap.unexemption);
                ((StoreViewHolder) holder).ivExamStatus.setTag("0");
            }
        }

        // This row's views go to the listener on every bind of position 1. The cast expects that
        // row to be a store row.
        if (position == 1) {
            if (itemListener != null) {
                itemListener.bindActionViews(((StoreViewHolder) holder).ivRecord, ((StoreViewHolder) holder).ivPlay);
            }
        }
    }

    /**
     * 根据门店UUID查询门店位置
     *
     * @param shopUuid 门店uuid
     * @return 门店位置
     */
    public int findPositionByUuid(String shopUuid) {
        // The result is -1 when no store matches, including on an empty list. Header entries are
        // skipped and the first match wins. For example, in [header A, store X, store Y], Y's UUID
        // gives 2. shopUuid must be non-null, because equals is called on it.
        int position = -1;
        for (int i = 0; i <= storeItems.size() - 1; i++) {
            if (storeItems.get(i).isIndex()) {

            } else if (shopUuid.equals(storeItems.get(i).getBean().mShopUUID)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Returns the same list the adapter reads, so a caller changing it also changes what the
     * adapter shows.
     */
    public List<StoreItem<QueryStoreResult.DataBean>> getStoreItems() {
        return this.storeItems;
    }

    @Override
    public int getItemCount() {
        return storeItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Header entries are type 0 and every other entry is type 1. onCreateViewHolder and
        // onBindViewHolder both branch on these two values.
        return storeItems.get(position).isIndex() ? 0 : 1;
    }


    /**
     * Its view fields are filled in onCreateViewHolder right after construction. They stay null if
     * the holder is built any other way.
     */
    public static class StoreViewHolder extends RecyclerView.ViewHolder {
        TextView tvShopId;
        TextView tvShopName;
        ImageView ivExemption;
        ImageView ivRecord;
        ImageView ivPlay;
        ImageView ivExamStatus;
        Badge badgeView;

        StoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds only the header text view, which is filled when the holder is created.
     */
    private static class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView tvIndex;

        IndexViewHolder(View itemView) {
            super(itemView);
        }
    }
}
