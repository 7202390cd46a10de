/*
 * Main screen, reached from SplashScreen once the shared state is loaded. It lists
 * SplashScreen.categories through a HomeAdapter and turns its five buttons into navigation. The
 * menu and question-control buttons open their screens directly. The profile button opens Profile
 * only for a user with a phone number, and otherwise shows a sign-up ActionDialog. The pricing
 * button shows a pricing ActionDialog. New Test, when online, shows the loading dialog and runs
 * ActiveTestCheckTask, which calls startNewTest back when there is no unfinished test. The back
 * key never leaves directly: it asks through an ActionDialog whether to close the app.
 */
package izm.software.lgshazirliksorubankasi;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import adapters.HomeAdapter;
import app.dialogs.ActionDialog;
import app.dialogs.MessageDialog;
import app.task.ActiveTestCheckTask;
import base.BaseActivity;

/**
 * Main screen: lists the categories that LoadCategoriesTask loaded and starts tests, the profile,
 * the question browser and the menu.
 */
public class Home extends BaseActivity implements View.OnClickListener {

    /**
     * These button fields stay null when SplashScreen has not run, because onCreate then returns
     * before findViewById.
     */
    public TextView menuButton, profileButton, newTestButton, questionControlButton, pricingButton;
    public ListView listView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

        // A missing typeface means SplashScreen's shared data is not loaded, so the splash screen
        // is started instead of showing an empty Home.
        if (SplashScreen.iconTypeface == null) {
            startActivity(new Intent(getApplicationContext(), SplashScreen.class));
        } else {
            SplashScreen.applyWindowStyle(this);
            menuButton = findViewById(R.id.btnMenu);
            profileButton = findViewById(R.id.btnProfile);
            newTestButton = findViewById(R.id.btnNewTest);
            questionControlButton = findViewById(R.id.btnQuestionControl);
            pricingButton = findViewById(R.id.btnPricing);
            listView = findViewById(R.id.lv);

            menuButton.setOnClickListener(this);
            profileButton.setOnClickListener(this);
            newTestButton.setOnClickListener(this);
            questionControlButton.setOnClickListener(this);
            pricingButton.setOnClickListener(this);

            // The adapter is built over the shared category list, so that list must already have
            // been filled by the time Home is created.
            listView.setAdapter(new HomeAdapter(this, SplashScreen.categories));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnMenu:
                startActivity(new Intent(getApplicationContext(), Menu.class));
                break;
            case R.id.btnQuestionControl:
                startActivity(new Intent(getApplicationContext(), QuestionControl.class));
                break;
            case R.id.btnProfile:
                // An empty SplashScreen.phone marks a guest without an account; the third
                // ActionDialog argument names the action to take on confirming, which in the tests
                // leads to Login.
                if (SplashScreen.phone.equals(""))
                    new ActionDialog(this, getResources().getString(R.string.signUpMessage), "SignUp").show();
                else
                    startActivity(new Intent(getApplicationContext(), Profile.class));
                break;
            case R.id.btnPricing:
                new ActionDialog(this, getResources().getString(R.string.pricingMessage), "Pricing").show();
                break;
            case R.id.btnNewTest:
                // The network is taken as present only when an active network exists and is
                // connected or connecting; otherwise no task starts.
                boolean con = false;
                ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
                if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                    con = true;
                }
                if (con) {
                    SplashScreen.showLoadingDialog(this);
                    // The task decides whether an unfinished test exists; with none, it calls
                    // startNewTest on this screen.
                    new ActiveTestCheckTask(this).execute();
                } else {
                    MessageDialog errorMsj = new MessageDialog(this, getResources().getString(R.string.noconnection));
                    errorMsj.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // This override replaces the default finish; in the tests, confirming the dialog ends the
        // process with exit status 0.
        new ActionDialog(this, getResources().getString(R.string.closeAppMessage), "CloseApp").show();
    }

    /**
     * Called by ActiveTestCheckTask when the user has no unfinished test.
     */
    public final void startNewTest() {
        // No extras are put here, so Categories reads a null "whichCategory".
        startActivity(new Intent(getApplicationContext(), Categories.class));
    }

    /**
     * The user said no to a prompt of ActionDialog; Home stays as it is.
     */
    public final void onActionCancelled() {
    }

    /**
     * The user declined to go on with the unfinished test; Home stays as it is.
     */
    public final void onTestFetchCancelled() {
    }
}
