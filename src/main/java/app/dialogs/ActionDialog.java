/*
 * A two-button confirmation dialog whose first button acts for whichever host screen built it.
 * Each constructor stores one host (Home, Question, CategoryYears or SubCategories) plus its
 * message. onClick checks the hosts in that order, so the first non-null one picks the branch.
 * Network-bound actions first check the active connection, then show the shared loading dialog and
 * start a background task; with no connection a MessageDialog reports it instead. onCreate, run by
 * show(), wires both buttons to onClick, so clicks can only arrive after the dialog has been
 * shown.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.task.FetchExistingTestTask;
import app.task.QuestionTask;

import izm.software.lgshazirliksorubankasi.CategoryYears;
import izm.software.lgshazirliksorubankasi.Home;
import izm.software.lgshazirliksorubankasi.Login;
import izm.software.lgshazirliksorubankasi.Question;
import izm.software.lgshazirliksorubankasi.R;
import izm.software.lgshazirliksorubankasi.SplashScreen;
import izm.software.lgshazirliksorubankasi.Statics;
import izm.software.lgshazirliksorubankasi.SubCategories;

public final class ActionDialog extends Dialog implements View.OnClickListener {
    public TextView firstButton, secondButton;
    public Home home;
    /**
     * Stays 0 unless the Home mode constructor sets it, so the CategoryYears and SubCategories
     * paths always pass 0 to FetchExistingTestTask. On the Home path, 0 means the action string
     * decides what happens, and any other value starts a test fetch.
     */
    public int mode;
    /**
     * Compared against literal names such as "SignUp", "CloseApp" and "Finish". It is read only on
     * the Home path with mode 0 and on the Question path.
     */
    public String action;
    public Question question;
    public String message;
    public SubCategories subCategories;
    public CategoryYears categoryYears;

    public ActionDialog(Home home, String message, String action) {
        super(home);

        this.home = home;
        this.action = action;
        this.message = message;
    }

    /**
     * Leaves action unset; with a nonzero mode, the first button fetches a test and the second
     * calls onTestFetchCancelled on Home.
     */
    public ActionDialog(Home home, String message, int mode) {
        super(home);

        this.home = home;
        this.message = message;
        this.mode = mode;
    }

    public ActionDialog(SubCategories categories, String message) {
        super(categories);

        subCategories = categories;
        this.message = message;
    }

    public ActionDialog(CategoryYears categories, String message) {
        super(categories);

        categoryYears = categories;
        this.message = message;
    }

    public ActionDialog(Question question, String message, String action) {
        super(question);

        this.question = question;
        this.action = action;
        this.message = message;
    }

    @SuppressLint("WrongConstant")
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn1:
                // Closing first keeps this dialog from staying over the loading or message dialog
                // opened below.
                dismiss();

                ConnectivityManager cm;
                NetworkInfo networkInfo;
                boolean isConnected;

                if (home != null) {
                    if (mode == 0) {
                        if (action.equals("SignUp")) {
                            Intent i = new Intent(home.getApplicationContext(), Login.class);
                            // CLEAR_TOP finishes every activity above an existing Login in the
                            // task rather than stacking another copy on top.
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            home.startActivity(i);
                        } else if (action.equals("CloseApp")) {
                            // The task goes to the back first, then the process is killed;
                            // System.exit runs only if killProcess has not already ended it.
                            home.moveTaskToBack(true);
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                        } else {
                            // Any other action string, including an unknown one, opens Statics
                            // with the "which" extra set to 3.
                            Intent i = new Intent(home.getApplicationContext(), Statics.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.putExtra("which", 3);
                            home.startActivity(i);
                        }
                    } else {
                        cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
                        networkInfo = cm.getActiveNetworkInfo();
                        // getActiveNetworkInfo gives null when no network is active, so the null
                        // check counts that as offline; a network that is still connecting counts
                        // as connected.
                        isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();

                        if (isConnected) {
                            // The loading dialog is put on the host before the task is started.
                            SplashScreen.showLoadingDialog(home);

                            new FetchExistingTestTask(home, mode).execute();
                        } else
                            new MessageDialog(home, home.getResources().getString(R.string.noconnection)).show();
                    }
                } else if (question != null) {
                    // On the Question host, "Finish" submits the current test and any other action
                    // returns to Home.
                    if (action.equals("Finish")) {
                        cm = (ConnectivityManager) question.getSystemService(Context.CONNECTIVITY_SERVICE);
                        networkInfo = cm.getActiveNetworkInfo();
                        isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();

                        if (isConnected) {
                            SplashScreen.showLoadingDialog(question);

                            // The test id of the question on screen is sent with mode 0 when
                            // the test is finished.
                            new QuestionTask(question, question.currentQuestion.testId, 0).execute();
                        } else
                            new MessageDialog(question, question.getResources().getString(R.string.noconnection)).show();
                    } else {
                        // Same flag pair as the Home branches, so Home comes forward with the
                        // activities above it finished.
                        Intent i = new Intent(question, Home.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        question.startActivity(i);
                    }
                } else if (categoryYears != null) {
                    // Same connectivity check and fetch as the Home path, but started from this
                    // host's own context.
                    cm = (ConnectivityManager) categoryYears.getSystemService(Context.CONNECTIVITY_SERVICE);
                    networkInfo = cm.getActiveNetworkInfo();
                    isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();

                    if (isConnected) {
                        SplashScreen.showLoadingDialog(categoryYears);

                        new FetchExistingTestTask(categoryYears, mode).execute();
                    } else
                        new MessageDialog(categoryYears, categoryYears.getResources().getString(R.string.noconnection)).show();
                } else if (subCategories != null) {
                    cm = (ConnectivityManager) subCategories.getSystemService(Context.CONNECTIVITY_SERVICE);
                    networkInfo = cm.getActiveNetworkInfo();
                    isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();

                    if (isConnected) {
                        SplashScreen.showLoadingDialog(subCategories);

                        new FetchExistingTestTask(subCategories, mode).execute();
                    } else
                        new MessageDialog(subCategories, subCategories.getResources().getString(R.string.noconnection)).show();
                }

                break;
            case R.id.btn2:
                dismiss();

                // Only the Home host reacts to the second button; for every other host it just
                // closes the dialog.
                if (home != null) {
                    if (mode == 0)
                        home.onActionCancelled();
                    else
                        home.onTestFetchCancelled();
                }

                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature has to be requested before setContentView, because Android throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialoggeneraltwo);
        // Outside taps no longer dismiss it, but the back key still can, and that path runs
        // neither button handler.
        setCanceledOnTouchOutside(false);

        // A transparent window background leaves only the layout's own shape visible, stretched to
        // full width with wrapped height.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(this.getContext().getResources().getColor(R.color.transparent)));
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        firstButton = this.findViewById(R.id.btn1);
        secondButton = this.findViewById(R.id.btn2);
        TextView textView = this.findViewById(R.id.txt);
        // message is set by every constructor, so the text is ready by the time show() triggers
        // onCreate.
        textView.setText(message);

        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
    }
}
