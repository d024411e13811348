import static com.jinke.testing.TestSupport.all;
import static com.jinke.testing.TestSupport.await;
import static com.jinke.testing.TestSupport.field;
import static com.jinke.testing.TestSupport.tap;
import static com.jinke.testing.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.braletor.engine_common.SdkImpl.AdImpl;
import com.braletor.engine_common.listener.IAdConfigLoadListener;
import com.braletor.engine_common.listener.IAdListener;
import com.evlato.sdk.eventbus.EventBus;
import com.evlato.sdk.eventbus.Subscribe;
import com.evlato.sdk.ui.widget.login.LoginPageContainer;
import com.evlato.sdk.widget.BaseWidgetView;
import com.jinke.server.StandInServer;
import com.jinke.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

/**
 * The game's part, as a short example: open the login dialog, register an account and verify its
 * real name, then set up the ads and show a rewarded video. Run: mvn -q test -Dtest=SdkExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SdkExample {

    /**
     * Set by loginListener when the SDK posts its login Bundle; it stays null until then, and the
     * await waits on that.
     */
    private Bundle login;
    private String adConfig;

    /**
     * Called through the event bus for a posted Bundle, only between the register and unregister
     * calls below.
     */
    @Subscribe
    public void loginListener(Bundle result) {
        login = result;
        System.out.println("login result: code=" + result.getInt("code") + " message=" + result.getString("message")
                + " account=" + result.getString("account"));
    }

    @Test
    public void example() throws Exception {
        StandInServer server = TestSupport.startServer();
        // Lets the server answer with a reward ad id under position reward_main, with type "3" as
        // in AdConfigTest.
        server.adIds.put("reward_main", new String[]{"3", "ng_reward_7"});
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Registering before the dialog opens means no login result can be posted before the
        // subscriber exists.
        EventBus.getDefault().register(this);

        // The game opens the login dialog; the player agrees, registers and verifies the real name.
        new LoginPageContainer(game, 11);
        // Once the container is built, the login dialog is the one most recently shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View window = dialog.getWindow().getDecorView();
        // The first HookCheckBox on screen is ticked before the agree button is pressed.
        all(window, v -> v instanceof com.evlato.sdk.widget.protocol.view.HookCheckBox).get(0).performClick();
        tap(text(window, "同意并继续"));
        tap(text(window, "账号登录"));
        tap(text(window, "帐号注册"));
        field(window, "账号，5-20位英文或数字").setText("racer2026");
        field(window, "请输入密码").setText("fast-cars");
        tap(text(window, "注册并登录"));
        // Registration is done when the first visible page is the real-name page, which is
        // captured before it is filled in.
        await(() -> all(window, v -> v.isShown() && v instanceof BaseWidgetView).get(0).getClass().getSimpleName().equals("RealNamePlane"));
        TestSupport.screenshot(window, "example_real_name");
        field(window, "请输入真实姓名").setText("李四");
        field(window, "请输入身份证号码").setText("11010519491231002X");
        tap(text(window, "确认"));
        // Login ends when the subscriber has received a result Bundle.
        await(() -> login != null);

        // The game sets up the ads and shows a rewarded video.
        AdImpl ads = AdImpl.getInstance();
        ads.initAd(game, "7", 30, 2, new IAdConfigLoadListener() {
            @Override
            public void onSuccess(String config) {
                // Both callbacks set adConfig, so the await below also ends when setup fails, and
                // the example goes on.
                adConfig = config;
                System.out.println("ad config: " + config);
            }

            @Override
            public void onFail(String error) {
                adConfig = error;
                System.out.println("ad config failed: " + error);
            }
        });
        await(() -> adConfig != null);
        // Every ad event is only printed with its map, so the output shows the order in which the
        // SDK reports them.
        ads.setAdListener(new IAdListener() {
            private void print(String event, Map<Object, Object> map) {
                System.out.println("ad " + event + ": " + map);
            }

            @Override public void loadSuccess(Map<Object, Object> map) { print("loadSuccess", map); }
            @Override public void loadFail(Map<Object, Object> map) { print("loadFail", map); }
            @Override public void showSuccess(Map<Object, Object> map) { print("showSuccess", map); }
            @Override public void showFail(Map<Object, Object> map) { print("showFail", map); }
            @Override public void adClosed(Map<Object, Object> map) { print("adClosed", map); }
            @Override public void adClicked(Map<Object, Object> map) { print("adClicked", map); }
            @Override public void showComplete(Map<Object, Object> map) { print("showComplete", map); }
        });
        ads.fetchRewardAd("example");
        // Draining the main looper lets the load callbacks run before readiness is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("reward ad ready: " + ads.isAdReady());
        ads.showRewardAd("example");
        // Moves the clock on three seconds so timed work of the shown ad can run before the
        // capture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestSupport.screenshot(game.getWindow().getDecorView(), "example_game");
        // Unregistered so this test object receives no further bus events.
        EventBus.getDefault().unregister(this);
        server.stop();
    }
}
