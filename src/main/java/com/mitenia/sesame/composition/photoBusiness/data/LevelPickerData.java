/*
 * A level entry for a picker view: the picker reads getPickerViewText, while callers read the
 * level id and name through the getters.
 */
package com.mitenia.sesame.composition.photoBusiness.data;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * 选择器中的等级项，选择器显示等级名
 */
public class LevelPickerData implements IPickerViewData {
    private String levelID;
    private String levelName;
    private String levelIntro;
    private String levelPicUrl;

    /**
     * Returns levelName, so an item whose name was never set shows null text.
     */
    @Override
    public String getPickerViewText() {
        return levelName;
    }

    public String getLevelID() {
        return levelID;
    }

    public void setLevelID(String levelID) {
        this.levelID = levelID;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    /**
     * The intro and picture URL can only be written here; no getter reads them back.
     */
    public void setLevelIntro(String levelIntro) {
        this.levelIntro = levelIntro;
    }

    public void setLevelPicUrl(String levelPicUrl) {
        this.levelPicUrl = levelPicUrl;
    }
}
