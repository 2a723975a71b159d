/*
 * Models a parsed response tree that Gson fills reflectively from JSON. The root holds level,
 * score, ftime and two hyphen-keyed strings, and links to one NgcateBean, one NgnumBean and a list
 * of DetailBean entries. Each DetailBean entry may in turn hold a list of LabelABean items. Every
 * class is a plain mutable holder with no validation, derived values or shared state, so no call
 * order is required. Fields whose keys are absent from the JSON keep Java defaults: null for
 * references and 0 for ints.
 */
package com.mitenia.sesame.composition.materialPage.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MaterialPartParseData {

    /**
     * Gson binds JSON keys to field names, and a hyphen is not legal in a Java identifier, so this
     * annotation maps the key "level-wav" onto levelwav. The field can be renamed freely, but
     * changing the annotation value breaks binding.
     */
    @SerializedName("level-wav")
    private String levelwav;
    /**
     * Under Gson's default naming, unannotated fields such as this one are matched by their exact
     * field name. Renaming any of them silently stops it from being filled, leaving it null or 0.
     */
    private NgcateBean ngcate;
    /**
     * level and score are primitive ints, so a missing key and an explicit 0 both read back as 0,
     * and callers cannot tell the two apart.
     */
    private int level;
    @SerializedName("level-wavTxt")
    private String levelwavTxt;
    private int score;
    private String ftime;
    private NgnumBean ngnum;
    /**
     * This is null when the JSON has no detail key or holds null there, and an empty list when the
     * key holds an empty array, so callers iterating it need a null check first.
     */
    private List<DetailBean> detail;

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
     * Returns the stored list itself, not a copy, so changes made through the returned reference
     * are visible in this object.
     */
    public List<DetailBean> getDetail() {
        return detail;
    }

    public void setDetail(List<DetailBean> detail) {
        this.detail = detail;
    }


    /**
     * Holds the ngnum object. Its e-prefixed values are declared as Strings while the n-prefixed
     * counts are ints, so callers must handle the two groups differently. Each n-prefixed count
     * pairs with a String flag of the same stem.
     */
    public static class NgnumBean {

        private String echar_num;
        private String epara_num;
        private String esent_num;
        private String ewenzi_num;
        private String nchar_flag;
        /**
         * Declared int, so Gson needs a JSON number or a numeric string here, and a non-numeric
         * value makes deserialization of the whole tree fail with an exception.
         */
        private int nchar_num;
        private String npara_flag;
        private int npara_num;
        private String nsent_flag;
        private int nsent_num;
        private String nwenzi_flag;
        private int nwenzi_num;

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

    /**
     * Holds the ngcate object. It has three String values (npart, ncate, nname) and one list
     * (nentity), and each of the four is paired with a String flag and an int conf value of the
     * same stem.
     */
    public static class NgcateBean {

        private String npart;
        private String npart_flag;
        private String ncate;
        private String ncate_flag;
        private int nentity_conf;
        private int ncate_conf;
        private int npart_conf;
        private String nname;
        private String nentity_flag;
        private int nname_conf;
        private String nname_flag;
        /**
         * Declared with a wildcard element type, so Gson has no bean to bind and fills any
         * elements with its generic representations such as maps, strings and numbers. Callers
         * must inspect or cast each element.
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


        public List<?> getNentity() {
            return nentity;
        }

        public void setNentity(List<?> nentity) {
            this.nentity = nentity;
        }
    }

    /**
     * One entry of the detail list. It carries the strings testflag, flag, zid, zname, lname and
     * fdesc, two hyphen-keyed strings, and two label lists: labelA, which is typed, and labelB,
     * which is not.
     */
    public static class DetailBean {

        private String testflag;
        private String flag;
        private String zid;
        private String zname;
        private String lname;
        private String fdesc;
        /**
         * Bound the same untyped way as nentity, so elements arrive as Gson's generic values,
         * unlike labelA below, whose items become LabelABean objects.
         */
        private List<?> labelB;
        private List<LabelABean> labelA;
        /**
         * Maps the hyphenated key "flag-wav", mirroring level-wav on the root; flagwavTxt below
         * maps "flag-wavTxt" the same way.
         */
        @SerializedName("flag-wav")
        private String flagwav;


        @SerializedName("flag-wavTxt")
        private String flagwavTxt;



        public String getFlagwav() {
            return flagwav;
        }

        public void setFlagwav(String flagwav) {
            this.flagwav = flagwav;
        }

        public String getZid() {
            return zid;
        }

        public void setZid(String zid) {
            this.zid = zid;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getTestflag() {
            return testflag;
        }

        public void setTestflag(String testflag) {
            this.testflag = testflag;
        }

        public String getZname() {
            return zname;
        }

        public void setZname(String zname) {
            this.zname = zname;
        }

        public String getLname() {
            return lname;
        }

        public void setLname(String lname) {
            this.lname = lname;
        }

        public String getFlagwavTxt() {
            return flagwavTxt;
        }

        public void setFlagwavTxt(String flagwavTxt) {
            this.flagwavTxt = flagwavTxt;
        }

        public String getFdesc() {
            return fdesc;
        }

        public void setFdesc(String fdesc) {
            this.fdesc = fdesc;
        }

        public List<?> getLabelB() {
            return labelB;
        }

        public void setLabelB(List<?> labelB) {
            this.labelB = labelB;
        }

        public List<LabelABean> getLabelA() {
            return labelA;
        }

        public void setLabelA(List<LabelABean> labelA) {
            this.labelA = labelA;
        }

        /**
         * Each labelA item pairs a text string with begin and end ints. Both ints default to 0
         * when absent, and no check ties begin to end or to the text length.
         */
        public static class LabelABean {

            private String text;
            private int end;
            private int begin;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public int getEnd() {
                return end;
            }

            public void setEnd(int end) {
                this.end = end;
            }

            public int getBegin() {
                return begin;
            }

            public void setBegin(int begin) {
                this.begin = begin;
            }
        }
    }
}
