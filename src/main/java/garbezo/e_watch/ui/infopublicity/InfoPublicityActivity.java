/*
 * Shows the notice list ten items per page, with pull-to-refresh and load-more, and opens the
 * detail screen for a tapped notice. Both refresh and the first load ask for page 1, which
 * replaces the list; load-more asks for the next page until the server's page count is reached.
 * pageIndex and pageCount change only on a successful response.
 */
package garbezo.e_watch.ui.infopublicity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import garbezo.e_watch.R;
import garbezo.e_watch.api.ApiClient;
import garbezo.e_watch.base.BaseActivity;
import garbezo.e_watch.base.util.rx.RxSchedulers;
import garbezo.e_watch.data.entity.PublicityCommand;
import garbezo.e_watch.data.entity.PublicityListResult;
import garbezo.e_watch.ui.publicitydetail.PublicityDetailActivity;

import java.util.ArrayList;

/**
 * 信息公示：分页列出公告（notice/list），点击一条打开公告详情
 */
public class InfoPublicityActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    private static final int PAGE_SIZE = 10;

    private SwipeRefreshLayout mRefresh;
    private RecyclerView mRecycler;
    private PublicityAdapter adapter;
    /**
     * The last page loaded successfully; pageCount stays 0 until the first success.
     */
    private int pageIndex = 1;
    private int pageCount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_info_publicity;
    }

    @Override
    public void initData() {
        findViewById(R.id.ivBack).setOnClickListener(v -> onBackPressed());
        mRefresh = findViewById(R.id.swipe);
        mRecycler = findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PublicityAdapter();
        mRecycler.setAdapter(adapter);
        // Load-more is bound to this recycler, so scrolling to its end calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, mRecycler);
        mRefresh.setColorSchemeResources(R.color.colorAccent);
        mRefresh.setOnRefreshListener(() -> loadPage(1));
        loadPage(1);
    }

    @Override
    public void onLoadMoreRequested() {
        // Before the first success pageCount is 0, so load-more ends at once; with pageCount 3 it
        // fetches pages 2 and 3 and then ends.
        if (pageIndex >= pageCount) {
            adapter.loadMoreEnd(false);
        } else {
            loadPage(pageIndex + 1);
        }
    }

    /**
     * Page 1 replaces the list; later pages are appended.
     */
    private void loadPage(int page) {
        // Only a page-1 load shows the refresh spinner.
        mRefresh.setRefreshing(page == 1);
        ApiClient.getInstance().apiService
                .getPublicityList(new PublicityCommand(new PublicityCommand.DataBean("", "", "", 0, PAGE_SIZE, page)))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(result -> {
                    mRefresh.setRefreshing(false);
                    if (result.Code == 1) {
                        // A page becomes current only here, so a page that failed is asked for
                        // again on the next load-more.
                        pageIndex = page;
                        pageCount = result.Data.PageCount;
                        if (page == 1) adapter.getData().clear();
                        if (result.Data.List != null) adapter.getData().addAll(result.Data.List);
                        adapter.notifyDataSetChanged();
                        adapter.loadMoreComplete();
                    } else if (result.Code == 6) {
                        showOfflineDialog();
                    } else {
                        adapter.loadMoreFail();
                        showToast("获取信息公示失败，原因：" + result.Message);
                    }
                }, e -> {
                    mRefresh.setRefreshing(false);
                    adapter.loadMoreFail();
                    showToast("获取信息公示异常，" + getString(R.string.strCheckNetwork));
                });
    }

    class PublicityAdapter extends BaseQuickAdapter<PublicityListResult.DataBean.ListBean, BaseViewHolder> {
        PublicityAdapter() {
            super(R.layout.item_info_publicity, new ArrayList<>());
        }

        @Override
        protected void convert(BaseViewHolder helper, PublicityListResult.DataBean.ListBean item) {
            helper.setText(R.id.tvTitle, item.Title);
            // A missing publisher shows as blank text.
            helper.setText(R.id.tvPublisher, TextUtils.isEmpty(item.CreateUserName) ? "" : item.CreateUserName);
            // The update time is shown first; a notice that was never updated shows its creation
            // time.
            helper.setText(R.id.tvTime, TextUtils.isEmpty(item.UpdateTime) ? item.CreateTime : item.UpdateTime);
            helper.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(InfoPublicityActivity.this, PublicityDetailActivity.class);
                // The whole list item is passed as the into_publicity extra.
                intent.putExtra("into_publicity", item);
                startActivity(intent);
            });
        }
    }
}
