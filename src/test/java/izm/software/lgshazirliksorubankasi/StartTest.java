/*
 * Starts the app through SplashScreen and checks where it ends up. A first start signs a guest in,
 * stores its id and token, and lists three categories. A failing call and a stopped service both
 * give the same error dialog, a too-old app gets an update prompt, and saved phone and password
 * log in.
 */
package izm.software.lgshazirliksorubankasi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.dialogs.RateAppDialog;
import models.Category;

/** The start, as a new guest and with a saved login. */
public class StartTest extends AppTest {

    @Test
    public void firstStartSignsGuestInAndListsCategories() {
        ListView list = start().findViewById(R.id.lv);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Matematik", ((Category) list.getAdapter().getItem(1)).title);
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("LGSHazirlik", Context.MODE_PRIVATE);
        // The guest's id and token are kept in the LGSHazirlik preferences, and session flag 1
        // marks a guest.
        assertTrue(preferences.getInt("userId", 0) > 0);
        assertEquals(SplashScreen.token, preferences.getString("token", ""));
        assertEquals(1, SplashScreen.sessionFlag);
    }

    @Test
    public void unreachableServiceGivesErrorDialog() {
        String error = RuntimeEnvironment.getApplication().getString(R.string.error);
        replaced = "AutomaticLoginOrSignUpForNonUsers";
        Robolectric.buildActivity(SplashScreen.class).setup();
        Dialog dialog = dialog();
        assertEquals(error, text(dialog));
        dialog.dismiss();
        // Stopping the service makes it unreachable, and the start must then fail with the same
        // error text as the failing call above.
        service.stop();
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertEquals(error, text(dialog()));
    }

    @Test
    public void outdatedAppGivesRateAppDialogWhoseOkOpensStorePage() {
        // The app's version passes the default minimum of 3, so raising the minimum to 4 makes the
        // service return its update text.
        service.minAppVersion = 4;
        Robolectric.buildActivity(SplashScreen.class).setup();
        Dialog dialog = dialog();
        assertTrue(dialog instanceof RateAppDialog);
        assertTrue(text(dialog).contains("güncelleme"));
        click(dialog.findViewById(R.id.btnOK));
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=izm.software.lgshazirliksorubankasi", store.getDataString());
    }

    @Test
    public void savedLoginLogsInFromSplashScreen() throws Exception {
        startLoggedIn("+905321234567", "sifre1");
        assertEquals(2, SplashScreen.sessionFlag);
        // Session flag 2 marks a member login, and 36 is the length of the UUID string the service
        // issues as a token.
        assertEquals(36, SplashScreen.token.length());
    }
}
