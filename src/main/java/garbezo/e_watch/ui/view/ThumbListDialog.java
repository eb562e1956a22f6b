package garbezo.e_watch.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ListView;

import garbezo.e_watch.R;
import garbezo.e_watch.adapter.SwitchVideoAdapter;
import garbezo.e_watch.base.util.helper.CCPUploadArgs;

import java.util.List;

/**
 * 播放列表弹窗：列出播放列表，点击某条后回调其位置并关闭
 */
public class ThumbListDialog extends Dialog {
    private ListView listView;
    private ThumbSelectListener listener;

    public ThumbListDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_thumb_list);
        listView = (ListView) findViewById(R.id.lvThumbList);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onItemSelected(position);
            }
            // The listener moves the selected flag, so the rows are redrawn before closing.
            ((SwitchVideoAdapter) listView.getAdapter()).notifyDataSetChanged();
            dismiss();
        });
    }

    public void setItems(List<CCPUploadArgs.PlayItem> items, ThumbSelectListener listener) {
        this.listener = listener;
        updateItems(items);
    }

    /**
     * The adapter is rebuilt on the given list rather than refilled, because the list is the
     * caller's own play list, which ArrayAdapter.clear() would empty.
     */
    public void updateItems(List<CCPUploadArgs.PlayItem> items) {
        listView.setAdapter(new SwitchVideoAdapter(getContext(), R.layout.switch_video_dialog_item, items));
    }

    public interface ThumbSelectListener {
        void onItemSelected(int position);
    }
}
