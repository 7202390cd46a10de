/*
 * Plain holder of one category's answer counts, names and text success rate.
 */
package models;

public final class CategoryStatistics {
    public int categoryId, correctAnswerCount, emptyAnswerCount, totalAnswerCount, wrongAnswerCount;
    public String categoryName, categoryImage, successRate;
}
