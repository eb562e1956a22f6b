/*
 * Shows a statistics report page in a WebView and lets the user re-filter it with native controls.
 * onCreate reads the base URL and operate status from the intent, then initWebView builds the
 * WebView and loads that URL with user, group and level query parameters. The organize dialog and
 * the minimum-unit menu change groupId and level, and setWebParams pushes them into the loaded
 * page through its setParam script. Sharing is a round trip: callWebShare asks the page to share,
 * the page answers through the JS bridge into handlerTask, shareFromJson builds the link, and
 * getShareContent uses it once and then clears it.
 */
package garbezo.e_watch.ui.main.fragment.eventcenter.statistics;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bilibili.socialize.share.core.SocializeMedia;
import com.bilibili.socialize.share.core.shareparam.BaseShareParam;
import com.bilibili.socialize.share.core.shareparam.ShareImage;
import com.bilibili.socialize.share.core.shareparam.ShareParamWebPage;
import com.blankj.utilcode.util.ScreenUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import garbezo.e_watch.App;
import garbezo.e_watch.R;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.base.util.ToastUtils;
import garbezo.e_watch.base.util.share.ShareData;
import garbezo.e_watch.hybrid.HybridHandler;
import garbezo.e_watch.hybrid.HybridInterface;
import garbezo.e_watch.hybrid.HybridWebViewClient;
import garbezo.e_watch.hybrid.JsBridge;
import garbezo.e_watch.hybrid.WebErrorChromeClient;
import garbezo.e_watch.data.entity.UserGroupResult;
import garbezo.e_watch.ui.view.BiliShare.BaseShareableActivity;
import garbezo.e_watch.ui.view.tree.GroupTreeNode;
import garbezo.e_watch.ui.view.tree.TreeListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EventStatisticActivity extends BaseShareableActivity implements HybridInterface {

	@BindView(R.id.ibOrganize)
	ImageButton mImageButton;
	@BindView(R.id.tvMinUnit)
	TextView    mTvMinUnit;
	@BindView(R.id.tvShared)
	TextView    mTvShared;
	@BindView(R.id.progressBar)
	ProgressBar mProgressBar;
	@BindView(R.id.llWebContainer)
	LinearLayout mLLWebView;
	private WebView    webView;
	private PopupMenu  minUnitMenu;
	private Dialog     organizeDialog;
	private TreeListAdapter groupTreeAdapter;

	/**
	 * Only the first page load uses these defaults. A groupId of 0 means no organization is
	 * chosen, and the dialog's confirm button rejects it.
	 */
	private String webUrl       = "";
	private String operateStatus = "0";
	private int    level         = 2;
	private int    groupId       = 0;

	/**
	 * Rebuilt from the stored user groups each time the organize dialog opens.
	 */
	private ArrayList<GroupTreeNode> groupNodes = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_statistic);
		ButterKnife.bind(this);
		// Both extras must be read before initWebView, because the first URL is built from webUrl
		// and operateStatus.
		operateStatus = getIntent().getStringExtra("oper_status");
		webUrl = getIntent().getStringExtra("web_url");

		initWebView();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void enableSlowDraw() {
		// enableSlowWholeDocumentDraw only takes effect if it runs before any WebView is created,
		// which is why initWebView calls this first.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			WebView.enableSlowWholeDocumentDraw();
		}
	}

	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	public void initWebView() {
		// 5.0 及以上版本开启 WebView 慢速绘制所有页面的权限
		enableSlowDraw();

		// 初始化进度条
		mProgressBar = findViewById(R.id.progressBar);

		// 初始化 WebView
		webView = new WebView(this);
		// The WebView is created in code and placed in the container, so onDestroy can detach it
		// from that parent before destroying it.
		mLLWebView.addView(webView);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.setInitialScale(80);

		//隐藏滚动条
		webView.setHorizontalScrollbarOverlay(true);
		webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

		// All three components receive this activity as the HybridInterface. The page reaches
		// native code through the name "jsInterface", which onDestroy removes again.
		webView.setWebViewClient(new HybridWebViewClient(this, this));
		webView.addJavascriptInterface(new JsBridge(this, this), "jsInterface");
		webView.setWebChromeClient(new WebErrorChromeClient(this, this));

		// For example, user 15 with the defaults and operate status "1" gives
		// "?userId=15&grpId=0&level=2&operateSta=1&equipment=0", appended directly to webUrl.
		String params = String.format("?userId=%d&grpId=%d&level=%d&operateSta=%s&equipment=%s",
				PreferenceStore.getLoginResult().mData.mUserID, groupId, level, operateStatus, "0");
		webView.loadUrl(webUrl + params);
	}

	@Override
	public void finish() {
		// Back navigation walks the page history first. If the current page is the error page, the
		// activity closes instead of returning to the page that failed.
		if (webView.canGoBack()) {
			String url = webView.getUrl();
			if (!url.contains("error.html")) {
				webView.goBack();
			} else {
				super.finish();
			}
		} else {
			super.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through finish, so it gets the same page-history handling; returning
		// true stops the default back behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onDestroy() {
		// Deletes the app's entire cache directory, not only the WebView's files, before the
		// WebView is torn down.
		File cacheDir = getCacheDir();
		if (cacheDir != null) {
			deleteRecursively(cacheDir);
		}

		// 先从父布局移除再销毁 WebView
		ViewParent parent = webView.getParent();
		if (parent != null) {
			((ViewGroup) parent).removeView(webView);
		}
		webView.stopLoading();
		webView.removeJavascriptInterface("jsInterface");
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearFormData();
		webView.clearMatches();
		webView.clearSslPreferences();
		webView.clearDisappearingChildren();
		webView.clearAnimation();
		webView.removeAllViews();
		// Any error from destroy is swallowed so that super.onDestroy still runs.
		try {
			webView.destroy();
		} catch (Throwable ex) {

		}
		super.onDestroy();
	}

	/**
	 * 更新进度条
	 */
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// 当进度小于100的时候显示该progressView
		if (newProgress == 100) {
			// At 100 the bar is hidden and the three toolbar controls fade in over 500 ms. Any
			// lower value shows the bar with that progress.
			mProgressBar.setVisibility(View.GONE);
			//加载完毕之后显示，也可以渐变显示
			YoYo.with(Techniques.FadeIn).duration(500).playOn(mImageButton);
			YoYo.with(Techniques.FadeIn).duration(500).playOn(mTvMinUnit);
			YoYo.with(Techniques.FadeIn).duration(500).playOn(mTvShared);
			mImageButton.setVisibility(View.VISIBLE);
			mTvMinUnit.setVisibility(View.VISIBLE);
			mTvShared.setVisibility(View.VISIBLE);
		} else {
			mProgressBar.setVisibility(View.VISIBLE);
			mProgressBar.setProgress(newProgress);
		}
	}

	/**
	 * Handlers are keyed by name. getHybridHandlerMap recreates the map if it is null, while
	 * addHybridHandler skips the put in that case.
	 */
	private HashMap<String, HybridHandler> hybridHandlers = new HashMap<>();

	@Override
	public HashMap<String, HybridHandler> getHybridHandlerMap() {
		if (hybridHandlers == null) {
			hybridHandlers = new HashMap<>();
		}

		return hybridHandlers;
	}

	@Override
	public void addHybridHandler(String name, HybridHandler handler) {
		if (null != hybridHandlers) {
			hybridHandlers.put(name, handler);
		}
	}

	@Override
	public WebView getWebView() {
		return webView;
	}

	@Override
	public boolean handlerTask(String text) {
		boolean  bool = true;
		JSONObject json;
		try {
			json = new JSONObject(text);
			String evenName = json.getString("evenName");
			if (evenName.equals("CallBack")) {
				String evenParam = json.getString("evenParam");
				Log.i("SingleProjectActivity", "handlerTask: CallBack");
			} else if (evenName.equals("CallShare")) {
				// Here evenParam is itself a JSON string, for example one holding "port" and
				// "short_url", which shareFromJson parses in turn.
				String param = json.getString("evenParam");
				shareFromJson(param);
				Log.i("SingleProjectActivity", "handlerTask: CallShare");
			} else {
				Log.i("SingleProjectActivity", "handlerTask: json" + text);
			}

		} catch (JSONException e) {
			Toast.makeText(this, "未匹配到函数", Toast.LENGTH_SHORT).show();
		    e.printStackTrace();
			bool = false;
		}
		return bool;
	}

	/**
	 * A file returns the result of its own delete. A directory returns false as soon as a child
	 * fails, leaving the remaining children. Otherwise the directory returns true even if its own
	 * delete fails. A null or empty listing skips straight to deleting the directory itself.
	 */
	private boolean deleteRecursively(File file) {
		boolean flag = false;
		if (file != null) {
			if (file.isFile()) {
				flag = file.delete();
			} else {
				File[] files = file.listFiles();
				if (files != null && files.length != 0) {
					for (File child : files) {
						if (!deleteRecursively(child)) {
							return flag;
						}
					}
				}
				file.delete();
				flag = true;
			}
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * Dispatches taps by view id for the back, organize, minimum-unit and share controls.
	 */
	public void OnClick(View button) {
		switch (button.getId())
		{
			case R.id.ivBack:
				onBackPressed();
				break;
			case R.id.ibOrganize:
				// groupId is reset on every open, so confirm needs a fresh pick. If the dialog is
				// cancelled, a later level change sends group 0.
				groupId=0;//初始化气泡组织框的GroupID
				// The Dialog object is reused, but its content view, listeners and tree adapter
				// are rebuilt on every open.
				final View customView = LayoutInflater.from(this).inflate(R.layout.pop_organize, null);
				if ( organizeDialog == null) {
					organizeDialog = new Dialog(this, R.style.LoadingDialogStyle);
				}

				organizeDialog.setCancelable(true);
				organizeDialog.setCanceledOnTouchOutside(true);
				organizeDialog.setContentView(customView);

				final Window popDialog = organizeDialog.getWindow();
				popDialog.setGravity(Gravity.START);
				popDialog.setWindowAnimations(R.style.PopWindowAnimStyleAlphaIn);

				android.view.WindowManager.LayoutParams layoutParams = popDialog.getAttributes();

				layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
				layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
				popDialog.setAttributes(layoutParams);

				final Window window = getWindow();
				// Dims the activity window to 0.7 alpha while the dialog shows. The dismiss
				// listener sets it back to 1 however the dialog closes.
				window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				WindowManager.LayoutParams wl = window.getAttributes();
				//设置透明度，取值0.0f到1.0f，0.0f完全透明，1.0f完全不透明
				wl.alpha = 0.7f;
				//设置遮罩层
				window.setAttributes(wl);

				organizeDialog.setOnDismissListener(dialog -> {
					wl.alpha = 1f;
					window.setAttributes(wl);
				});

				Button btnConfirm = customView.findViewById(R.id.btnConfirm);
				btnConfirm.setOnClickListener(view -> {
					if (groupId == 0) {
						ToastUtils.showToast(App.getContext(), "请选择一个组织之后，再点击确定!");
					} else {
						setWebParams(groupId, level);
						organizeDialog.dismiss();
					}
				});
				Button btnRefresh = customView.findViewById(R.id.btnRefresh);
				btnRefresh.setVisibility(View.GONE);
				Button btnCancel = customView.findViewById(R.id.btnCancel);
				btnCancel.setOnClickListener(view -> organizeDialog.dismiss());

				ListView lvMenu = customView.findViewById(R.id.lvMenu);
				// The list height is the screen height divided by 1.4, so a 1920-pixel screen
				// gives 1371 pixels after truncation.
				lvMenu.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, (int) (ScreenUtils.getScreenHeight() / 1.4)));

				groupNodes = getGroupNodes();
				groupTreeAdapter = new TreeListAdapter(
						lvMenu, this, groupNodes, 1, R.mipmap.tree_ex, R.mipmap.tree_ec, false);
				// Checking a node selects its id; unchecking resets groupId to 0, so confirm
				// refuses again.
				groupTreeAdapter.setOnTreeNodeClickListener((node, position) -> {
					if (node.isChecked()) {
						groupId = (int) node.getId();
					} else {
						groupId = 0;
					}
				});

				lvMenu.setAdapter(groupTreeAdapter);

				organizeDialog.show();

				break;
			case R.id.tvMinUnit:
				// The menu is created once and anchored to the first view that opened it. Its
				// listener is reassigned on every tap.
				if (minUnitMenu == null) {
					minUnitMenu = new PopupMenu(this, button);

					MenuInflater inflater = getMenuInflater();
					inflater.inflate(R.menu.menu_min_unit, minUnitMenu.getMenu());
				}
				minUnitMenu.setOnMenuItemClickListener(menuItem -> {
					// The six menu items map to levels 1 to 6. An unmatched id leaves the level
					// unchanged, but setWebParams is still called.
					switch (menuItem.getItemId()) {
						case R.id.mnHeadCamp:
							level = 1;
							break;
						case R.id.mnRegionCompany:
							level = 2;
							break;
						case R.id.mnSubCompany:
							level = 3;
							break;
						case R.id.mnBusinessUnit:
							level = 4;
							break;
						case R.id.mnManagerUnit:
							level = 5;
							break;
						case R.id.mnStoreUnit:
							level = 6;
							break;
					}
					setWebParams(groupId, level);
					minUnitMenu.dismiss();
					return true;
				});

				minUnitMenu.show();
				break;
			case R.id.tvShared:
				callWebShare();
				break;

		}
	}

	/**
	 * Turns the cached user groups into tree nodes linked by group id and parent id. Groups at
	 * level 6, the store level, are left out.
	 */
	public ArrayList<GroupTreeNode> getGroupNodes() {
		ArrayList<GroupTreeNode> nodes = new ArrayList<>();
		ArrayList<UserGroupResult.DataBean> mData = PreferenceStore.getUserGroupResult().mData;
		GroupTreeNode node;
		for(int i=0; i< mData.size(); i++)
		{
			UserGroupResult.DataBean dataBean = mData.get(i);
			// 跳过门店级别的组织
			if(dataBean.mGrpLevel== 6) continue;

			node = new GroupTreeNode(dataBean.mGrpID, dataBean.mGrpPID, dataBean.mGrpName, dataBean);
			nodes.add(node);

		}
		return nodes;
	}

	public void setWebParams(int group_id, int level) {
		// For user 15, group 42, level 3 and status "1", this runs
		// javascript:setParam(15,42,3,"1") in the current page.
		String str="javascript:setParam(" +PreferenceStore.getLoginResult().mData.mUserID+ "," + group_id + "," + level +",\""+operateStatus+"\")";
		try {
			webView.loadUrl(str);
		} catch (Exception ex) {
			Toast.makeText(this, "调用网页接口错误!", Toast.LENGTH_SHORT).show();
			Log.e("EventStatisticActivity", "setWebViewGroupIDAndLevel: " + ex.getMessage());
		}
	}

	/**
	 * 调用webview的js方法,通知js开始分享
	 */
	public void callWebShare() {
		try {
			// The page is expected to reply through the bridge with a CallShare event, which lands
			// in handlerTask.
			webView.loadUrl("javascript:Share()");
		} catch (Exception ex) {
			Toast.makeText(this, "调用网页接口错误!", Toast.LENGTH_SHORT).show();
			Log.e("EventStatisticActivity", "DoShared: " + ex.getMessage());
		}

	}

	/**
	 * shareFromJson sets these fields and getShareContent consumes them. shareText is never
	 * assigned in this class.
	 */
	public boolean sharing = false;
	public String  shareUrl  = "";
	public String shareText=  "";
	/**
	 * 从网页Share接口的json中拼出分享链接后开始分享
	 */
	public void shareFromJson(String json) {
		try {
			JSONObject js = new JSONObject(json);
			String port = js.getString("port");
			String short_url = js.getString("short_url");

			String url = "http://" + PreferenceStore.getServerAddress().getIp() + ":"
					+ port + "/" + short_url;

			sharing = true;
			shareUrl = url;
			// Passes the web container to the inherited share flow after the link is stored.
			startShare(mLLWebView, false);

		} catch (JSONException ex) {
			Toast.makeText(this, "参数异常,分享失败!", Toast.LENGTH_SHORT).show();
		    ex.printStackTrace();
		}
	}

	@Override
	public BaseShareParam getShareContent(ShareData parameter, SocializeMedia listener) {

		// Builds a web-page share with a fixed title, description and the app icon as thumbnail.
		// It then clears sharing and shareUrl, so each link is used once.
		ShareParamWebPage mShareParamLinkUrl = new ShareParamWebPage("工作圈统计报表", "报表分享", shareUrl);
		mShareParamLinkUrl.setThumb(buildShareImage());
		sharing = false;
		shareUrl = "";
		return mShareParamLinkUrl;
	}

	//以下是构造分享内容对象的方法
	private ShareImage buildShareImage() {
		return new ShareImage(R.mipmap.app_icon);
	}

}
