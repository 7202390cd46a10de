package app.task;

import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.widget.TextView;

import app.dialogs.MessageDialog;
import izm.software.lgshazirliksorubankasi.Question;
import izm.software.lgshazirliksorubankasi.R;
import izm.software.lgshazirliksorubankasi.SplashScreen;

import java.io.IOException;

public final class UpdateQuestionTask extends AsyncTask<Void, Void, String> {
    public int utId;
    public int uqId;
    public int userAnswer;
    public int correctAnswer;
    public Question question;

    public UpdateQuestionTask(Question question, int utId, int uqId, int userAnswer, int correctAnswer) {
        this.question = question;
        this.utId = utId;
        this.uqId = uqId;
        this.userAnswer = userAnswer;
        this.correctAnswer = correctAnswer;
    }

    @Override
    public final String doInBackground(Void... dummy) {
        String SOAP_ACTION = "http://service.example/QuizWs/UpdateUserQuestion";
        g4.g_2 request = new g4.g_2("http://service.example/QuizWs/", "UpdateUserQuestion");
        request.k("token", SplashScreen.userToken);
        request.k("utId", utId);
        request.k("uqId", uqId);
        request.k("userAnswer", userAnswer);
        request.k("correctAnswer", correctAnswer);
        final g4.i_2 envelope = new g4.i_2();
        envelope.m = true;
        envelope.b = request;
        h4.a_2 transport = new h4.a_2();
        transport.a = true;
        try {
            transport.a(SOAP_ACTION, envelope);
        } catch (k4.a_2 | IOException e) {
            e.printStackTrace();
            return null;
        }
        g4.h response;
        try {
            response = (g4.h) envelope.e();
        } catch (Exception e) {
            return null;
        }
        return response.g;
    }

    @Override
    public final void onPostExecute(final String result) {
        if (question == null || question.isFinishing())
            return;
        else
            SplashScreen.hideProgress();

        if (result == null) {
            new MessageDialog(question, question.getResources().getString(R.string.error)).show();
            return;
        }

        if (result.equals("Success")) {
            question.currentQuestion.selectedOption = question.selectedOption;
            if (question.selectedOption > 0) {
                question.optionButtons[question.selectedOption - 1].getBackground().setColorFilter(b0.a_2.a(question, R.color.red), PorterDuff.Mode.SRC_ATOP);
                question.optionButtons[question.currentQuestion.correctOption - 1].getBackground().setColorFilter(b0.a_2.a(question, R.color.green), PorterDuff.Mode.SRC_ATOP);
                for (TextView option : question.optionButtons)
                    option.setEnabled(false);
                question.checkButton.setEnabled(false);
            }
        } else
            new MessageDialog(question, result).show();
    }
}
