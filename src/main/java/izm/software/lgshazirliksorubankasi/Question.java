/*
 * Runs a test screen over the shared question list in SplashScreen.questions, showing one question
 * at a time in a WebView with four answer buttons. questionIndex picks the question. selectOption
 * records the user's choice as a 1-based selectedOption, and the check button sends that choice
 * with the question's ids and correct answer to UpdateQuestionTask. showQuestion colours the
 * buttons from the question's givenAnswer and locks them once it is above 0. Back navigation is
 * switched off, so leaving goes through the stop and finish dialogs.
 */
package izm.software.lgshazirliksorubankasi;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import app.task.QuestionTask;

import app.task.UpdateQuestionTask;

import util.ColorResolver;

import models.Question2;

import app.dialogs.ActionDialog;

import app.dialogs.MessageDialog;

import base.BaseActivity;

public class Question extends BaseActivity implements View.OnClickListener {

    public TextView titleText;

    public TextView reportButton;
    public TextView checkButton;

    public TextView option1Button;
    public TextView option2Button;
    public TextView option3Button;
    public TextView option4Button;

    public TextView prevButton;
    public TextView nextButton;

    public TextView stopButton;
    public TextView finishButton;

    /**
     * The four option buttons in order, so position i matches answer number i+1. onCreate fills
     * this before the first showQuestion, which loops over it.
     */
    public TextView[] optionButtons;
    public WebView questionWebView;

    public Question2 currentQuestion;

    public int questionIndex = 0;
    /**
     * 0 means no option is chosen; 1 to 4 name an answer, on the same 1-based scale as givenAnswer
     * and correctAnswer.
     */
    public int selectedOption = 0;

    public String startingDate = "";
    public String endingDate = "";
    public String duration = "";

    public int correctCount = 0;
    public int wrongCount = 0;
    public int skippedCount = 0;



    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.question);

        // Initialize app
        if(SplashScreen.iconTypeface == null)
            startActivity(new Intent(getApplicationContext(), SplashScreen.class));
        else{

            SplashScreen.applyWindowStyle(Question.this);

            // Create components
            titleText = (TextView) findViewById(R.id.txtTitle);

            reportButton = (TextView) findViewById(R.id.btnReport);
            checkButton = (TextView) findViewById(R.id.btnCheck);

            option1Button = (TextView) findViewById(R.id.btn1);
            option2Button = (TextView) findViewById(R.id.btn2);
            option3Button = (TextView) findViewById(R.id.btn3);
            option4Button = (TextView) findViewById(R.id.btn4);

            prevButton = (TextView) findViewById(R.id.btnPrev);
            nextButton = (TextView) findViewById(R.id.btnNext);

            stopButton = (TextView) findViewById(R.id.btnStop);
            finishButton = (TextView) findViewById(R.id.btnFinish);

            questionWebView = (WebView) findViewById(R.id.webView);
            // Wide viewport with overview mode fits the page to the view width, and zoom lets the
            // user enlarge the question.
            questionWebView.getSettings().setLoadWithOverviewMode(true);
            questionWebView.getSettings().setUseWideViewPort(true);
            questionWebView.getSettings().setBuiltInZoomControls(true);
            questionWebView.getSettings().setSupportZoom(true);

            // Set icon font
            reportButton.setTypeface(SplashScreen.iconTypeface);
            checkButton.setTypeface(SplashScreen.iconTypeface);
            prevButton.setTypeface(SplashScreen.iconTypeface);
            nextButton.setTypeface(SplashScreen.iconTypeface);

            // Set event handlers
            reportButton.setOnClickListener(Question.this);
            checkButton.setOnClickListener(Question.this);
            option1Button.setOnClickListener(Question.this);
            option2Button.setOnClickListener(Question.this);
            option3Button.setOnClickListener(Question.this);
            option4Button.setOnClickListener(Question.this);
            prevButton.setOnClickListener(Question.this);
            nextButton.setOnClickListener(Question.this);
            stopButton.setOnClickListener(Question.this);
            finishButton.setOnClickListener(Question.this);

            // Other
            optionButtons = new TextView[]{option1Button, option2Button, option3Button, option4Button};

            // Show first question
            showQuestion();
        }
    }



    @Override
    public void onClick(View view) {

        Dialog dialog;

        switch(view.getId()){

            case R.id.btnReport:

                // Check for internet connection
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();

                if(!isConnected)
                    new MessageDialog(Question.this, getResources().getString(R.string.noconnection)).show();
                else{

                    // Show loading dialog
                    SplashScreen.showLoadingDialog(Question.this);

                    // Sends the question's id and the value 1 to QuestionTask.
                    new QuestionTask(Question.this, currentQuestion.questionId, 1).execute();
                }

                break;

            case R.id.btnCheck:

                // Check for internet connection
                connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();

                if(!isConnected)
                    new MessageDialog(Question.this, getResources().getString(R.string.noconnection)).show();
                else{

                    // Show loading dialog
                    SplashScreen.showLoadingDialog(Question.this);

                    // selectedOption is sent as it is, so it is 0 if no option was tapped since
                    // this question was shown.
                    new UpdateQuestionTask(Question.this, currentQuestion.testId, currentQuestion.testQuestionId, selectedOption, currentQuestion.correctAnswer).execute();
                }

                break;

            case R.id.btn1:

                // Buttons map to indexes 0 to 3, which selectOption turns into answers 1 to 4.
                selectOption(0);
                break;

            case R.id.btn2:

                selectOption(1);
                break;

            case R.id.btn3:

                selectOption(2);
                break;

            case R.id.btn4:

                selectOption(3);
                break;

            case R.id.btnPrev:

                // showQuestion hides prev at index 0 and next at the last index, which is what
                // keeps these steps within the list.
                questionIndex--;
                showQuestion();
                break;

            case R.id.btnNext:

                questionIndex++;
                showQuestion();
                break;

            case R.id.btnStop:

                // Stop and Finish use the same dialog class, told apart by the third argument.
                dialog = new ActionDialog(Question.this, getResources().getString(R.string.stopTestMessage), "Stop");
                dialog.show();
                break;

            case R.id.btnFinish:

                dialog = new ActionDialog(Question.this, getResources().getString(R.string.finishTestMessage), "Finish");
                dialog.show();
                break;

            default:

                break;
        }
    }



    // Back navigation is disabled during a test
    @Override
    public final void onBackPressed() {

    }



    public final void showQuestion(){

        // questionIndex must be a valid position in SplashScreen.questions, and its entry must be
        // a Question2 for the cast.
        currentQuestion = (Question2) SplashScreen.questions.get(questionIndex);
        // The count also drives the title and the next button: at index 0 of 10 questions the
        // title reads "1/10", and at index 9 next is hidden.
        int questionCount = SplashScreen.questions.size();

        // Moving to a question drops any unsent choice. The HTML built next puts the question in a
        // full-page flex box whose inner div has margin auto, which centres the content both ways
        // before loadData shows it as UTF-8 text/html.
        selectedOption = 0;     // default value

        // Create html content
        String html = "<div style='display:flex; position:absolute; top:0; bottom:0; right:0; left:0;'>" +
                "<div style='margin:auto;'>" +
                currentQuestion.html +
                "</div>" +
                "</div>";

        // Set webview content
        questionWebView.loadData(html, "text/html", "UTF-8");

        // Set menu title
        titleText.setText((questionIndex+1) + "/" + questionCount);

        // Reset buttons and button states
        for(TextView option : optionButtons){

            // Every button starts silver before the answered state is applied.
            option.getBackground().setColorFilter(ColorResolver.getColor(this, R.color.silver), PorterDuff.Mode.SRC_ATOP);
        }
        // A givenAnswer above 0 means the question was already checked: the given answer turns
        // red, then the correct one green. When they match, green overwrites red, so only green
        // shows. For example, given 2 and correct 4 colours the second button red and the fourth
        // green.
        if(currentQuestion.givenAnswer > 0){

            optionButtons[currentQuestion.givenAnswer-1].getBackground().setColorFilter(ColorResolver.getColor(this, R.color.red), PorterDuff.Mode.SRC_ATOP);
            optionButtons[currentQuestion.correctAnswer-1].getBackground().setColorFilter(ColorResolver.getColor(this, R.color.green), PorterDuff.Mode.SRC_ATOP);
            // Answered questions are locked, so their choice can't change.
            for(TextView option : optionButtons)
                option.setEnabled(false);
        }
        else{

            for(TextView option : optionButtons){

                option.getBackground().setColorFilter(ColorResolver.getColor(this, R.color.silver), PorterDuff.Mode.SRC_ATOP);
                // The same buttons are reused for every question, so an unanswered question
                // re-enables buttons that an answered one disabled.
                option.setEnabled(true);
            }
        }
        // Checking is allowed only while the question has no given answer.
        checkButton.setEnabled(currentQuestion.givenAnswer <= 0);

        // Manage navigation buttons
        prevButton.setVisibility(questionIndex == 0 ? TextView.INVISIBLE : TextView.VISIBLE);
        nextButton.setVisibility(questionIndex == questionCount - 1 ? TextView.INVISIBLE : TextView.VISIBLE);
    }



    public final void selectOption(int index){

        // Stored 1-based: the third button passes 2 and stores 3.
        selectedOption = index+1;

        // All buttons go back to silver first, so only the latest choice is highlighted.
        for(TextView option : optionButtons)
            option.getBackground().setColorFilter(ColorResolver.getColor(this, R.color.silver), PorterDuff.Mode.SRC_ATOP);

        // darksilver marks the pick without showing whether it is right.
        optionButtons[index].getBackground().setColorFilter(ColorResolver.getColor(this, R.color.darksilver), PorterDuff.Mode.SRC_ATOP);
    }

}
