/*
 * Lets the user browse the shared question list in SplashScreen.questions one at a time, with
 * prev/next buttons and a box for jumping to a question number. onCreate wires the views and, when
 * a network is available, shows the loading dialog and starts DataLoadTask with this activity and
 * 0; it does not call showQuestion itself. showQuestion reads the entry at currentIndex, shows it
 * in the WebView and updates the title and navigation buttons. Unlike Question, no answers are
 * selected or checked here.
 */
package izm.software.lgshazirliksorubankasi;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import app.task.DataLoadTask;

import models.Question2;

import app.dialogs.MessageDialog;

import base.BaseActivity;

public class QuestionControl extends BaseActivity implements View.OnClickListener {

    public TextView titleText;
    public TextView prevButton;
    public TextView nextButton;
    public WebView questionWebView;
    public EditText questionNumberInput;
    public TextView goButton;

    public Question2 currentQuestion;
    /**
     * 0-based position in SplashScreen.questions; the title shows it plus one.
     */
    public int currentIndex = 0;



    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.questioncontrol);

        // Initialize app
        if(SplashScreen.iconTypeface == null)
            startActivity(new Intent(getApplicationContext(), SplashScreen.class));
        else{

            SplashScreen.applyWindowStyle(QuestionControl.this);

            // Create components
            titleText = (TextView) findViewById(R.id.txtTitle);
            prevButton = (TextView) findViewById(R.id.btnPrev);
            nextButton = (TextView) findViewById(R.id.btnNext);
            questionWebView = (WebView) findViewById(R.id.webView);
            questionNumberInput = (EditText) findViewById(R.id.editCount);
            goButton = (TextView) findViewById(R.id.btnGo);

            questionWebView.getSettings().setLoadWithOverviewMode(true);
            questionWebView.getSettings().setUseWideViewPort(true);
            questionWebView.getSettings().setBuiltInZoomControls(true);
            questionWebView.getSettings().setSupportZoom(true);

            // Set icon font
            prevButton.setTypeface(SplashScreen.iconTypeface);
            nextButton.setTypeface(SplashScreen.iconTypeface);
            goButton.setTypeface(SplashScreen.iconTypeface);

            // Set event handlers
            prevButton.setOnClickListener(QuestionControl.this);
            nextButton.setOnClickListener(QuestionControl.this);
            goButton.setOnClickListener(QuestionControl.this);

            // Check for internet connection
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // A connecting network counts as connected; a null NetworkInfo means none is active,
            // and then nothing is loaded.
            boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();

            if(!isConnected)
                new MessageDialog(QuestionControl.this, getResources().getString(R.string.noconnection)).show();
            else{

                // Show loading dialog
                SplashScreen.showLoadingDialog(QuestionControl.this);

                // Fetch questions
                new DataLoadTask(QuestionControl.this, 0).execute();
            }
        }
    }



    @Override
    public void onClick(View view) {

        switch(view.getId()){

            case R.id.btnPrev:

                // These steps stay within the list because showQuestion hides prev at the first
                // question and next at the last.
                currentIndex--;
                showQuestion();
                break;

            case R.id.btnNext:

                currentIndex++;
                showQuestion();
                break;

            case R.id.btnGo:

                // Ignore input that is not a valid question number
                int questionNumber;
                try{
                    // Empty or non-numeric text throws NumberFormatException, and the click is
                    // ignored.
                    questionNumber = Integer.parseInt(questionNumberInput.getText().toString());
                }
                catch(NumberFormatException ex){
                    break;
                }
                // The typed number is 1-based. With 20 questions, 0 and 21 are ignored, while 7
                // sets currentIndex to 6 and the title shows "7/20".
                if(questionNumber < 1 || questionNumber > SplashScreen.questions.size())
                    break;

                currentIndex = questionNumber - 1;
                showQuestion();
                break;

            default:

                break;
        }
    }



    public final void showQuestion(){

        // Each entry is cast to Question2, so the list must hold only those; the question is
        // centred with the same HTML wrapper as in Question.
        currentQuestion = (Question2) SplashScreen.questions.get(currentIndex);
        int questionCount = SplashScreen.questions.size();

        // Create html content
        String html = "<div style='display:flex; position:absolute; top:0; bottom:0; right:0; left:0;'>" +
                "<div style='margin:auto;'>" +
                currentQuestion.html +
                "</div>" +
                "</div>";

        // Set webview content
        questionWebView.loadData(html, "text/html", "UTF-8");

        // Set menu title
        titleText.setText((currentIndex+1) + "/" + questionCount);

        // Manage navigation buttons
        prevButton.setVisibility(currentIndex == 0 ? TextView.INVISIBLE : TextView.VISIBLE);
        // With a one-question list both buttons are hidden, because index 0 is also the last.
        nextButton.setVisibility(currentIndex == questionCount - 1 ? TextView.INVISIBLE : TextView.VISIBLE);
    }
}
