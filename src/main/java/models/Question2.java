package models;

/**
 * One question of a test; givenAnswer and correctAnswer are 1 to 4, givenAnswer 0 while unanswered.
 */
public final class Question2 {
    /**
     * The fields are public and unchecked; nothing here keeps answers within 1 to 4.
     */
    public int questionId, testId, testQuestionId, correctAnswer, givenAnswer;
    public String html;
}
