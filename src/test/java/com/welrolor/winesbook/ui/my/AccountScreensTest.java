/*
 * Robolectric tests of the account screens for seeded user 1, who is signed in with a token issued
 * straight from the server's store. They cover binding and unbinding QQ through the storage
 * permission prompt, back working before the bound accounts load, a third-party account already
 * tied to another user, changing the phone with a wrong code and then the right one, refusing a
 * number bound elsewhere, and storing feedback. The checks read user 1's JsonObject and the store
 * directly rather than sending another request.
 */
package com.welrolor.winesbook.ui.my;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.welrolor.winesbook.R;
import com.welrolor.winesbook.StandInTest;
import com.welrolor.winesbook.util.ConstantUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account screens of the seeded user 13800000001: bound accounts, changing the phone, feedback.
 */
public class AccountScreensTest extends StandInTest {
    /**
     * Set by signIn and read by the tests to see what the server wrote for user 1.
     */
    private JsonObject user;

    @Before
    public void signIn() {
        // The lock is held so that reading the user and issuing the token do not overlap the
        // server's own work on the store.
        synchronized (server.lock()) {
            user = server.store().byId("users", 1);
            ConstantUtil.TOKEN = server.store().issueToken(user, "android");
        }
        // Storage is granted by default; tapQqAndGrantStorage revokes it so that the prompt
        // appears.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void bindingAndUnbindingQqChangesTheBoundAccountsOnceStorageIsGranted() throws Exception {
        BindOnAccountActivity activity = Robolectric.buildActivity(BindOnAccountActivity.class).setup().get();
        await(() -> "13800000001".equals(text(activity, R.id.phone_number)));
        // Before binding, the QQ row shows the an16 string.
        assertEquals(activity.getString(R.string.an16), text(activity, R.id.qq_number));

        tapQqAndGrantStorage(activity);
        await(() -> "QQ用户".equals(text(activity, R.id.qq_number)));
        assertTrue(activity.findViewById(R.id.qq_number).isSelected());
        // QQ is stored under key "2" of the user's third object, with the openid the server
        // returned.
        assertEquals("qq-openid-0001", user.getAsJsonObject("third").getAsJsonObject("2").get("openid").getAsString());

        tapQqAndGrantStorage(activity);
        await(() -> activity.getString(R.string.an16).equals(text(activity, R.id.qq_number)));
        // A second tap on a bound QQ unbinds it and removes key "2".
        assertFalse(user.getAsJsonObject("third").has("2"));
    }

    @Test
    public void theEntriesWaitForTheBoundAccountsButBackDoesNot() {
        // With no token set, back must still finish the screen after a QQ tap.
        ConstantUtil.TOKEN = null;
        BindOnAccountActivity activity = Robolectric.buildActivity(BindOnAccountActivity.class).setup().get();
        activity.findViewById(R.id.btn_qq).performClick();
        // The idle lets the QQ click's block pass so the back tap is taken.
        shadowOf(getMainLooper()).idle();
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aThirdPartyAccountOfAnotherUserIsRefused() throws Exception {
        JsonObject account = new JsonObject();
        account.addProperty("openid", "wx-openid-0001");
        JsonObject third = new JsonObject();
        third.add("1", account);
        // User 2 gets openid wx-openid-0001 under key "1"; in SignInTest the btn_weixin sign-in
        // ends with that openid stored for a user.
        server.store().byId("users", 2).add("third", third);
        BindOnAccountActivity activity = Robolectric.buildActivity(BindOnAccountActivity.class).setup().get();
        // The test waits for the bound accounts before it taps, so the tap is acted on.
        await(() -> activity.data != null);

        activity.findViewById(R.id.btn_weixin).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This account is bound to another user", ShadowToast.getTextOfLatestToast());
        // User 1 gains no third entry after the refusal.
        assertFalse(user.has("third"));
    }

    @Test
    public void changingThePhoneNeedsTheRightCode() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeTiesActivity.class).putExtra("number", "13800000001");
        ChangeTiesActivity activity = Robolectric.buildActivity(ChangeTiesActivity.class, intent).setup().get();
        assertTrue(text(activity, R.id.tv_number).endsWith("13800000001"));
        ((EditText) activity.findViewById(R.id.et_mobile)).setText("13900000009");
        activity.findViewById(R.id.btn_code).performClick();
        await(() -> "Verification code sent".equals(ShadowToast.getTextOfLatestToast()));
        // The send toast confirms that the server issued a code for the new number, which is read
        // back here.
        String code = server.lastCode("13900000009");

        // The ternary picks a code that differs from the real one; after it the mobile is
        // unchanged and the screen stays open.
        submit(activity, code.equals("000000") ? "111111" : "000000");
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000001", Store.str(user, "mobile"));
        assertFalse(activity.isFinishing());

        submit(activity, code);
        assertEquals("13900000009", Store.str(user, "mobile"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMobileOfAnotherAccountGetsNoCode() throws Exception {
        ChangeTiesActivity activity = Robolectric.buildActivity(ChangeTiesActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_mobile)).setText("13800000002");
        activity.findViewById(R.id.btn_code).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This mobile number is already bound", ShadowToast.getTextOfLatestToast());
        // No code is issued for 13800000002, which the seeded data gives to another account.
        assertEquals(null, server.lastCode("13800000002"));
    }

    @Test
    public void feedbackIsStored() throws Exception {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_content)).setText("希望增加更多产区");
        activity.findViewById(R.id.btn_ok).performClick();
        await(activity::isFinishing);
        // Row 0 is read, so this relies on the list holding no earlier feedback.
        JsonObject row = server.store().list("feedback").get(0).getAsJsonObject();
        assertEquals("希望增加更多产区", Store.str(row, "content"));
        // user_id is stored as the string "1", the signed-in user.
        assertEquals("1", Store.str(row, "user_id"));
    }

    /** Taps QQ without the storage permission, which the screen then asks for, and grants it. */
    private static void tapQqAndGrantStorage(BindOnAccountActivity activity) {
        // Denying storage first makes the tap request the permission instead of going on.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Idling clears the block left by an earlier click, so the QQ tap is taken.
        shadowOf(getMainLooper()).idle();
        activity.findViewById(R.id.btn_qq).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric does not answer permission requests, so the grant is delivered to the
        // callback by hand.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    private void submit(Activity activity, String code) throws Exception {
        // Resetting the toasts makes the wait below stop on this submit's toast, not on an older
        // one.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.et_code)).setText(code);
        activity.findViewById(R.id.btn_ok).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
    }
}
