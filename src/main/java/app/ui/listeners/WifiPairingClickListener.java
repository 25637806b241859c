/*
 * Reads the Wi-Fi name and password from the pairing view and sends them to the device as one hex
 * packet through dataSender. It then starts a PairingThread with the same credentials and the
 * activity's pairing settings, and shows a pairing help dialog. Last, it puts the settings panel
 * back in the content area and refreshes the view. The strings and thread it builds are kept on
 * the activity.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import app.device.wifi.PairingThread;
import app.heartbeat.HexUtil;
import app.placeholders.PackedStrings;

import com.huijia.health11.R;
import com.syrorel.ubabycloud.MainActivity;

public class WifiPairingClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public WifiPairingClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 获取Wi-Fi名称和密码的输入
        activity.wifiNameInput =  activity.wifiPairingView.findViewById(R.id.wifiname);
        // Despite its name, deviceNameInput is bound to the password field, and the password is
        // read from it.
        activity.deviceNameInput =  activity.wifiPairingView.findViewById(R.id.wifipassword);

        // 从输入框中读取Wi-Fi名称和密码
        activity.wifiName =  activity.wifiNameInput.getText().toString();
        // Packet lengths come from String.length(), which counts UTF-16 units, not bytes; a
        // 12-character name gives toHexString "c", which padLeft widens to two digits.
        activity.wifiPassword =  activity.deviceNameInput.getText().toString();
        // 将Wi-Fi名称和密码转换为十六进制字符串
        // wifi名字编码
        String hexWifiName = HexUtil.stringToHex(activity.wifiName);
        // wifi密码编码
        String hexPassword = HexUtil.stringToHex(activity.wifiPassword);
        // 按照一定格式打包wifi名称和密码
        String packet = "23" + HexUtil.padLeft(Integer.toHexString(activity.wifiName.length()), 2) + hexWifiName + HexUtil.padLeft(Integer.toHexString(activity.wifiPassword.length()), 2) + hexPassword + "23";
        // 发送包
        activity.dataSender.send(packet, true);
        // 创建线程并启动
        activity.pairingThread = new PairingThread(activity.wifiName, activity.wifiPassword, activity.errorKey, (short) Integer.parseInt(activity.pairingPort), Integer.parseInt(activity.pairingTime), activity.enabledFlag, activity.isLocked, activity.flagH, activity.isTimerRunning);
        // The port is parsed and then cast to short, so values above 32767 wrap: 40000 becomes
        // -25536. A non-numeric port or time throws before this point, after the packet has
        // already been sent.
        PairingThread thread = activity.pairingThread;
        thread.running = true;
        thread.start();

        // 显示配对说明的对话框
        AlertDialog.Builder wb = new AlertDialog.Builder(activity);
        wb.setTitle(activity.getString(R.string.Pairing_description));
        wb.setMessage(activity.getString(R.string.Pairing_Message));
        // The confirm button has a null listener, so it only dismisses the dialog, and show() does
        // not block the steps that follow.
        wb.setNegativeButton(activity.getString(R.string.confirm), null).show();

        // 清空内容容器
        activity.contentContainer.removeAllViews();
        // 添加主页视图
        activity.contentContainer.addView(activity.settingsPanel);
        // pageTag is set after the settings panel is added and before refreshView runs.
        activity.pageTag = PackedStrings.decodeString(2052);
        activity.refreshView();
    }
}
