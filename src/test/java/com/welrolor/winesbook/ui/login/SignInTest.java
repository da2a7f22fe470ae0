/*
 * Robolectric tests of sign-in and account creation against the test server. They cover the splash
 * routing chosen by the First and TOKEN preferences, the guide's last page, SMS-code and password
 * sign-in, setting a password for a new number, a password reset, a third-party sign-in that binds
 * a mobile, and a code request while the server is down. Each screen is built by hand from the
 * intent the previous screen started, so the tests follow the same path a user would. Results are
 * checked in the UI, in toasts, in preferences and ConstantUtil.TOKEN, or by logging in again
 * through ApiStore. The helpers drain the main looper around clicks and pager lookups.
 */
package com.welrolor.winesbook.ui.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.StandInTest;
import com.welrolor.winesbook.model.ApiService;
import com.welrolor.winesbook.model.ApiStore;
import com.welrolor.winesbook.ui.MainActivity;
import com.welrolor.winesbook.util.ConstantUtil;
import com.welrolor.winesbook.util.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends StandInTest {
    /**
     * The seeded account's mobile; its password in these tests is 123456.
     */
    private static final String MOBILE = "13800000001";

    @Test
    public void splashOpensTheGuideOnAFirstRunThenLoginOrMainWhenSignedIn() throws Exception {
        // With no preferences the splash opens the guide. Storing First makes it open login, and
        // adding any TOKEN value makes it open main, so these checks must run in this order.
        assertEquals(BootPageActivity.class.getName(), afterSplash());
        SharedPreferenceUtil.put(RuntimeEnvironment.getApplication(), "First", "first");
        assertEquals(LoginActivity.class.getName(), afterSplash());
        SharedPreferenceUtil.put(RuntimeEnvironment.getApplication(), "TOKEN", "x");
        assertEquals(MainActivity.class.getName(), afterSplash());
    }

    @Test
    public void afterARestartRequestsCarryTheStoredToken() throws Exception {
        // A real token is fetched and saved as TOKEN, as a past session would have left it, before
        // the splash runs.
        String token = ApiStore.createApi(ApiService.class).login_password("android", MOBILE, "123456").blockingFirst().getData().getToken();
        SharedPreferenceUtil.put(RuntimeEnvironment.getApplication(), "First", "first");
        SharedPreferenceUtil.put(RuntimeEnvironment.getApplication(), "TOKEN", token);
        // The splash runs as it would on a restart, before main is built; where it goes next is
        // not checked here.
        afterSplash();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_my));
        View me = main.getSupportFragmentManager().findFragmentById(R.id.main_content).getView();
        // The my tab only shows the seeded user's nickname if the server answered the profile
        // request.
        await(() -> "品酒师小王".equals(text(me, R.id.name)));
    }

    @Test
    public void theGuidesLastPageStoresTheFlagAndOpensLogin() {
        BootPageActivity guide = Robolectric.buildActivity(BootPageActivity.class).setup().get();
        ((ViewPager) guide.findViewById(R.id.vp)).setCurrentItem(4);
        click(guide.findViewById(R.id.btnV));
        // The click stores the First flag, which is what makes later splashes skip the guide.
        assertTrue(SharedPreferenceUtil.contains(guide, "First"));
        assertEquals(LoginActivity.class.getName(), next(guide).getComponent().getClassName());
    }

    @Test
    public void anSmsCodeSignsInAndAWrongCodeIsRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Page 0 of the login pager is the SMS-code form; page 1 is the password form.
        View page = page(login, 0);
        ((TextView) page.findViewById(R.id.phone_number)).setText(MOBILE);
        click(page.findViewById(R.id.btn_phone_ok));
        // The code screen is started for a result, and the test builds it from that intent by
        // hand.
        await(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        ChekCodeActivity check = Robolectric.buildActivity(ChekCodeActivity.class, intent).setup().get();
        // server.lastCode gives the code the server issued to this number. The ternary types a
        // code that is sure to differ from it: if the code is 000000 it types 111111, otherwise
        // 000000.
        String code = server.lastCode(MOBILE);
        ((TextView) check.findViewById(R.id.get_code)).setText(code.equals("000000") ? "111111" : "000000");
        // No button is clicked, so setting the text alone submits the code; the wrong one leaves
        // the screen open with a toast.
        await(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(check.isFinishing());
        ((TextView) check.findViewById(R.id.get_code)).setText(code);
        await(check::isFinishing);
        // The test hands check's result code back to login by hand. Login then opens main, and the
        // token in preferences equals ConstantUtil.TOKEN.
        shadowOf(login).receiveResult(intent, shadowOf(check).getResultCode(), null);
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertEquals(SharedPreferenceUtil.get(login, "TOKEN"), ConstantUtil.TOKEN);
    }

    @Test
    public void aNewAccountSetsItsPassword() throws Exception {
        // Requesting a code for an unknown number first gives the server a code to read back.
        ApiStore.createApi(ApiService.class).getCode("13900000001").blockingFirst();
        ChekCodeActivity check = Robolectric.buildActivity(ChekCodeActivity.class,
                new Intent().putExtra("number", "13900000001")).setup().get();
        ((TextView) check.findViewById(R.id.get_code)).setText(server.lastCode("13900000001"));
        // For this new number the correct code starts SetPasswordActivity, which is built from
        // that intent.
        await(() -> shadowOf(check).peekNextStartedActivity() != null);
        SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class, next(check)).setup().get();
        ((TextView) set.findViewById(R.id.tv_set_password)).setText("abc123");
        click(set.findViewById(R.id.btn_phone_ok));
        await(set::isFinishing);
        // The new password only counts once a fresh login with it answers with code 20000.
        assertEquals(20000, ApiStore.createApi(ApiService.class).login_password("android", "13900000001", "abc123").blockingFirst().getCode());
    }

    @Test
    public void aPasswordSignsInAndAWrongOneShowsItsMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View page = page(login, 1);
        ((TextView) page.findViewById(R.id.phone_number)).setText(MOBILE);
        ((TextView) page.findViewById(R.id.password)).setText("654321");
        click(page.findViewById(R.id.btn_phone_ok));
        // 654321 is wrong for the seeded account, so the toast comes first and the same page is
        // retried with 123456.
        await(() -> "Wrong mobile number or password".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) page.findViewById(R.id.password)).setText("123456");
        click(page.findViewById(R.id.btn_phone_ok));
        await(login::isFinishing);
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void aResetPasswordWorksForTheNextSignIn() throws Exception {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        View first = page(forget, 0);
        ((TextView) first.findViewById(R.id.phone_number)).setText(MOBILE);
        click(first.findViewById(R.id.btn_phone_ok));
        // The first page's request issues the code; the second page shows the number before the
        // code and the new password are typed.
        await(() -> server.lastCode(MOBILE) != null);
        View second = page(forget, 1);
        await(() -> MOBILE.equals(text(second, R.id.number)));
        ((TextView) second.findViewById(R.id.phone_number)).setText(server.lastCode(MOBILE));
        ((TextView) second.findViewById(R.id.new_password)).setText("newpass1");
        click(second.findViewById(R.id.btn_phone_ok));
        await(forget::isFinishing);
        assertEquals(20000, ApiStore.createApi(ApiService.class).login_password("android", MOBILE, "newpass1").blockingFirst().getCode());
    }

    @Test
    public void aThirdPartySignInBindsAMobileAndReachesMain() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.btn_weixin));
        // Without the storage permission it is asked for; granting it goes on with the sign-in.
        ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        next(login); // the system's permission screen
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric does not answer permission requests, so the grant is set on the application
        // and then delivered to the callback by hand.
        login.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The screen that login starts next is built as the mobile-binding screen.
        SettingMobileNumberActivity bind = Robolectric.buildActivity(SettingMobileNumberActivity.class, next(login)).setup().get();
        ((TextView) bind.findViewById(R.id.phone)).setText("13900000002");
        click(bind.findViewById(R.id.time));
        await(() -> server.lastCode("13900000002") != null);
        ((TextView) bind.findViewById(R.id.code)).setText(server.lastCode("13900000002"));
        click(bind.findViewById(R.id.btn_ok));
        await(bind::isFinishing);
        assertEquals(MainActivity.class.getName(), next(bind).getComponent().getClassName());
        // The store is read under the server's lock so the read does not overlap the server's own
        // work on it.
        synchronized (server.lock()) {
            assertEquals("13900000002", server.store().find("users", "openid_1", "wx-openid-0001").get("mobile").getAsString());
        }
        // Back on the login screen still finishes it after the whole flow.
        click(login.findViewById(R.id.btn_back));
        assertTrue(login.isFinishing());
    }

    @Test
    public void aCodeAskedForWhileTheServerIsDownLeavesTheBindScreenAsItIs() throws Exception {
        SettingMobileNumberActivity bind = Robolectric.buildActivity(SettingMobileNumberActivity.class,
                new Intent().putExtra("type", "1").putExtra("openid", "wx-openid-0001")).setup().get();
        server.stop(); // the failed request must not end the app
        ((TextView) bind.findViewById(R.id.phone)).setText("13900000002");
        click(bind.findViewById(R.id.time));
        // The failed request is let run its course before the check that the screen stayed open.
        letAnswersLand();
        assertFalse(bind.isFinishing());
    }

    /** The activity the splash opens after its 2 s. */
    private String afterSplash() throws Exception {
        // Each call builds a fresh splash, so it reads the preferences as they are at that moment.
        HomeActivity splash = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return next(splash).getComponent().getClassName();
    }

    /**
     * Takes the intent off the shadow's queue, so each start can be read once; a second call
     * returns the next start or null.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A page of the activity's pager (the pages are added in order). */
    private static View page(Activity activity, int index) {
        // Idling first lets the pager add its pages before getChildAt reads them.
        shadowOf(getMainLooper()).idle();
        return ((ViewPager) activity.findViewById(R.id.vp)).getChildAt(index);
    }

    /** Clicks between runs of the main looper: ButterKnife takes one click until its looper turn. */
    private static void click(View view) {
        // The idle before the click clears the previous click's block; the idle after runs what
        // this click posted.
        shadowOf(getMainLooper()).idle();
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }
}
