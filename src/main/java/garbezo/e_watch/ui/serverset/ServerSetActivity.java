/*
 * Lets the user choose between the default server address and a typed IP and port, and stores the
 * choice through PreferenceStore. initData restores the saved choice into the radio buttons and
 * the field. Save validates the field when the user option is picked and uses built-in values
 * otherwise, then saves and closes the screen.
 */
package garbezo.e_watch.ui.serverset;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ObjectUtils;

import garbezo.e_watch.R;
import garbezo.e_watch.base.BaseActivity;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.data.entity.IpPort;

public class ServerSetActivity extends BaseActivity {
    @BindView(R.id.rbDefaultUrl)
    RadioButton rbDefaultUrl;

    @BindView(R.id.rbUserUrl)
    RadioButton rbUserUrl;

    @BindView(R.id.etIPPort)
    EditText    etIPPort;

    @Override
    public int getLayoutId() {
        return R.layout.activity_server_set;
    }

    @Override
    public void initData() {
        rbDefaultUrl.setOnCheckedChangeListener((buttonView, isChecked) -> {

        });
        // The listener is registered before the saved state is applied, so checking rbUserUrl
        // below already enables the field.
        rbUserUrl.setOnCheckedChangeListener((buttonView, isChecked) -> etIPPort.setEnabled(isChecked));

        IpPort ipPort = PreferenceStore.getServerAddress();

        // No stored address and a stored default address both select the default option; only a
        // custom one fills the field as ip:port.
        if (ObjectUtils.isEmpty(ipPort)) {
            rbDefaultUrl.setChecked(true);
        } else if (ipPort.isDefault()) {
            rbDefaultUrl.setChecked(true);
        } else {
            rbUserUrl.setChecked(true);
            etIPPort.setText(ipPort.getIp() + ":" + ipPort.getPort());
        }
    }

    @OnClick({R.id.btnCancel, R.id.btnSave})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                finish();
                overridePendingTransition(R.animator.activity_out_enter, R.animator.activity_out_exit);
                break;
            case R.id.btnSave:
                boolean isDefault = rbDefaultUrl.isChecked();
                String ipPortString = etIPPort.getText().toString();
                // 默认url参数
                String ip = "server.example";
                int port = 91; // 默认端口

                if (!isDefault) {
                    // 非默认url,检查url格式
                    if (TextUtils.isEmpty(ipPortString)) {
                        showToast("请输入IP和端口");
                        return;
                    } else {
                        // Full-width colons are turned into ASCII ones, so "host：8080" splits like
                        // "host:8080".
                        ipPortString = ipPortString.replace("：", ":");

                        String[] strings = ipPortString.split(":");

                        // split drops trailing empty strings, so "::" gives zero parts, "a:b:c"
                        // gives three, and ":80" has an empty first part; all three are rejected.
                        if (strings.length < 1 || strings.length > 2 || strings[0].trim().isEmpty()) {
                            showToast("IP端口格式错误");
                            return;
                        }

                        // A single part means no port was typed, so 80 is used; "host:" also lands
                        // here because its empty trailing part is dropped.
                        if (strings.length == 1) {
                            ip = strings[0];
                            port = 80;
                        } else {
                            ip = strings[0];
                            String portString = strings[1];
                            try {
                                port = Integer.parseInt(portString);
                                // Values outside 0 to 65535 reuse the NumberFormatException path,
                                // so a bad range and non-digits show the same toast; for example,
                                // "host:70000" parses but is rejected.
                                if (port < 0 || port > 65535) {
                                    throw new NumberFormatException(portString);
                                }
                            } catch (NumberFormatException e) {
                                showToast("IP端口格式错误");
                                return;
                            }
                        }
                    }
                }

                // This is reached only by valid input or the default option, because each
                // validation branch returns before saving.
                PreferenceStore.saveServerAddress(isDefault, ip, port);

                // Save leaves through back handling, without the custom exit animation that Cancel
                // applies.
                super.onBackPressed();
                break;
        }
    }
}
