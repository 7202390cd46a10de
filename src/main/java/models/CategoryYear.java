/*
 * Plain mutable holder of one exam year's id and title.
 */
package models;

public final class CategoryYear {
    public int id;
    public String title;
}
