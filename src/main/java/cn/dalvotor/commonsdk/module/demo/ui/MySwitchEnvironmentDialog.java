/*
 * Dialog for switching the game id, channel id and test or official environment. setActivity must
 * be called before the fragment is created, since onCreate loads the CommonSdkClientConfigInfo for
 * that activity and onCreateView prefills the inputs from it. Confirm writes the inputs back into
 * the config, builds a BaseGameConfigInfo from the stored config and hands it to
 * ApiClient.sdkConfigParams. It then shows a toast saying the change applies after the app is
 * reopened; cancel only dismisses.
 */
package cn.dalvotor.commonsdk.module.demo.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import cn.dalvotor.commonsdk.entry.CommonSdkClientConfigInfo;
import cn.dalvotor.commonsdk.httpdns.ApiClient;
import cn.dalvotor.commonsdk.util.PhoneInfoUtil;

import com.evvanor.framework.plugin.PluginApi;
import com.evvanor.framework.plugin.msg.model.BaseGameConfigInfo;

import util.ResourceHelper;

public class MySwitchEnvironmentDialog extends DialogFragment {

    public EditText channelInput;
    public EditText gameIdInput;
    public RadioButton testRadio;
    public RadioButton officialRadio;
    public Button confirmButton;
    public Button cancelButton;

    public Activity activity;
    public CommonSdkClientConfigInfo configInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configInfo = CommonSdkClientConfigInfo.getInstance(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // Must run before the dialog's content view is set, which is why it comes first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with the plugin's context, and ids are looked up by name through ResourceHelper.
        View view = View.inflate(PluginApi.getInstance().getContext(), ResourceHelper.getResourceId("dalvotor_dialog_switch_environment","layout"), null);
        channelInput = (EditText) view.findViewById(ResourceHelper.getResourceId("dalvotor_editview_input_channelId", "id"));
        gameIdInput = (EditText)  view.findViewById(ResourceHelper.getResourceId("dalvotor_editview_input_gameId", "id"));
        testRadio = (RadioButton) view.findViewById(ResourceHelper.getResourceId("dalvotor_rb_environment_test", "id"));
        officialRadio = (RadioButton) view.findViewById(ResourceHelper.getResourceId("dalvotor_rb_environment_official", "id"));
        confirmButton = (Button) view.findViewById(ResourceHelper.getResourceId("dalvotor_btn_confirm", "id"));
        cancelButton = (Button) view.findViewById(ResourceHelper.getResourceId("dalvotor_btn_cancel", "id"));
        // The channel field starts from PhoneInfoUtil.getDemoShowFromId, not from the config, but
        // confirm saves it as the config's channel id.
        channelInput.setText(PhoneInfoUtil.getDemoShowFromId(activity));
        gameIdInput.setText(configInfo.getGameId());
        // Exactly one radio is checked at start, matching the stored environment.
        if (configInfo.isTestEnvironment()) {
            testRadio.setChecked(true);
        }else {
            officialRadio.setChecked(true);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inputs are saved as typed, with no trimming or check for empty text.
                configInfo.setGameId(gameIdInput.getText().toString());
                configInfo.setChannelId(channelInput.getText().toString());
                // Anything other than the test radio being checked saves false.
                if (testRadio.isChecked()) {
                    configInfo.setTestEnvironment(true);
                }else {
                    configInfo.setTestEnvironment(false);
                }
                BaseGameConfigInfo info = new BaseGameConfigInfo();
                info.testEnvironment = CommonSdkClientConfigInfo.getInstance(activity).isTestEnvironment();
                info.gameId = CommonSdkClientConfigInfo.getInstance(activity).getGameId();
                // appId and appKey have no input here and come unchanged from the stored config.
                info.appId = CommonSdkClientConfigInfo.getInstance(activity).getAppId();
                info.appKey = CommonSdkClientConfigInfo.getInstance(activity).getAppKey();
                // The game name is read from the DALVOTOR_GAMENAME meta-data key through the
                // activity.
                info.gameName = PhoneInfoUtil.getMetaData(activity, "DALVOTOR_GAMENAME");
                // Called with null as the second argument; the toast below appears once this call
                // returns.
                ApiClient.getInstance(activity).sdkConfigParams(info, null);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "已更改参数，重新打开程序生效", Toast.LENGTH_SHORT).show();
                        dismiss();
                    }
                });
            }
        });
        return view;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
