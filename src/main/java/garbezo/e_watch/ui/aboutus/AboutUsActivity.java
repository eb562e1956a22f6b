package garbezo.e_watch.ui.aboutus;

import android.widget.TextView;

import garbezo.e_watch.App;
import garbezo.e_watch.R;
import garbezo.e_watch.base.BaseActivity;
import garbezo.e_watch.base.util.SystemUtils;

/**
 * 关于我们：显示应用名称和版本号
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initData() {
        findViewById(R.id.ivBack).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.tvAppName)).setText(R.string.app_name);
        // Same form as the personal page: "V2.1", with the test marker for a test build.
        ((TextView) findViewById(R.id.tvVersion)).setText("V" + SystemUtils.getVersionName() + (App.isTestVersion ? " 测试" : ""));
    }
}
