/*
 * Shows a fixed header row followed by one row per VideoFileItem from a list owned by the caller,
 * who must notify the adapter after changing it. Position 0 is the header, and any other position
 * p maps to list index p - 1 through getItemId. In list type 2 each row offers upload; otherwise
 * it offers delete. The actual work goes to the listener the activity sets, and nothing happens
 * when no listener is set.
 */
package garbezo.e_watch.ui.offlinevideo;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import garbezo.e_watch.R;

import java.util.List;

public class OfflineVideoAdapter<T> extends RecyclerView.Adapter {
    /**
     * The caller's list itself, so the caller's changes appear here after a notify call.
     */
    private List<VideoFileItem<T>> items;
    private Context context;
    private VideoFileItem<T> headerItem;

    private OnDeleteListener deleteListener;

    private OnUploadListener uploadListener;

    // 2: 上传列表, 其他: 删除列表
    private int listType;

    public OfflineVideoAdapter(Context context, VideoFileItem<T> headerItem, List<VideoFileItem<T>> items, int listType) {
        this.context = context;
        this.items = items;
        this.headerItem = headerItem;
        this.listType = listType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // View type 0 from getItemViewType means the header layout; every other type gets the file
        // row layout with its action icon.
        if (viewType == 0) {
            View titleView = LayoutInflater.from(context).inflate(R.layout
                    .list_video_title, parent, false);
            holder = new TitleViewHolder(titleView);
            ((TitleViewHolder) holder).fileNameView = (TextView) titleView.findViewById(R.id.tvFileName);
            ((TitleViewHolder) holder).remarkView = (TextView) titleView.findViewById(R.id.tvRemark);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.list_video_item, parent, false);
            holder = new VideoItemViewHolder(itemView);
            ((VideoItemViewHolder) holder).itemLayout = (LinearLayout) itemView.findViewById(R.id.llVideoItem);
            ((VideoItemViewHolder) holder).fileNameView = (TextView) itemView.findViewById(R.id.tvFileName);
            ((VideoItemViewHolder) holder).remarkView = (TextView) itemView.findViewById(R.id.tvRemark);
            ((VideoItemViewHolder) holder).operatorView = (ImageView) itemView.findViewById(R.id.ivOperator);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == 0) {
            ((TitleViewHolder) holder).fileNameView.setText(headerItem.fileName);
            ((TitleViewHolder) holder).remarkView.setText(headerItem.remark);
        } else {
            ((VideoItemViewHolder) holder).fileNameView.setText(items.get((int) getItemId(position)).fileName);

            // Position 3, for example, reads items.get(2), because getItemId subtracts one for the
            // header row.
            final String remark = items.get((int) getItemId(position)).remark;
            ((VideoItemViewHolder) holder).remarkView.setText(remark);

            if (listType == 2) {
                ((VideoItemViewHolder) holder).operatorView.setImageResource(R.mipmap.videoupload);
            } else {
                ((VideoItemViewHolder) holder).operatorView.setImageResource(R.mipmap.videodelete);
            }

            ((VideoItemViewHolder) holder).operatorView.setOnClickListener(view -> {
                // The position captured at bind time is reused when the click and the dialog's
                // confirm button run, so the file name is looked up at that moment rather than
                // stored with the listener.
                if (listType == 2) {
                    new AlertDialog.Builder(context)
                            .setTitle("提示")
                            .setMessage("确认上传文件" + items.get((int) getItemId(position)).fileName + "?")
                            .setPositiveButton("确定", (dialog, which) -> {
                                        // With no upload listener set, confirming just closes the
                                        // dialog.
                                        if (uploadListener != null) {
                                            uploadListener.onUpload(items.get((int) getItemId(position))
                                                    .fileName);
                                        }
                                    }
                            )
                            .setNegativeButton("取消", (dialog, which) -> {
                            })
                            .show();
                } else
                    new AlertDialog.Builder(context)
                            .setTitle("提示")
                            .setMessage("确认删除文件" + items.get((int) getItemId(position)).fileName + "?")
                            .setPositiveButton("确定", (dialog, which) -> {
                                        if (deleteListener != null) {
                                            deleteListener.onDelete(items.get((int) getItemId(position)).fileName);
                                        }
                                    }
                            )
                            .setNegativeButton("取消", (dialog, which) -> {
                            })
                            .show();
            });
            ((VideoItemViewHolder) holder).itemLayout.setOnClickListener(view -> {
                // In upload mode a tap on the row body uploads without the confirmation the icon
                // shows; in other modes it asks the same delete question as the icon.
                if (listType == 2) {
                    if (uploadListener != null) {
                        uploadListener.onUpload(items.get((int) getItemId(position)).fileName);
                    }
                } else {
                    new AlertDialog.Builder(context)
                            .setTitle("提示")
                            .setMessage("确认删除文件" + items.get((int) getItemId(position)).fileName + "?")
                            .setPositiveButton("确定", (dialog, which) -> {
                                        if (deleteListener != null) {
                                            deleteListener.onDelete(items.get((int) getItemId(position)).fileName
                                            );
                                        }
                                    }
                            )
                            .setNegativeButton("取消", (dialog, which) -> {
                            })
                            .show();
                }
            });
        }
    }

    /**
     * Used here as an index into items, not as a stable id. Position 0 would give -1, but the
     * header branch never indexes items.
     */
    @Override
    public long getItemId(int position) {
        //第0项是列表题头, position - 1 就是文件列表的序号
        return position - 1;
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, the header.
        return items.size() + 1;  //第一个是列表题头
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the header, so the list has exactly one header whatever its
        // size.
        if (position == 0) return 0;
        else return 1;
    }

    private static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView fileNameView, remarkView;

        public TitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class VideoItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        TextView fileNameView, remarkView;
        ImageView operatorView;
        public VideoItemViewHolder(View itemView) {
            super(itemView);
        }
    }



   /**
    * Receives the bare file name of the confirmed row; deleting the file and refreshing the list
    * are left to the implementer.
    */
   public interface OnDeleteListener {
        public void onDelete(String file);
    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Receives the bare file name of the chosen row; the activity's implementation returns its
     * full path to its own caller.
     */
    public interface OnUploadListener {
        public void onUpload(String file);
    }

    public void setUploadListener(OnUploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    //文件对象(文件名，备注，附加数据)
    public static class VideoFileItem<T> {
        public String fileName;
        public String remark;
        public T payload;

        public VideoFileItem(String fileName, String remark, T payload) {
            this.fileName = fileName;
            this.remark = remark;
            this.payload = payload;
        }
    }
}
