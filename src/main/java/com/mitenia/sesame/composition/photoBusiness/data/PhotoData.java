/*
 * Holds one photo cell's local image path and a flag for whether that cell is in delete mode; both
 * are plain mutable fields with defaults of null and false.
 */
package com.mitenia.sesame.composition.photoBusiness.data;

/**
 * 拍照作文的一张图片：本地路径（为空时是"添加"格子）和是否处于删除状态
 */
public class PhotoData {
    private String imgPath;
    private boolean deleteFlag;

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public boolean isDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
    }
}
