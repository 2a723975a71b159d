/*
 * Gson model of one analysed part. It holds a name, an int score and level, two hyphen-keyed
 * strings, a time string, a comment, a list of NetCommentMainPoint details, and two nested beans,
 * NgcateBean and NgnumBean. NgcateBean carries value, flag and confidence fields, and NgnumBean
 * carries counts with flags. Every class here is a plain holder whose accessors read and write
 * fields directly, with no checks or copying.
 */
package com.mitenia.sesame.composition.materialBusiness.data;

import com.google.gson.annotations.SerializedName;
import com.mitenia.sesame.composition.writingBusiness.data.NetCommentMainPoint;

import java.util.List;

public class MaterialPartParseData {

    private String name;
    /**
     * Maps the JSON key "level-wav", whose hyphen cannot appear in a Java name, onto this field.
     */
    @SerializedName("level-wav")
    private String levelwav;
    private NgcateBean ngcate;
    /**
     * level and score are ints, so a missing key reads as 0 and cannot be told apart from a real
     * zero.
     */
    private int level;
    /**
     * Maps "level-wavTxt", keeping the key's mixed case exactly as written.
     */
    @SerializedName("level-wavTxt")
    private String levelwavTxt;
    private int score;
    private String ftime;
    private NgnumBean ngnum;
    private String comment;
    /**
     * Null when the key is absent, so callers that iterate over detail need to check for null
     * first.
     */
    private List<NetCommentMainPoint> detail;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevelwav() {
        return levelwav;
    }

    public void setLevelwav(String levelwav) {
        this.levelwav = levelwav;
    }

    public NgcateBean getNgcate() {
        return ngcate;
    }

    public void setNgcate(NgcateBean ngcate) {
        this.ngcate = ngcate;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevelwavTxt() {
        return levelwavTxt;
    }

    public void setLevelwavTxt(String levelwavTxt) {
        this.levelwavTxt = levelwavTxt;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getFtime() {
        return ftime;
    }

    public void setFtime(String ftime) {
        this.ftime = ftime;
    }

    public NgnumBean getNgnum() {
        return ngnum;
    }

    public void setNgnum(NgnumBean ngnum) {
        this.ngnum = ngnum;
    }

    /**
     * Returns the stored list itself, so edits made through it change this object.
     */
    public List<NetCommentMainPoint> getDetail() {
        return detail;
    }

    public void setDetail(List<NetCommentMainPoint> detail) {
        this.detail = detail;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Holder for the ngcate object: ncate, nname and npart each come as a String value, a String
     * flag and an int conf, and nentity has its own conf and flag.
     */
    public static class NgcateBean {

        private String ncate;
        private String ncate_flag;
        /**
         * This and the other conf fields are ints that stay 0 when their keys are missing.
         */
        private int ncate_conf;
        private String nname;
        private String nname_flag;
        private int nname_conf;
        private String npart;
        private String npart_flag;
        private int npart_conf;
        private int nentity_conf;
        /**
         * Declared with a wildcard, so Gson has no element type and builds generic values, such as
         * maps for objects, Double for numbers and String for text; callers must cast each
         * element.
         */
        private List<?> nentity;

        public int getNentity_conf() {
            return nentity_conf;
        }

        public void setNentity_conf(int nentity_conf) {
            this.nentity_conf = nentity_conf;
        }

        public int getNcate_conf() {
            return ncate_conf;
        }

        public void setNcate_conf(int ncate_conf) {
            this.ncate_conf = ncate_conf;
        }

        public String getNpart() {
            return npart;
        }

        public void setNpart(String npart) {
            this.npart = npart;
        }

        public String getNpart_flag() {
            return npart_flag;
        }

        public void setNpart_flag(String npart_flag) {
            this.npart_flag = npart_flag;
        }

        public int getNname_conf() {
            return nname_conf;
        }

        public void setNname_conf(int nname_conf) {
            this.nname_conf = nname_conf;
        }

        public int getNpart_conf() {
            return npart_conf;
        }

        public void setNpart_conf(int npart_conf) {
            this.npart_conf = npart_conf;
        }

        public String getNentity_flag() {
            return nentity_flag;
        }

        public void setNentity_flag(String nentity_flag) {
            this.nentity_flag = nentity_flag;
        }

        /**
         * Declared among the accessors; position has no effect on Gson, which still maps it by
         * name.
         */
        private String nentity_flag;

        public String getNname_flag() {
            return nname_flag;
        }

        public void setNname_flag(String nname_flag) {
            this.nname_flag = nname_flag;
        }

        public String getNcate() {
            return ncate;
        }

        public void setNcate(String ncate) {
            this.ncate = ncate;
        }

        public String getNname() {
            return nname;
        }

        public void setNname(String nname) {
            this.nname = nname;
        }

        public String getNcate_flag() {
            return ncate_flag;
        }

        public void setNcate_flag(String ncate_flag) {
            this.ncate_flag = ncate_flag;
        }

        /**
         * Returns the list as stored, and its element types depend on the JSON that was parsed.
         */
        public List<?> getNentity() {
            return nentity;
        }

        public void setNentity(List<?> nentity) {
            this.nentity = nentity;
        }
    }

    /**
     * Holder for the ngnum object: the four e-prefixed counts are Strings, while the four
     * n-prefixed counts are ints, each paired with a String flag.
     */
    public static class NgnumBean {

        /**
         * As String fields, these accept either JSON numbers or text, which Gson keeps as text;
         * any arithmetic on them needs the caller to parse them first.
         */
        private String echar_num;
        private String epara_num;
        private String esent_num;
        private String ewenzi_num;
        /**
         * As an int field, this accepts a JSON number or a numeric string but throws on other
         * text, and holds 0 when the key is missing.
         */
        private int nchar_num;
        private String nchar_flag;
        private int npara_num;
        private String npara_flag;
        private int nsent_num;
        private String nsent_flag;
        private int nwenzi_num;
        private String nwenzi_flag;

        public String getNsent_flag() {
            return nsent_flag;
        }

        public void setNsent_flag(String nsent_flag) {
            this.nsent_flag = nsent_flag;
        }

        public int getNpara_num() {
            return npara_num;
        }

        public void setNpara_num(int npara_num) {
            this.npara_num = npara_num;
        }

        public int getNchar_num() {
            return nchar_num;
        }

        public void setNchar_num(int nchar_num) {
            this.nchar_num = nchar_num;
        }

        public int getNsent_num() {
            return nsent_num;
        }

        public void setNsent_num(int nsent_num) {
            this.nsent_num = nsent_num;
        }

        public String getNwenzi_flag() {
            return nwenzi_flag;
        }

        public void setNwenzi_flag(String nwenzi_flag) {
            this.nwenzi_flag = nwenzi_flag;
        }

        public String getNpara_flag() {
            return npara_flag;
        }

        public void setNpara_flag(String npara_flag) {
            this.npara_flag = npara_flag;
        }

        public int getNwenzi_num() {
            return nwenzi_num;
        }

        public void setNwenzi_num(int nwenzi_num) {
            this.nwenzi_num = nwenzi_num;
        }

        public String getNchar_flag() {
            return nchar_flag;
        }

        public void setNchar_flag(String nchar_flag) {
            this.nchar_flag = nchar_flag;
        }

        public String getEsent_num() {
            return esent_num;
        }

        public void setEsent_num(String esent_num) {
            this.esent_num = esent_num;
        }

        public String getEwenzi_num() {
            return ewenzi_num;
        }

        public void setEwenzi_num(String ewenzi_num) {
            this.ewenzi_num = ewenzi_num;
        }

        public String getEpara_num() {
            return epara_num;
        }

        public void setEpara_num(String epara_num) {
            this.epara_num = epara_num;
        }

        public String getEchar_num() {
            return echar_num;
        }

        public void setEchar_num(String echar_num) {
            this.echar_num = echar_num;
        }
    }
}
