/*
 * Runs the app with Robolectric's connectivity shadow reporting no active network. One test checks
 * that SplashScreen shows the no-connection message. The other opens SignUp from Menu, steps its
 * form through each validation toast in turn, and then follows the agreement button to Statics and
 * its WebView.
 */
package izm.software.lgshazirliksorubankasi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What runs without the service: the offline start and SignUp's own checks. */
public class OfflineTest extends AppTest {

    @Test
    public void offlineStartShowsNoConnectionDialog() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric reports a connected network unless it is cleared like this, and a null
        // active network is what the app treats as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.noconnection), text(dialog()));
    }

    @Test
    public void signUpFromMenuChecksFieldsAndOpensAgreement() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashScreen.class).setup();
        Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
        assertEquals("Üye Ol", ((TextView) menu.findViewById(R.id.txtSignUp)).getText().toString());
        click(menu.findViewById(R.id.layoutSignUp));
        SignUp signUp = next(SignUp.class);

        // Eight digits fail the phone check; the ten digits typed below pass it.
        type(signUp, R.id.editPhone, "53212345");
        click(signUp.findViewById(R.id.btnSignUp));
        assertEquals(signUp.getString(R.string.phoneError), ShadowToast.getTextOfLatestToast());

        type(signUp, R.id.editPhone, "5321234567");
        // Fields keep their typed values between clicks, so each click gets past the checks
        // already met and stops at the next one.
        type(signUp, R.id.editMailAddress, "ayse@ornek.com");
        // The apostrophe makes the name fail, and the toast puts the field label before the
        // general message.
        type(signUp, R.id.editNameSurname, "Ayşe O'Kaya");
        click(signUp.findViewById(R.id.btnSignUp));
        assertEquals("Ad Soyad " + signUp.getString(R.string.generalerror1), ShadowToast.getTextOfLatestToast());

        type(signUp, R.id.editNameSurname, "Ayşe Kaya");
        // A nine-digit password draws passwordError, while the four-digit one below passes that
        // check and fails only on the mismatched repeat.
        type(signUp, R.id.editPassword, "123456789");
        click(signUp.findViewById(R.id.btnSignUp));
        assertEquals(signUp.getString(R.string.passwordError), ShadowToast.getTextOfLatestToast());

        type(signUp, R.id.editPassword, "1234");
        type(signUp, R.id.editPasswordAgain, "1243");
        click(signUp.findViewById(R.id.btnSignUp));
        assertEquals(signUp.getString(R.string.passwordMismatch), ShadowToast.getTextOfLatestToast());

        click(signUp.findViewById(R.id.btnAgreement));
        Statics agreement = next(Statics.class);
        assertEquals("Sözleşmeler", ((TextView) agreement.findViewById(R.id.txtTitle)).getText().toString());
        // The Robolectric WebView shadow records the last URL the screen loaded.
        assertEquals("https://www.quizapp.example/sozlesmeler.html",
                shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
