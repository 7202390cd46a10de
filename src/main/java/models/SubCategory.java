/*
 * Plain holder of a sub-category, tied to its parent by parentId.
 */
package models;

public final class SubCategory {
    public int id, parentId;
    public String title, image, color;
}
