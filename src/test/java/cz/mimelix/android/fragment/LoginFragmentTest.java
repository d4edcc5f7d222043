/*
 * Robolectric tests of the login flow started from the drawer's profile entry. MainActivity starts
 * LoginActivity for a result, and each submit builds a fresh LoginActivity from that same intent.
 * submit picks a mode by tapping its box, fills the fields and taps login. The first test checks
 * both error dialogs and logs in once per mode. It then hands the last result back to
 * MainActivity, which must show the profile and a logout entry. The second test feeds
 * LoginFragment a body-less 401 directly and checks that an answer arriving after the screen is
 * destroyed stores no session.
 */
package cz.mimelix.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import cz.mimelix.android.Jobs;
import cz.mimelix.android.R;
import cz.mimelix.android.activity.LoginActivity;
import cz.mimelix.android.activity.MainActivity;
import cz.mimelix.android.api.entity.LoginWrapper;
import cz.mimelix.android.core.AppPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    /**
     * Job 10: the drawer's profile item opens the login screen; a bad e-mail gets its dialog, wrong
     * credentials the server's; each mode logs in, and the app returns to the profile with log out.
     */
    @Test
    public void drawerOpensLoginAndEachModeLogsIn() throws Exception {
        MainActivity main = Jobs.launch().get();
        AppPreferences preferences = new AppPreferences(main);
        ListView sections = (ListView) main.findViewById(R.id.content_drawer_list);
        sections.performItemClick(null, 1, 1);
        Jobs.settle();
        // The login screen is started for a result, so its intent comes from the for-result queue;
        // every LoginActivity below is built from it.
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), asked.getComponent().getClassName());

        submit(asked, R.id.vCustomerYello, "jana@", R.id.vCustomerAccountNo, "2000001");
        // The invalid e-mail dialog is asserted right after submit with no wait, so it must appear
        // during the click's own handling.
        assertTrue(shadowOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).innerText()
                .contains(main.getString(R.string.login_error_invalid_email)));
        submit(asked, R.id.vMyYello, "jana@example.cz", R.id.vPassword, "wrong");
        Jobs.waitFor(() -> ShadowDialog.getLatestDialog() != null && shadowOf(ShadowDialog.getLatestDialog().getWindow()
                .getDecorView()).innerText().contains(main.getString(R.string.login_error_account_password)));
        // A failed login must leave the session id empty.
        assertEquals("", preferences.getSessionId());

        submit(asked, R.id.vNoCustomerYello, "eva10@example.cz", R.id.vPassword, "eva");
        Jobs.waitFor(() -> preferences.getSessionId().length() > 0);
        // Clearing the session id after each successful mode lets the next wait see a fresh login
        // rather than pass at once on the old one.
        preferences.setSessionId("");
        submit(asked, R.id.vMyYello, "jana@example.cz", R.id.vPassword, "jana123");
        Jobs.waitFor(() -> preferences.getSessionId().length() > 0);
        preferences.setSessionId("");
        Activity customer = submit(asked, R.id.vCustomerYello, "petr@example.cz", R.id.vCustomerAccountNo, "2000002");
        // The customer-mode activity finishing marks that its result intent is set and can be
        // handed back.
        Jobs.waitFor(customer::isFinishing);
        assertEquals("petr@example.cz", preferences.getUserEmail());

        // The two activities were built separately, so the login result is passed to MainActivity
        // by hand through receiveResult.
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, shadowOf(customer).getResultIntent());
        Jobs.settle();
        // Position 6 is the last drawer entry; after a login it must read as log out.
        assertEquals(main.getString(R.string.content_drawer_item_logout), sections.getAdapter().getItem(6));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("ProfileFragment").isVisible());
    }

    /** A 401 without a body gets the general login error; an answer that comes after the screen was left is dropped. */
    @Test
    public void emptyUnauthorizedAndLateAnswerKeepTheAppRunning() throws Exception {
        MainActivity main = Jobs.launch().get();
        ((ListView) main.findViewById(R.id.content_drawer_list)).performItemClick(null, 1, 1);
        Jobs.settle();
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity login = Robolectric.buildActivity(LoginActivity.class, asked).setup().get();
        // The fragment sits in the login activity's main_vContent container and is fetched to call
        // its error handler directly.
        LoginFragment fragment = (LoginFragment) ((FragmentActivity) login).getSupportFragmentManager().findFragmentById(R.id.main_vContent);
        String url = Jobs.server().getUrl() + "/login/no-my-yello";
        // RetrofitError.httpError wraps a 401 response whose body is null, so the handler meets an
        // unauthorized error with nothing to parse.
        fragment.handleLoginError(RetrofitError.httpError(url, new Response(url, 401, "Unauthorized", new ArrayList<Header>(), null),
                new GsonConverter(new Gson()), LoginWrapper.class), 1);
        Jobs.settle();
        assertTrue(shadowOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).innerText()
                .contains(main.getString(R.string.login_error_account)));

        ActivityController<LoginActivity> leaving = Robolectric.buildActivity(LoginActivity.class, asked).setup();
        leaving.get().findViewById(R.id.vNoCustomerYello).performClick();
        type(leaving.get(), R.id.vEmail, "late10@example.cz");
        type(leaving.get(), R.id.vPassword, "late");
        leaving.get().findViewById(R.id.vLogin).performClick();
        // The activity is destroyed right after the login tap, so the server's answer arrives with
        // no screen. The sleep and settle give it time to arrive, and an empty session id shows it
        // was dropped.
        leaving.pause().stop().destroy();
        Thread.sleep(1000);
        Jobs.settle();
        assertEquals("", new AppPreferences(main).getSessionId());
    }

    /** Opens the login screen as asked, taps the mode's box, fills e-mail, nick and one more field, submits. */
    private static Activity submit(Intent asked, int mode, String email, int field, String value) {
        Activity login = Robolectric.buildActivity(LoginActivity.class, asked).setup().get();
        login.findViewById(mode).performClick();
        type(login, R.id.vEmail, email);
        type(login, R.id.vNickname, "Nick10");
        type(login, field, value);
        login.findViewById(R.id.vLogin).performClick();
        // Settling runs the work the click posted to the main thread, so a dialog raised during
        // that work is already shown when submit returns.
        Jobs.settle();
        return login;
    }

    /**
     * Sets text on the child at index 1 of the view found by id. Each id passed here must name a
     * ViewGroup whose second child is an EditText, or the casts throw ClassCastException.
     */
    private static void type(Activity activity, int input, String text) {
        ((EditText) ((ViewGroup) activity.findViewById(input)).getChildAt(1)).setText(text);
    }
}
