package ir.lormevel.shobahat.shobahat_a_entity;

/**
 * One search result: the searched text and mode, the entry's fields and its subject's title.
 */
public class Search_Entity {
    public String searchText;
    public int searchType;
    public int M_MetaDataID;
    public String M_Question;
    public String M_Tafsir;
    public String M_Tafsir_Compelete;
    public String M_Title;
    public String M_UniqueTitle;
    public String M_Pav;
    public int R_Item2ID;
    public String C_Title;
}
