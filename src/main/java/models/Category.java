/*
 * Plain mutable holder of one category's id and display strings.
 */
package models;

public final class Category {
    public int id;
    public String title, image, color;
}
