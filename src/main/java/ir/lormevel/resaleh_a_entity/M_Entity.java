/*
 * Holds one tree entry: title, comment, ids, child info, level and open state.
 */
package ir.lormevel.resaleh_a_entity;

public class M_Entity {
    public int _childCount;
    public String _Title;
    public String _comment;
    public int _ID;
    public int _parentID;
    public int HasChild;
    public int level;
    public boolean isOpened;

}
