/*
 * Drives the login dialog in a Robolectric activity and checks which page the player sees after
 * each step. open() builds a LoginPageContainer for type 11 and keeps the decor view of the dialog
 * that is then showing. Every check then looks for exactly one visible BaseWidgetView and compares
 * its class with the PAGES entry for the expected type code. The stored "agreement_accepted" flag
 * decides the first page, so tests that skip the agreement set it before open().
 */
package com.evlato.sdk.ui.widget.login;

import static com.jinke.testing.TestSupport.all;
import static com.jinke.testing.TestSupport.tap;
import static com.jinke.testing.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.evlato.sdk.ui.widget.account.AccountSecurityView;
import com.evlato.sdk.ui.widget.account.LoginPanelView;
import com.evlato.sdk.ui.widget.account.PhoneInputView;
import com.evlato.sdk.ui.widget.account.SmsLoginView;
import com.evlato.sdk.ui.widget.bind.ContactCardView;
import com.evlato.sdk.ui.widget.bind.PhoneBindView;
import com.evlato.sdk.ui.widget.login.account.AgreementView;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.SpUtils;
import com.evlato.sdk.widget.BaseWidgetView;
import com.evlato.sdk.widget.protocol.view.HookCheckBox;
import com.jinke.testing.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** Plays the game opening the login dialog, and the player moving between its pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginDialogTest {

    /**
     * Maps page type codes to the exact class the shown page must have, since the test compares
     * getClass() and a subclass would not match. Map.ofEntries rejects duplicate keys, and a code
     * missing from the map gives null, so the check fails.
     */
    static final Map<Integer, Class<?>> PAGES = Map.ofEntries(
            Map.entry(11, PhoneLoginPage.class), Map.entry(12, AccountPage.class), Map.entry(13, PasswordLoginView.class),
            Map.entry(14, LoginView.class), Map.entry(17, PhoneInputView.class), Map.entry(19, SmsLoginView.class),
            Map.entry(20, AccountSecurityView.class), Map.entry(21, LoginPanelView.class), Map.entry(22, PhoneBindView.class),
            Map.entry(25, ContactCardView.class), Map.entry(35, RealNamePlane.class), Map.entry(48, AgreementView.class));

    /**
     * JUnit makes a new instance for each test, so these fields never carry over between tests;
     * open() must run before container or dialog is used.
     */
    private Activity activity;
    private LoginPageContainer container;
    private View dialog;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it can host the dialog
        // the container shows.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void open() {
        // Building the container is the step expected to show the dialog; the next lines fail if
        // nothing is showing.
        container = new LoginPageContainer(activity, 11);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        // Searching from the decor view finds pages anywhere in the dialog's window, not only
        // under one content view.
        dialog = shown.getWindow().getDecorView();
    }

    private BaseWidgetView shownPage() {
        // isShown() is true only when the view and all its ancestors are visible and attached, so
        // hidden pages left in the tree are skipped. A second visible page fails the size check.
        List<View> shown = all(dialog, v -> v instanceof BaseWidgetView && v.isShown());
        assertEquals(1, shown.size());
        return (BaseWidgetView) shown.get(0);
    }

    private void assertShown(int type) {
        // For example, assertShown(17) passes only when the visible page is exactly a
        // PhoneInputView.
        assertEquals(PAGES.get(type), shownPage().getClass());
    }

    @Test
    public void firstRunAsksForTheAgreementThenGoesHome() throws Exception {
        open();
        // With no stored flag, the agreement page (48) comes first even though the container was
        // opened with 11.
        assertShown(48);
        View agree = text(dialog, "同意并继续");
        assertFalse(agree.isEnabled());
        HookCheckBox box = (HookCheckBox) all(dialog, v -> v instanceof HookCheckBox).get(0);
        // Each click flips the box and the button's enabled state, so one click enables and a
        // second disables; the third click leaves it checked before the tap.
        box.performClick();
        assertTrue(agree.isEnabled());
        box.performClick();
        assertFalse(agree.isEnabled());
        box.performClick();
        tap(agree);
        assertShown(11);
        // Accepting stores the flag, which is what lets later runs start at home.
        assertTrue(SpUtils.getBoolean(activity, "agreement_accepted"));
    }

    @Test
    public void laterRunsStartAtHomeWhichLeadsToPhoneAndAccountEntry() throws Exception {
        // Presetting the flag skips the agreement page, so home (11) is the first page.
        SpUtils.putBoolean(activity, "agreement_accepted", true);
        open();
        assertShown(11);
        // Needs the NATIVE graphics mode set on the class; the image goes to
        // target/screenshots/login_home.png.
        TestSupport.screenshot(dialog, "login_home");
        tap(text(dialog, "手机号登录"));
        assertShown(17);
        // Tapping the view with id 1001 on the phone page must return to home.
        tap(shownPage().findViewById(1001));
        assertShown(11);
        tap(text(dialog, "账号登录"));
        assertShown(12);
        TestSupport.screenshot(dialog, "login_account");
    }

    @Test
    public void eachPageGoesBackToThePageItNames() throws Exception {
        SpUtils.putBoolean(activity, "agreement_accepted", true);
        open();
        // Each row is {page expected after the tap, page opened, id of the view tapped}. For
        // example, {14, 12, 6} opens 12 from 11, taps view 6 and expects 14, so the target of
        // going back comes from the page, not from the page it was opened from.
        int[][] moves = {{11, 12, 1001}, {14, 12, 6}, {12, 13, 1001}, {12, 14, 1001}, {11, 14, 7}, {11, 17, 1001},
                {17, 19, 1001}, {19, 20, 1001}, {17, 21, 1001}, {13, 22, 1001}, {13, 25, 1001}};
        // Tracks the page last seen, passed as the page the next request comes from.
        int at = 11;
        for (int[] move : moves) {
            container.dispatchRequestWithCode(move[1], at, null);
            assertShown(move[1]);
            tap(shownPage().findViewById(move[2]));
            assertShown(move[0]);
            // The next move starts from the page the back tap landed on.
            at = move[0];
        }
    }

    @Test
    public void switchingOrientationReLaysThePageAndResizesTheDialog() throws Exception {
        SpUtils.putBoolean(activity, "agreement_accepted", true);
        open();
        // Landscape must re-lay the page and size the root at 346 by 240 dp, converted to pixels
        // by DensityUtils.dp2px.
        container.switchPage(Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, shownPage().getOrientation());
        ViewGroup.LayoutParams size = container.getRootView().getLayoutParams();
        assertEquals(DensityUtils.dp2px(activity, 346), size.width);
        assertEquals(DensityUtils.dp2px(activity, 240), size.height);
        // Going back to portrait must recompute both sizes, to 293 by 280 dp.
        container.switchPage(Configuration.ORIENTATION_PORTRAIT);
        assertEquals(Configuration.ORIENTATION_PORTRAIT, shownPage().getOrientation());
        assertEquals(DensityUtils.dp2px(activity, 293), container.getRootView().getLayoutParams().width);
        assertEquals(DensityUtils.dp2px(activity, 280), container.getRootView().getLayoutParams().height);
    }
}
