/*
 * Describes one writing-guide label: an id, a name, an intro, a question, an answer, a wav string
 * and a xieju string. Each field has a getter and setter except xieju, which is read-only here and
 * stays null unless set reflectively. NetncourseList holds one of these under the JSON key
 * "ncourse-list".
 */
package com.mitenia.sesame.composition.writingBusiness.data;

import androidx.annotation.Keep;

@Keep
public class NetWriteGuideData  {

    /**
     * All fields are private strings that default to null, so callers must check them before use.
     */
    private String labelID;
    private String labelName;
    private String labelIntro;
    private String labelQuest;
    private String labelAnswer;
    private String xieju;
    private String wav;

    public String getXieju() {
        return xieju;
    }

    public String getLabelID() {
        return labelID;
    }

    public void setLabelID(String labelID) {
        this.labelID = labelID;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getLabelIntro() {
        return labelIntro;
    }

    public void setLabelIntro(String labelIntro) {
        this.labelIntro = labelIntro;
    }

    public String getLabelQuest() {
        return labelQuest;
    }

    public void setLabelQuest(String labelQuest) {
        this.labelQuest = labelQuest;
    }

    public String getLabelAnswer() {
        return labelAnswer;
    }

    public void setLabelAnswer(String labelAnswer) {
        this.labelAnswer = labelAnswer;
    }



    public String getWav() {
        return wav;
    }

    public void setWav(String wav) {
        this.wav = wav;
    }
}
