/*
 * Drives the test screens from Home against the service: a sub-category test with a chosen
 * question count, a past year's questions, and reopening an unfinished test from three entry
 * points. It also covers checking answers and paging, reporting, stopping and finishing, and
 * browsing every question in QuestionControl. The cases start from start(), which leaves a
 * signed-in guest on Home. Where replaced is set to an operation name, the test then checks for
 * the error dialog or for the screen that does not open.
 */
package izm.software.lgshazirliksorubankasi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.dialogs.ActionDialog;
import app.dialogs.TestResultDialog;
import models.Question2;

/** Taking tests and browsing the questions, from the start against the stand-in service. */
public class TestTakingTest extends AppTest {

    @Test
    public void subCategoryTestOfChosenCountAndCountMessages() {
        Home home = start();
        clickRow(home, 1);
        SubCategories subCategories = next(SubCategories.class);
        assertEquals("Matematik", title(subCategories));
        // The counts 4 and 21 give the range message and an empty box gives the missing-count
        // message. After each one the row is clicked again for a fresh count dialog, and the 5
        // below is accepted.
        for (String count : new String[] {"4", "21", ""}) {
            clickRow(subCategories, 0);
            Dialog questionCount = dialog();
            ((TextView) questionCount.findViewById(R.id.editCount)).setText(count);
            click(questionCount.findViewById(R.id.btnOK));
            Dialog message = dialog();
            assertEquals(subCategories.getString(count.isEmpty() ? R.string.errorQuestionCount : R.string.errorQuestionCount2), text(message));
            click(message.findViewById(R.id.btnOK));
        }
        clickRow(subCategories, 0);
        Dialog questionCount = dialog();
        ((TextView) questionCount.findViewById(R.id.editCount)).setText("5");
        click(questionCount.findViewById(R.id.btnOK));
        Question question = next(Question.class);
        // The title reads the question's position over the test's question count.
        assertEquals("1/5", title(question));
        assertTrue(question.currentQuestion.html.contains("A) "));
    }

    @Test
    public void yearTestHasThatYearsQuestions() {
        clickRow(start(), 0);
        SubCategories subCategories = next(SubCategories.class);
        clickRow(subCategories, 0);
        CategoryYears years = next(CategoryYears.class);
        assertEquals("Matematik Çıkmış Sorular", title(years));
        // Row 1 of the years holds two questions, ids 3 and 4 in that order.
        clickRow(years, 1);
        Question question = next(Question.class);
        assertEquals("1/2", title(question));
        assertEquals(3, ((Question2) SplashScreen.questions.get(0)).questionId);
        assertEquals(4, ((Question2) SplashScreen.questions.get(1)).questionId);
    }

    @Test
    public void unfinishedTestOpensWithEarlierAnswersLocked() {
        Home home = start();
        Question question = newTest(home, 1, 0, "5");
        int correct = question.currentQuestion.correctAnswer;
        // For a correct answer from 1 to 4, correct % 4 + 1 is a different option: correct 4 gives
        // 1, and correct 2 gives 3.
        answer(question, correct % 4 + 1);
        // Stopping and confirming leaves the test unfinished, so each of the three entry points
        // below finds it.
        click(question.stopButton);
        click(dialog().findViewById(R.id.btn1));

        home = next(Home.class);
        click(home.findViewById(R.id.btnNewTest));
        assertEquals(home.getString(R.string.existingTestFound), text(dialog()));
        click(dialog().findViewById(R.id.btn1));
        assertLocked(next(Question.class), correct);

        // From a sub-category, the existing test is offered in an ActionDialog rather than in the
        // count dialog.
        clickRow(home, 1);
        SubCategories subCategories = next(SubCategories.class);
        clickRow(subCategories, 1);
        assertTrue(dialog() instanceof ActionDialog);
        click(dialog().findViewById(R.id.btn1));
        assertLocked(next(Question.class), correct);

        clickRow(home, 0);
        clickRow(next(SubCategories.class), 1);
        CategoryYears years = next(CategoryYears.class);
        clickRow(years, 0);
        assertEquals(home.getString(R.string.existingTestFound), text(dialog()));
        click(dialog().findViewById(R.id.btn1));
        assertLocked(next(Question.class), correct);

        replaced = "FetchExistingTest";
        click(home.findViewById(R.id.btnNewTest));
        click(dialog().findViewById(R.id.btn1));
        // The lambda gives null while the loading dialog shows, so the wait ends once it hides.
        // After the failed fetch, no activity may have started.
        waitFor(() -> SplashScreen.loadingDialog.isShowing() ? null : true);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Checks the state after a wrong answer: the chosen option is red, the correct one green and
     * every option and the check button disabled. A button's index is its option number minus one.
     */
    static void assertLocked(Question question, int correct) {
        int wrong = correct % 4 + 1;
        assertEquals(question.getColor(R.color.red), tint(question.optionButtons[wrong - 1]));
        assertEquals(question.getColor(R.color.green), tint(question.optionButtons[correct - 1]));
        for (TextView option : question.optionButtons) {
            assertFalse(option.isEnabled());
        }
        assertFalse(question.checkButton.isEnabled());
    }

    @Test
    public void checkPaintsAndLocksAndPrevNextMove() {
        Question question = newTest(start(), 2, 0, "5");
        assertEquals(View.INVISIBLE, question.prevButton.getVisibility());
        int correct = question.currentQuestion.correctAnswer;
        click(question.optionButtons[0]);
        // An option that is chosen but not yet checked is tinted dark silver.
        assertEquals(question.getColor(R.color.darksilver), tint(question.optionButtons[0]));
        answer(question, correct % 4 + 1);
        assertLocked(question, correct);

        // Moving on gives a fresh, checkable question and shows the back button. At 5/5 the next
        // button hides, and four steps back reach the first question, still locked.
        click(question.nextButton);
        assertEquals("2/5", title(question));
        assertTrue(question.checkButton.isEnabled());
        assertEquals(View.VISIBLE, question.prevButton.getVisibility());
        for (int i = 2; i < 5; i++) {
            click(question.nextButton);
        }
        assertEquals("5/5", title(question));
        assertEquals(View.INVISIBLE, question.nextButton.getVisibility());
        for (int i = 0; i < 4; i++) {
            click(question.prevButton);
        }
        assertLocked(question, correct);
    }

    @Test
    public void reportStopAndFinish() {
        Question question = newTest(start(), 1, 1, "5");
        // The dialog shows the service's reply to the report.
        click(question.reportButton);
        Dialog report = dialog();
        assertTrue(text(report).startsWith("Bildiriminiz alındı"));
        click(report.findViewById(R.id.btnOK));

        click(question.stopButton);
        assertEquals(question.getString(R.string.stopTestMessage), text(dialog()));
        click(dialog().findViewById(R.id.btn1));
        Home home = next(Home.class);

        click(home.findViewById(R.id.btnNewTest));
        click(dialog().findViewById(R.id.btn1));
        question = next(Question.class);
        // Only the first of five questions is answered, correctly, so the result is 1 correct, 4
        // empty and 0 wrong. That is 20%, tinted red, and the run takes under a minute, hence
        // 00:00:.
        answer(question, question.currentQuestion.correctAnswer);
        click(question.finishButton);
        assertEquals(question.getString(R.string.finishTestMessage), text(dialog()));
        click(dialog().findViewById(R.id.btn1));
        Dialog result = dialog();
        assertTrue(result instanceof TestResultDialog);
        assertTrue(text(result), text(result).startsWith("5 soruda 1 doğru, 4 boş, 0 yanlış yaptın.\n\nTeste başlama tarihin: "));
        assertTrue(text(result).contains("Toplam süre: 00:00:"));
        assertEquals(question.getColor(R.color.red), tint(result.findViewById(R.id.dialog)));
        click(result.findViewById(R.id.btnOK));

        home = next(Home.class);
        replaced = "CreateNewTest";
        // With CreateNewTest replaced, choosing a count must end in the general error dialog.
        chooseCount(home, 1, 0, "5");
        assertEquals(home.getString(R.string.error), text(dialog()));
    }

    @Test
    public void questionControlBrowsesAllQuestions() {
        Home home = start();
        click(home.findViewById(R.id.btnQuestionControl));
        QuestionControl control = next(QuestionControl.class);
        waitFor(() -> title(control).isEmpty() ? null : true);
        // The 28 questions are paged one at a time, starting from 1.
        assertEquals("1/28", title(control));
        click(control.nextButton);
        assertEquals("2/28", title(control));
        // Going to 28 moves to the last question, and 0, 29 and an empty box then leave it at
        // 28/28.
        for (String number : new String[] {"28", "0", "29", ""}) {
            type(control, R.id.editCount, number);
            click(control.goButton);
            assertEquals("28/28", title(control));
        }
        assertEquals(View.INVISIBLE, control.nextButton.getVisibility());
        click(control.prevButton);
        assertEquals("27/28", title(control));

        replaced = "FetchQuestions";
        click(home.findViewById(R.id.btnQuestionControl));
        QuestionControl failed = next(QuestionControl.class);
        waitFor(() -> SplashScreen.loadingDialog.isShowing() ? null : true);
        // With FetchQuestions replaced, the title stays empty once loading ends.
        assertEquals("", title(failed));
    }

    @Test
    public void newTestWithNoneUnfinishedOpensCategories() {
        click(start().findViewById(R.id.btnNewTest));
        Categories categories = next(Categories.class);
        clickRow(categories, 2);
        SubCategories subCategories = next(SubCategories.class);
        assertEquals("Fen Bilimleri", title(subCategories));
        // Fen Bilimleri, at row 2, has two sub-categories.
        assertEquals(2, subCategories.listView.getAdapter().getCount());
    }
}
