package cn.dalvotor.commonsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;

import cn.dalvotor.commonsdk.entry.CommonSdkInitInfo;

import com.evvanor.game.common.QxSDK;
import com.evvanor.game.common.QxSdkCallBack;
import com.shyl.xyxz.qhhy.SdkHarness;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The game's side in the common SDK tests: its activity, the callbacks it got as lines
 * ("login 0 {...}") and the steps a game takes.
 */
class GameSide implements QxSdkCallBack {
    final List<String> got = new CopyOnWriteArrayList<>();
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final QxSDK sdk;

    GameSide() {
        sdk = QxSDK.getInstance();
    }

    @Override public void initOnFinish(String m, int c) { got.add("init " + c + " " + m); }
    @Override public void loginOnFinish(String m, int c) { got.add("login " + c + " " + m); }
    @Override public void ReloginOnFinish(String m, int c) { got.add("relogin " + c + " " + m); }
    @Override public void logoutOnFinish(String m, int c) { got.add("logout " + c + " " + m); }
    @Override public void chargeOnFinish(String m, int c) { got.add("charge " + c + " " + m); }
    @Override public void exitViewOnFinish(String m, int c) { got.add("exit " + c + " " + m); }

    /** The n-th (from 1) callback line starting with what, waiting up to 20 s for it; null if none came. */
    String await(String what, int n) {
        SdkHarness.pump(20000, () -> find(what, n) != null);
        return find(what, n);
    }

    String find(String what, int n) {
        for (String line : got) {
            if (line.startsWith(what + " ") && --n == 0) {
                return line;
            }
        }
        return null;
    }

    /** The latest dialog of that class that was shown, or null. */
    static <T extends Dialog> T shown(Class<T> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i))) {
                return type.cast(dialogs.get(i));
            }
        }
        return null;
    }

    void init() {
        sdk.init(activity, new CommonSdkInitInfo(), this);
        sdk.onResume(activity); // as the game's Activity.onResume after onCreate
        assertEquals("init 0 初始化成功", await("init", 1));
    }

    /** Logs in and gives the user JSON of the n-th login callback, which must be a success. */
    JSONObject login(int n) throws JSONException {
        sdk.login(activity);
        return awaitLogin(n);
    }

    JSONObject awaitLogin(int n) throws JSONException {
        String line = await("login", n);
        assertNotNull("no login callback", line);
        assertEquals("login 0 ", line.substring(0, 8));
        return new JSONObject(line.substring(8));
    }
}
