/*
 * Plain holder for one writing level: its ids, lock and free flags, suggested character range,
 * text descriptions, picture URL and a resource id.
 */
package com.mitenia.sesame.composition.classBusiness.data;

public class WriteLevelData {
    public String  levelID;
    public int		tid;
    public int		unlock;
    public String  levelName;
    /** 建议字数 */
    public int 		levelMinChars;
    public int 		levelMaxChars;
    public String 	levelIntro;
    public String 	levelDesc;
    public String	levelPicUrl;
    public int resId;
    public int		free;
}
