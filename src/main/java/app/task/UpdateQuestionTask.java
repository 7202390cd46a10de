/*
 * Sends the user's answer for one test question to the quiz web service and, once the service
 * confirms it, marks the answer on the Question screen. doInBackground posts the token, utId, uqId
 * and both answer values, and returns the reply text or null on failure. onPostExecute expects
 * exactly "Success" and otherwise shows the reply as a message.
 */
package app.task;

import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.widget.TextView;

import app.dialogs.MessageDialog;
import izm.software.lgshazirliksorubankasi.Question;
import izm.software.lgshazirliksorubankasi.R;
import izm.software.lgshazirliksorubankasi.SplashScreen;

import fault.SoapFault;
import soap.SoapEnvelope;
import soap.SoapRequest;
import soap.SoapResponse;
import transport.HttpTransport;

import util.ColorResolver;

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
        SoapRequest request = new SoapRequest("http://service.example/QuizWs/", "UpdateUserQuestion");
        request.addProperty("token", SplashScreen.token);
        request.addProperty("utId", utId);
        request.addProperty("uqId", uqId);
        request.addProperty("userAnswer", userAnswer);
        request.addProperty("correctAnswer", correctAnswer);
        final SoapEnvelope envelope = new SoapEnvelope();
        envelope.dotNet = true;
        envelope.body = request;
        HttpTransport transport = new HttpTransport();
        transport.debug = true;
        // SOAP faults, I/O errors and unreadable responses all become null, which is reported as a
        // generic error.
        try {
            transport.call(SOAP_ACTION, envelope);
        } catch (SoapFault | IOException e) {
            e.printStackTrace();
            return null;
        }
        SoapResponse response;
        try {
            response = (SoapResponse) envelope.getResponse();
        } catch (Exception e) {
            return null;
        }
        return response.result;
    }

    @Override
    public final void onPostExecute(final String result) {
        if (question == null || question.isFinishing())
            return;
        else
            SplashScreen.dismissLoadingDialog();

        if (result == null) {
            new MessageDialog(question, question.getResources().getString(R.string.error)).show();
            return;
        }

        // The screen changes only after confirmation, so a failed send leaves the options enabled
        // for another try.
        if (result.equals("Success")) {
            question.currentQuestion.givenAnswer = question.selectedOption;
            // Options are numbered from 1, hence the -1 index. The chosen button is tinted red
            // first and the correct one green second, so a right answer ends up green:
            // selectedOption 2 with correctAnswer 2 tints index 1 red and then green. With
            // selectedOption 0 or less, only givenAnswer is recorded and nothing is locked.
            if (question.selectedOption > 0) {
                question.optionButtons[question.selectedOption - 1].getBackground().setColorFilter(ColorResolver.getColor(question, R.color.red), PorterDuff.Mode.SRC_ATOP);
                question.optionButtons[question.currentQuestion.correctAnswer - 1].getBackground().setColorFilter(ColorResolver.getColor(question, R.color.green), PorterDuff.Mode.SRC_ATOP);
                for (TextView option : question.optionButtons)
                    option.setEnabled(false);
                question.checkButton.setEnabled(false);
            }
        } else
            new MessageDialog(question, result).show();
    }
}
