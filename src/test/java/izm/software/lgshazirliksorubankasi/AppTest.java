package izm.software.lgshazirliksorubankasi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import quizservice.QuizService;
import soap.SoapEnvelope;
import soap.SoapRequest;
import transport.HttpTransport;

/** Runs the app from SplashScreen against the stand-in service, started in-process on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected QuizService service;
    /** An operation that the test answers in place of the service, with replacement or, when that is null, a dropped connection. */
    protected String replaced, replacement;

    @Before
    public void startService() throws Exception {
        // The port is 0 unless quiz.service.port is set, which lets the system pick a free port.
        service = new QuizService(Integer.getInteger("quiz.service.port", 0));
        // The default handler is swapped for one that can answer a single operation itself and
        // passes every other call on.
        service.server.removeContext("/");
        service.server.createContext("/", exchange -> {
            // SOAPAction arrives quoted and ends in "/Operation". A missing header becomes "null",
            // and with replaced null the suffix is "/null\"", so every call passes through.
            if (!String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).endsWith("/" + replaced + "\"")) {
                service.handle(exchange);
                return;
            }
            if (replacement != null) {
                // The replacement is escaped, so markup in it cannot break the reply envelope.
                byte[] reply = QuizService.envelope("<r><r>" + HttpTransport.escape(replacement) + "</r></r>");
                exchange.sendResponseHeaders(200, reply.length);
                exchange.getResponseBody().write(reply);
            }
            // When replacement is null, the exchange closes with no headers sent, which the app
            // meets as a dropped connection.
            exchange.close();
        });
        // Points the app at this run's service address.
        System.setProperty("quiz.service.url", service.url());
        // SplashScreen's process-wide state outlives a test in Robolectric's sandbox.
        SplashScreen.token = SplashScreen.phone = SplashScreen.password = "";
        SplashScreen.userId = 0;
        SplashScreen.sessionFlag = 1;
        // A null typeface makes every screen restart SplashScreen, so each test begins from the
        // splash.
        SplashScreen.iconTypeface = null;
        SplashScreen.loadingDialog = null;
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** Idles the main looper until probe gives a non-null value, 20 s at most. */
    protected static <T> T waitFor(Supplier<T> probe) {
        // The wait is capped at 20 s. Each round idles the main looper, then sleeps 10 ms so
        // background tasks can post their results.
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = probe.get();
            if (value != null) {
                return value;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Waits for the next screen the app starts, checks its class and starts it as Android would. */
    protected static <T extends Activity> T next(Class<T> screen) {
        // Taking the intent consumes it, so a second call waits for the start after it.
        Intent intent = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The newest dialog showing besides the loading dialog, once there is one whose text view holds text. */
    protected static Dialog dialog() {
        return waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The loading dialog is skipped, so a result dialog shown over it is found.
            return d != null && d != SplashScreen.loadingDialog && d.isShowing() ? d : null;
        });
    }

    protected static String text(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.txt)).getText().toString();
    }

    protected static void click(View view) {
        assertNotNull(view);
        view.performClick();
        // The looper is idled, so the click's immediate effects have run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected static void clickRow(Activity screen, int position) {
        ListView list = screen.findViewById(R.id.lv);
        View row = list.getAdapter().getView(position, null, list);
        View title = row.findViewById(R.id.txt);
        // Some rows handle clicks on the title view, others on the row itself.
        click(title.hasOnClickListeners() ? title : row);
    }

    /** Signs a user up through the app's SOAP client, as an earlier run of the app would have; gives the user's JSON. */
    protected static JSONObject signUp(String phone, String eMail, String pwd) throws Exception {
        // The user is created straight through the service, so the account exists before the app
        // starts.
        SoapRequest request = new SoapRequest("http://service.example/QuizWs/", "SignUp");
        request.addProperty("phone", phone).addProperty("eMail", eMail).addProperty("nameSurname", "Ayşe Kaya")
                .addProperty("pwd", pwd).addProperty("appVersion", 3);
        SoapEnvelope envelope = new SoapEnvelope();
        envelope.body = request;
        new HttpTransport().call("http://service.example/QuizWs/SignUp", envelope);
        // The reply body is a JSON array. Its first object describes the user, and startLoggedIn
        // reads userId from it.
        return new JSONArray(envelope.bodyIn).getJSONObject(0);
    }

    /** The colour that the app laid over a view's background. */
    protected static int tint(View view) {
        return ((PorterDuffColorFilter) view.getBackground().getColorFilter()).getColor();
    }

    protected static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString();
    }

    /** From Home: a category, its sub-category and a count in the QuestionCountDialog. */
    protected static void chooseCount(Home home, int category, int subCategory, String count) {
        clickRow(home, category);
        SubCategories subCategories = next(SubCategories.class);
        clickRow(subCategories, subCategory);
        Dialog questionCount = dialog();
        ((EditText) questionCount.findViewById(R.id.editCount)).setText(count);
        click(questionCount.findViewById(R.id.btnOK));
    }

    /** The count chosen as in chooseCount, and the new test. */
    protected static Question newTest(Home home, int category, int subCategory, String count) {
        chooseCount(home, category, subCategory, count);
        return next(Question.class);
    }

    /** Chooses an option of the question on screen and checks it, waiting for the answer to lock. */
    protected static void answer(Question question, int option) {
        click(question.optionButtons[option - 1]);
        click(question.checkButton);
        // The check button turns disabled once the answer is locked, and that is the signal waited
        // on.
        waitFor(() -> question.checkButton.isEnabled() ? null : true);
    }

    /** A start with the saved login of a user who signed up earlier; the saved token is an old session's. */
    protected static Home startLoggedIn(String phone, String pwd) throws Exception {
        JSONObject user = signUp(phone, "ayse@ornek.com", pwd);
        // commit writes synchronously, so the saved login is on disk before start() runs the
        // splash screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("LGSHazirlik", Context.MODE_PRIVATE).edit()
                .putString("phone", phone).putString("password", pwd)
                .putString("token", "eski-oturum").putInt("userId", user.getInt("userId")).commit();
        return start();
    }

    /** Starts the app as a person would and waits for Home. */
    protected static Home start() {
        Robolectric.buildActivity(SplashScreen.class).setup();
        return next(Home.class);
    }
}
