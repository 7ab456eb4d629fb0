/*
 * Holds public fields for an item's ID, title, comment, subject and parent ID.
 */
package ir.lormevel.shobahat.search;

public class StructSearch {
    public int ID;
    public String Title;
    public String Comment;
    public String Subject;
    public int parentID;
}
