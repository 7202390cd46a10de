/*
 * Drives the app end to end under Robolectric against the in-process quiz service that AppTest
 * starts. It covers the profile statistics, Home's three prompts, the menu's information pages,
 * and the account flows of sign-up, login, password reset, logout and deletion. Each test begins
 * at SplashScreen through start or startLoggedIn, then advances by clicking views. next launches
 * each screen the app asked for, and dialog waits for the newest shown dialog other than the
 * loading one. Single service operations are answered by the test itself through the inherited
 * replaced and replacement fields.
 */
package izm.software.lgshazirliksorubankasi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.security.Permission;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.dialogs.NetworkConfirmDialog;
import quizservice.QuizService;

/** The profile, Home's prompts, the menu and the account, from the start. */
public class AccountTest extends AppTest {

    /**
     * Reads any TextView under a view, so it works on a list row as well as on a screen's decor
     * view; the one-argument text in AppTest reads a dialog instead.
     */
    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns the same Login screen so that a failed attempt can be retried on it, as the
     * wrong-password test does.
     */
    static Login login(Login login, String phone, String pwd) {
        type(login, R.id.editPhone, phone);
        type(login, R.id.editPassword, pwd);
        click(login.findViewById(R.id.btnLogin));
        return login;
    }

    static Menu menu(Home home) {
        click(home.findViewById(R.id.btnMenu));
        return next(Menu.class);
    }

    @Test
    public void profileShowsUserAndStatisticsPerCategoryAndSubCategory() throws Exception {
        // startLoggedIn first registers the account with the service, so the saved login matches a
        // real user even though its token is an old one.
        Home home = startLoggedIn("+905321234567", "sifre1");
        // newTest picks category row 2, sub-category row 1 and a count of five questions.
        Question question = newTest(home, 2, 1, "5");
        // One correct answer out of five, with the other four left empty, gives the later figures:
        // 1/5 is 20%, total 5, correct 1, empty 4.
        answer(question, question.currentQuestion.correctAnswer);
        click(question.finishButton);
        click(dialog().findViewById(R.id.btn1));
        click(dialog().findViewById(R.id.btnOK));
        click(next(Home.class).findViewById(R.id.btnProfile));
        Profile profile = next(Profile.class);
        // Profile sets its list adapter only after the statistics arrive, so the test polls until
        // the adapter is non-null.
        ListView list = waitFor(() -> profile.listView.getAdapter() != null ? profile.listView : null);
        assertEquals("Ayşe Kaya", text(profile.getWindow().getDecorView(), R.id.txtNameSurname));
        assertEquals("+905321234567", text(profile.getWindow().getDecorView(), R.id.txtPhone));
        assertEquals("ayse@ornek.com", text(profile.getWindow().getDecorView(), R.id.txtEmail));
        // The top level shows one row per category, and row 2 is the category that was just
        // tested.
        assertEquals(3, list.getAdapter().getCount());
        View fen = list.getAdapter().getView(2, null, list);
        assertEquals("Fen Bilimleri", text(fen, R.id.txt));
        assertEquals("20%", text(fen, R.id.successRate));
        assertEquals("Toplam\n5", text(fen, R.id.txt1));

        // Clicking a category row switches the list to its sub-categories; isDefaultView turning
        // false signals that the switch is done.
        click(fen);
        waitFor(() -> profile.isDefaultView ? null : true);
        assertEquals(View.VISIBLE, profile.statisticsBackButton.getVisibility());
        View basinc = list.getAdapter().getView(1, null, list);
        assertEquals("Basınç", text(basinc, R.id.txt));
        assertEquals("Doğru\n1", text(basinc, R.id.txt2));
        assertEquals("Boş\n4", text(basinc, R.id.txt3));

        // Back returns to the category level and hides the back button again.
        click(profile.statisticsBackButton);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(View.INVISIBLE, profile.statisticsBackButton.getVisibility());
    }

    @Test
    public void homePromptsForSignUpPricingAndClosing() {
        // start() runs with nothing saved, so SplashScreen.phone stays empty and the profile
        // button prompts for sign-up.
        Home home = start();
        click(home.findViewById(R.id.btnProfile));
        assertEquals(home.getString(R.string.signUpMessage), text(dialog()));
        click(dialog().findViewById(R.id.btn1));
        next(Login.class);

        click(home.findViewById(R.id.btnPricing));
        click(dialog().findViewById(R.id.btn1));
        assertEquals("Ücretlendirme", title(next(Statics.class)));

        home.onBackPressed();
        assertEquals(home.getString(R.string.closeAppMessage), text(dialog()));
        // A real System.exit would stop the test JVM, so this manager turns an exit into a
        // SecurityException carrying its status, while allowing every other permission check.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission permission) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            click(dialog().findViewById(R.id.btn1));
            // Reaching this line means the confirmation did not call exit.
            throw new AssertionError("the app did not end");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The previous manager is restored in finally so that later tests run unaffected.
            System.setSecurityManager(before);
        }
    }

    @Test
    public void menuOpensTheSixInformationPages() {
        Menu menu = menu(start());
        // The arrays rows, titles and pages are parallel: each row id is paired with the title and
        // page that its Statics screen must show.
        int[] rows = {R.id.btnIZM, R.id.layoutAboutUs, R.id.layoutContactUs, R.id.layoutPricing, R.id.layoutFAQ, R.id.layoutAgreement};
        String[] titles = {"Geliştirici", "Hakkımızda", "İletişim", "Ücretlendirme", "Sıkça Sorulan Sorular", "Sözleşmeler"};
        String[] pages = {"https://www.studio.example", "https://www.quizapp.example/hakkimizda.html",
                "https://www.quizapp.example/iletisim.html", "https://www.quizapp.example/ucretlendirme.html",
                "https://www.quizapp.example/SSS.html", "https://www.quizapp.example/sozlesmeler.html"};
        for (int i = 0; i < rows.length; i++) {
            click(menu.findViewById(rows[i]));
            Statics page = next(Statics.class);
            assertEquals(titles[i], title(page));
            // The WebView shadow reports the last URL loaded, which shows which page the screen
            // opened.
            assertEquals(pages[i], shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        }
    }

    @Test
    public void loginWithWrongThenRightPasswordOffersLogout() throws Exception {
        // The account is created straight through the SOAP client, as if from an earlier run of
        // the app, not through the UI.
        signUp("+905551112233", "ali@ornek.com", "dogru1");
        Menu menu = menu(start());
        click(menu.findViewById(R.id.layoutLogin));
        Login login = login(next(Login.class), "5551112233", "yanlis");
        assertEquals("Telefon numarası veya şifre hatalı.", text(dialog()));
        click(dialog().findViewById(R.id.btnOK));
        // From here on, AppTest's handler answers the "Login" SOAP action itself with this text,
        // so the dialog must show whatever text the service returns; setting replaced back to null
        // lets the real service answer again.
        replaced = "Login";
        replacement = "Hata!";
        login(login, "5551112233", "dogru1");
        assertEquals("Hata!", text(dialog()));
        click(dialog().findViewById(R.id.btnOK));
        replaced = null;
        login(login, "5551112233", "dogru1");
        menu = menu(next(Home.class));
        // After a successful login, the two menu rows that sign in and sign up change to log-out
        // and delete-account labels.
        assertEquals("Çıkış Yap", text(menu.getWindow().getDecorView(), R.id.txtLogin));
        assertEquals("Hesabımı Sil", text(menu.getWindow().getDecorView(), R.id.txtSignUp));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSentCode() throws Exception {
        signUp("+905551112233", "ali@ornek.com", "eski1");
        // A one-element array lets the anonymous log handler store the last message that
        // QuizService logs, whose last six characters are the reset code.
        String[] sms = new String[1];
        Handler log = new Handler() {
            @Override public void publish(LogRecord record) { sms[0] = record.getMessage(); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        QuizService.LOG.addHandler(log);
        Menu menu = menu(start());
        click(menu.findViewById(R.id.layoutLogin));
        click(next(Login.class).findViewById(R.id.btnForgotPassword));
        ForgotPassword forgot = next(ForgotPassword.class);
        type(forgot, R.id.editPhone, "5551112233");
        type(forgot, R.id.editMailAddress, "ali@ornek.com");
        click(forgot.findViewById(R.id.btnSend));
        ResetPassword reset = next(ResetPassword.class);
        // The handler is removed once ResetPassword is open, so that later log messages cannot
        // overwrite the captured code.
        QuizService.LOG.removeHandler(log);
        assertEquals(forgot.getString(R.string.codeSent), ShadowToast.getTextOfLatestToast());
        String code = sms[0].substring(sms[0].length() - 6);

        type(reset, R.id.editPwd, "yeni1");
        // The value "000000" is used as a wrong code unless it is the real one, in which case
        // "111111" is used, so the first attempt always fails.
        type(reset, R.id.editCode, code.equals("000000") ? "111111" : "000000");
        click(reset.findViewById(R.id.btnResetPassword));
        // The rejection arrives as a toast, so the test waits for it before typing the real code.
        waitFor(() -> "Kod hatalı.".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        type(reset, R.id.editCode, code);
        click(reset.findViewById(R.id.btnResetPassword));
        login(next(Login.class), "5551112233", "yeni1");
        next(Home.class);
        assertEquals("+905551112233", SplashScreen.phone);
    }

    @Test
    public void signUpOpensHomeAndRefusesATakenPhone() throws Exception {
        // The phone is registered beforehand, so the first sign-up attempt through the UI must be
        // refused as already taken.
        signUp("+905551112233", "ali@ornek.com", "sifre1");
        Menu menu = menu(start());
        click(menu.findViewById(R.id.layoutSignUp));
        SignUp signUp = next(SignUp.class);
        type(signUp, R.id.editPhone, "5551112233");
        type(signUp, R.id.editMailAddress, "veli@ornek.com");
        type(signUp, R.id.editNameSurname, "Veli Demir");
        type(signUp, R.id.editPassword, "sifre2");
        type(signUp, R.id.editPasswordAgain, "sifre2");
        click(signUp.findViewById(R.id.btnSignUp));
        assertEquals("Bu telefon numarası ile daha önce üye olunmuş.", text(dialog()));
        click(dialog().findViewById(R.id.btnOK));
        // Only the phone is changed; the other fields keep what was typed above.
        type(signUp, R.id.editPhone, "5554445566");
        click(signUp.findViewById(R.id.btnSignUp));
        next(Home.class);
        assertEquals("+905554445566", SplashScreen.phone);
        // A fresh sign-up leaves sessionFlag at 2, while the guest restart in the logout test
        // reads 1.
        assertEquals(2, SplashScreen.sessionFlag);
    }

    @Test
    public void logoutStartsOverAsANewGuest() throws Exception {
        Menu menu = menu(startLoggedIn("+905321234567", "sifre1"));
        // The registered id is kept to show that logging out yields a different guest id.
        int registered = SplashScreen.userId;
        click(menu.findViewById(R.id.layoutLogin));
        // The default "x" tells a missing key from a saved empty password; logging out must store
        // the empty string.
        assertEquals("", SplashScreen.preferences.getString("password", "x"));
        // The intent that the menu started is replayed as a SplashScreen launch, so the app
        // restarts exactly as it asked to.
        Robolectric.buildActivity(SplashScreen.class, waitFor(() -> shadowOf(menu).getNextStartedActivity())).setup();
        next(Home.class);
        assertNotEquals(registered, SplashScreen.userId);
        assertEquals(1, SplashScreen.sessionFlag);
        assertEquals("", SplashScreen.phone);
    }

    @Test
    public void deleteAccountEndsTheAccount() throws Exception {
        Menu menu = menu(startLoggedIn("+905321234567", "sifre1"));
        click(menu.findViewById(R.id.layoutSignUp));
        Dialog confirm = dialog();
        assertTrue(confirm instanceof NetworkConfirmDialog);
        click(confirm.findViewById(R.id.btn1));
        // Deleting restarts the app at SplashScreen; userId and the saved phone are already
        // cleared before that restart runs.
        Intent restart = waitFor(() -> shadowOf(menu).getNextStartedActivity());
        assertEquals(SplashScreen.class.getName(), restart.getComponent().getClassName());
        assertEquals(0, SplashScreen.userId);
        assertEquals("", SplashScreen.preferences.getString("phone", "x"));
        Robolectric.buildActivity(SplashScreen.class, restart).setup();
        Home home = next(Home.class);
        click(menu(home).findViewById(R.id.layoutLogin));
        // The deleted account's former phone and password must now fail like any wrong login.
        login(next(Login.class), "5321234567", "sifre1");
        assertEquals("Telefon numarası veya şifre hatalı.", text(dialog()));
    }
}
