package ir.lormevel.shobahat.shobahat_a_entity;

/**
 * One entry of a category's list, as read from WebSite_MetaDataDB22.
 */
public class S_ListContent_Entity {
    public int _MetaDataID;
    public String _Title;
    public String _Comment;
    public String _Tafsir;
    public String _UniqueTitle;
    public String _Pavaragi;
}
