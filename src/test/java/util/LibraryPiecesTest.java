/*
 * Checks SDK helper pieces one at a time: the string codec and its fallback, the image loader's
 * shared fetch, CustomLinearLayout's underline, EventDialog's layout rules, Extend's unsupported
 * answer, GameConfig's platform type, the channel read from the APK, and MainThread's blocking
 * run. The channel test restores ChannelReader.channel and the application's sourceDir in finally.
 * The image test stops its local HttpServer in finally.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.dalvotor.commonsdk.ui.CustomLinearLayout;

import com.evvanor.game.common.Extend;
import com.evvanor.game.common.QxGameType;
import com.shyl.xyxz.qhhy.SdkHarness;
import com.shyl.xyxz.qhhy.SdkTestCase;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import app.config.GameConfig;
import app.mainthread.MainThread;
import qxyx.image.ImageLoader;
import ui.dialog.EventDialog;

/**
 * The library pieces that the SDK calls: one test for each piece with rules of its own.
 */
public class LibraryPiecesTest extends SdkTestCase {

    @Test
    public void stringCodecRoundTripsUtf8AndLeavesUndecodableTextAlone() {
        // The encoded form of a single letter is pinned exactly. Decoding the encoded JSON must
        // give back the original text, Chinese characters included.
        assertEquals("%184", StringCodec.encode("A"));
        String orders = "[{\"order_id\":\"订单1\"}]";
        assertEquals(orders, StringCodec.decode(StringCodec.encode(orders)));
        // Text that cannot be decoded comes back unchanged instead of causing an error.
        assertEquals("%99999999999", StringCodec.decode("%99999999999"));
    }

    @Test
    public void imageLoaderFetchesAnUnknownUrlAndShowsItInEveryViewWaitingForIt() throws Exception {
        // A 3 by 2 PNG is served from a loopback HttpServer. Port 0 lets the system pick a free
        // port, so the URL is new to the loader.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/notice.png", exchange -> {
            // The declared length is the PNG's exact size, so the client reads a complete body.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        http.start();
        try {
            String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/notice.png";
            ImageView first = new ImageView(SdkHarness.app());
            ImageView second = new ImageView(SdkHarness.app());
            // Both views ask for the same URL before it arrives. The first shows the loader's
            // placeholder meanwhile. Within ten seconds both must show one and the same 3 by 2
            // bitmap, so one download serves every waiting view.
            ImageLoader.loadImage(SdkHarness.app(), url, first);
            ImageLoader.loadImage(SdkHarness.app(), url, second);
            assertSame(ImageLoader.placeholder, first.getDrawable());
            assertTrue(SdkHarness.pump(10000, () -> shown(first) != null && shown(second) != null));
            assertEquals(3, shown(first).getWidth());
            assertEquals(2, shown(first).getHeight());
            assertSame(shown(first), shown(second));

            ImageView local = new ImageView(SdkHarness.app());
            // For a file path the view is left with no drawable, not even the placeholder.
            ImageLoader.loadImage(SdkHarness.app(), "/sdcard/notice.png", local);
            assertNull(local.getDrawable());
        } finally {
            http.stop(0);
        }
    }

    /**
     * Gives the bitmap only when the view holds a BitmapDrawable; any other drawable, or none,
     * gives null.
     */
    static Bitmap shown(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    @Test
    public void customLinearLayoutShowsTheUnderlineWhileItsInputHasFocus() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The row is built by hand, so onFinishInflate is called after its input is added, as
        // inflation would do. A second input in the same form lets focus move away.
        CustomLinearLayout row = new CustomLinearLayout(page, Robolectric.buildAttributeSet().build());
        EditText account = new EditText(page);
        row.addView(account);
        row.onFinishInflate();
        EditText elsewhere = new EditText(page);
        LinearLayout form = new LinearLayout(page);
        form.addView(row);
        form.addView(elsewhere);
        page.setContentView(form);

        // The underline starts invisible, shows while the row's input has focus, and hides again
        // when focus moves to the other input.
        assertEquals(View.INVISIBLE, row.underline.getVisibility());
        account.requestFocus();
        assertEquals(View.VISIBLE, row.underline.getVisibility());
        elsewhere.requestFocus();
        assertEquals(View.INVISIBLE, row.underline.getVisibility());
    }

    @Test
    public void eventDialogAnchorsTheDividerOnTheButtonAndTheMessageOnTheTitle() {
        EventDialog dialog = new EventDialog(SdkHarness.app());
        dialog.buildView();
        // buildView must run before the fields are read. getRules is indexed by the RelativeLayout
        // verb constants and holds the id of the anchor view.
        int[] divider = ((RelativeLayout.LayoutParams) dialog.divider.getLayoutParams()).getRules();
        int[] message = ((RelativeLayout.LayoutParams) dialog.messageView.getLayoutParams()).getRules();
        // Each anchor needs a real id, because a rule naming View.NO_ID anchors to nothing.
        assertNotEquals(View.NO_ID, dialog.confirmButton.getId());
        assertEquals(dialog.confirmButton.getId(), divider[RelativeLayout.ABOVE]);
        assertNotEquals(View.NO_ID, dialog.titleView.getId());
        assertEquals(dialog.titleView.getId(), message[RelativeLayout.BELOW]);
        assertSame(dialog.scrollContainer, dialog.messageView.getParent());
    }

    @Test
    public void extendSupportsNoFunction() {
        String[] said = new String[1];
        // Function 1 with a null activity gets the unsupported message through the callback and is
        // also reported as unsupported.
        Extend.getInstance().callFunctionWithParamsCallBack(null, 1, msg -> said[0] = msg);
        assertEquals("此渠道不支持功能", said[0]);
        assertFalse(Extend.getInstance().isFunctionSupported(1));
    }

    @Test
    public void gameConfigTakesTheManifestClientTypeUntilTheGameSetsOne() {
        GameConfig config = GameConfig.getInstance();
        // Before the game sets a type, the manifest's client type "sdk" is used. After that the
        // set type decides: H5Game and PlatformGame both give "weiduan".
        assertEquals("sdk", config.getPlatformType(SdkHarness.app()));
        assertEquals("qhhy", config.getGameName(SdkHarness.app()));
        config.setPlatformType(QxGameType.H5Game);
        assertEquals("weiduan", config.getPlatformType(SdkHarness.app()));
        config.setPlatformType(QxGameType.PlatformGame);
        assertEquals("weiduan", config.getPlatformType(SdkHarness.app()));
        config.setPlatformType(QxGameType.AppGame);
        assertEquals("appGame", config.getPlatformType(SdkHarness.app()));
        config.setPlatformType(QxGameType.SyGame);
        assertEquals("sy", config.getPlatformType(SdkHarness.app()));
    }

    @Test
    public void channelReaderTakesTheChannelFromTheApkAndKeepsOnlyAFoundOne() throws Exception {
        ApplicationInfo info = SdkHarness.app().getApplicationInfo();
        String apk = info.sourceDir;
        // Two minimal APKs: one with no channel entry, and one whose META-INF entry name carries
        // the channel after "channel_".
        File plain = apk("assets/nzw.ini");
        File marked = apk("META-INF/channel_hhyx01");
        // The channel is cached in a static field, so it is cleared first. The second read shows
        // that the empty first result was not kept. The third read shows that once a channel is
        // found, it is kept even when the APK has none.
        ChannelReader.channel = null;
        try {
            info.sourceDir = plain.getPath();
            assertEquals("", ChannelReader.readChannel(SdkHarness.app()));
            info.sourceDir = marked.getPath();
            assertEquals("hhyx01", ChannelReader.readChannel(SdkHarness.app()));
            info.sourceDir = plain.getPath();
            assertEquals("hhyx01", ChannelReader.readChannel(SdkHarness.app()));
        } finally {
            info.sourceDir = apk;
            ChannelReader.channel = null;
        }
    }

    /**
     * Writes a temporary zip with an empty AndroidManifest.xml and one empty entry of the given
     * name; the test needs only the entry names.
     */
    static File apk(String entry) throws Exception {
        File file = File.createTempFile("game", ".apk");
        file.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.putNextEntry(new ZipEntry(entry));
        }
        return file;
    }

    @Test
    public void mainThreadRunsWorkOnTheMainThreadAndHoldsTheCallerUntilItRan() throws Exception {
        AtomicReference<Thread> ranOn = new AtomicReference<>();
        // Called with true from another thread, runOnMainThread must hold that thread until the
        // main looper runs the work. After 300 ms without pumping the caller is still alive, and
        // pumping lets it finish.
        Thread caller = new Thread(() -> MainThread.runOnMainThread(() -> ranOn.set(Thread.currentThread()), true));
        caller.start();
        caller.join(300);
        assertTrue(caller.isAlive());
        assertTrue(SdkHarness.pump(3000, () -> !caller.isAlive()));
        assertSame(Looper.getMainLooper().getThread(), ranOn.get());

        ranOn.set(null);
        // Called from the test thread, the work runs on that same thread and the call returns
        // without any pumping.
        MainThread.runOnMainThread(() -> ranOn.set(Thread.currentThread()), true);
        assertSame(Thread.currentThread(), ranOn.get());
    }
}
