/*
 * Gson model of one detail record: descriptive top-level strings, a nested DocjsonBean of many
 * scalar fields, and a list of MaterialParts read from "part-list". DetailData reaches this class
 * through its "ncourse-list" key. DocjsonBean in turn nests an NcourselistBean under its own
 * "ncourse-list" key, so the same JSON key maps to different types depending on depth. Every
 * member is a plain field with a getter and setter, and no method derives or checks a value.
 */
package com.mitenia.sesame.composition.materialPage.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Has only the implicit no-argument constructor. Gson creates the object with it and then fills
 * the fields by reflection, without calling the setters.
 */
public class MaterialDetailWrapeData {

    /**
     * All seven top-level scalars are Strings, so a key missing from the JSON leaves null, not an
     * empty string.
     */
    private String docid;
    private String title;
    private String cate;
    private String subcate;
    private String level;
    /**
     * Kept as text; a caller that wants a number must parse it and handle null or non-numeric
     * content itself.
     */
    private String star;
    private String infolen;
    private DocjsonBean docjson;
    /**
     * This JSON key contains a hyphen, so it is mapped explicitly because a Java field name cannot
     * contain one.
     */
    @SerializedName("part-list")
    private List<MaterialParts> partlist;

    /**
     * Each accessor reads or writes its field directly with no validation, so every setter accepts
     * null.
     */
    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public String getSubcate() {
        return subcate;
    }

    public void setSubcate(String subcate) {
        this.subcate = subcate;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getInfolen() {
        return infolen;
    }

    public void setInfolen(String infolen) {
        this.infolen = infolen;
    }

    public DocjsonBean getDocjson() {
        return docjson;
    }

    public void setDocjson(DocjsonBean docjson) {
        this.docjson = docjson;
    }

    /**
     * Returns the field itself, not a copy. It is null when "part-list" was absent, while an empty
     * JSON array gives an empty list.
     */
    public List<MaterialParts> getPartlist() {
        return partlist;
    }

    /**
     * Stores the given reference as it is, so later changes to that list show through getPartlist.
     */
    public void setPartlist(List<MaterialParts> partlist) {
        this.partlist = partlist;
    }

    /**
     * Static, so Gson and callers can create it without an enclosing MaterialDetailWrapeData
     * instance. Like the outer class, it has only the implicit no-argument constructor.
     */
    public static class DocjsonBean {

        private String toyId;
        private String sendpara;
        private String worker;
        private String client;
        /**
         * Int fields such as jsonTime, wavt, version, appt and lifet read 0 when their key is
         * absent, so an absent value and a real 0 look the same.
         */
        private int jsonTime;
        private String postData;
        private String type;
        private String sprelation;
        /**
         * Gson rejects a non-numeric JSON value for an int field such as wavt by throwing, which
         * fails the whole parse rather than leaving 0.
         */
        private int wavt;
        private int version;
        private String answer;
        private String jsonEnd;
        private String postBegin;
        private String postEnd;
        private String lmscore2;
        private String proxy;
        private int appt;
        private String sid;
        private int lifet;
        private String appBegin;
        private String idtype;
        /**
         * Hyphenated key, mapped explicitly as at the outer level.
         */
        @SerializedName("ncourse-num")
        private int ncoursenum;

        private int age;
        private String smode;
        private String questdrop;


        private int appTime;//录音时长
        private String appEnd;
        private int diaLogTime;//整个过程时长

        public String getToyId() {
            return toyId;
        }

        public void setToyId(String toyId) {
            this.toyId = toyId;
        }

        public int getWavt() {
            return wavt;
        }

        public void setWavt(int wavt) {
            this.wavt = wavt;
        }

        public String getQuestdrop() {
            return questdrop;
        }

        public void setQuestdrop(String questdrop) {
            this.questdrop = questdrop;
        }

        public String getSmode() {
            return smode;
        }

        public void setSmode(String smode) {
            this.smode = smode;
        }

        public String getAppBegin() {
            return appBegin;
        }

        public void setAppBegin(String appBegin) {
            this.appBegin = appBegin;
        }

        public String getSendpara() {
            return sendpara;
        }

        public void setSendpara(String sendpara) {
            this.sendpara = sendpara;
        }

        /**
         * Returns actionw, whose field is declared further down. Java lets members be used before
         * their declaration, and Gson matches fields by name, not position.
         */
        public String getActionw() {
            return actionw;
        }

        public void setActionw(String actionw) {
            this.actionw = actionw;
        }

        public String getBotname() {
            return botname;
        }

        public void setBotname(String botname) {
            this.botname = botname;
        }

        public String getUsera() {
            return usera;
        }

        public void setUsera(String usera) {
            this.usera = usera;
        }

        /**
         * lmwordcnt2 is an int while the similarly named lmscore2 is a String, so related-looking
         * fields here do not share a type.
         */
        public int getLmwordcnt2() {
            return lmwordcnt2;
        }

        public void setLmwordcnt2(int lmwordcnt2) {
            this.lmwordcnt2 = lmwordcnt2;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSpeaker() {
            return speaker;
        }

        public void setSpeaker(String speaker) {
            this.speaker = speaker;
        }

        private String actionw;
        private String botname;
        private String usera;
        private int lmwordcnt2;

        private String speaker;
        private String action;
        private String diaEnd;


        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getDiaEnd() {
            return diaEnd;
        }

        public void setDiaEnd(String diaEnd) {
            this.diaEnd = diaEnd;
        }

        public String getSprelation() {
            return sprelation;
        }

        public void setSprelation(String sprelation) {
            this.sprelation = sprelation;
        }

        public String getAppEnd() {
            return appEnd;
        }

        public void setAppEnd(String appEnd) {
            this.appEnd = appEnd;
        }

        public int getAppt() {
            return appt;
        }

        public void setAppt(int appt) {
            this.appt = appt;
        }

        public int getLifet() {
            return lifet;
        }

        public void setLifet(int lifet) {
            this.lifet = lifet;
        }

        /**
         * Declared among the accessors but deserialized like any other field. A missing key or
         * JSON null leaves it null, so callers of getNcourselist need a null check.
         */
        @SerializedName("ncourse-list")
        private NcourselistBean ncourselist;

        public String getProxy() {
            return proxy;
        }

        public void setProxy(String proxy) {
            this.proxy = proxy;
        }

        /**
         * Returns diaLogTime as received; nothing here derives it from diaEnd or any other field.
         */
        public int getDiaLogTime() {
            return diaLogTime;
        }

        public void setDiaLogTime(int diaLogTime) {
            this.diaLogTime = diaLogTime;
        }

        /**
         * Returns appTime as delivered; it is not computed from appBegin and appEnd, which are
         * separate String fields.
         */
        public int getAppTime() {
            return appTime;
        }

        public void setAppTime(int appTime) {
            this.appTime = appTime;
        }

        public String getWorker() {
            return worker;
        }

        public void setWorker(String worker) {
            this.worker = worker;
        }

        public String getAgenta() {
            return agenta;
        }

        public void setAgenta(String agenta) {
            this.agenta = agenta;
        }

        private String agenta;

        /**
         * jsonTime is an int beside the String jsonEnd; nothing in this class links the two.
         */
        public int getJsonTime() {
            return jsonTime;
        }

        public void setJsonTime(int jsonTime) {
            this.jsonTime = jsonTime;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        /**
         * echocancel is stored as a String, not a boolean, so interpreting its content is left to
         * callers.
         */
        public String getEchocancel() {
            return echocancel;
        }

        public void setEchocancel(String echocancel) {
            this.echocancel = echocancel;
        }

        private String echocancel;

        public NcourselistBean getNcourselist() {
            return ncourselist;
        }

        public void setNcourselist(NcourselistBean ncourselist) {
            this.ncourselist = ncourselist;
        }

        public int getLmwordcnt() {
            return lmwordcnt;
        }

        public void setLmwordcnt(int lmwordcnt) {
            this.lmwordcnt = lmwordcnt;
        }

        private int lmwordcnt;

        public String getClient() {
            return client;
        }

        public void setClient(String client) {
            this.client = client;
        }

        public int getQuestlen() {
            return questlen;
        }

        public void setQuestlen(int questlen) {
            this.questlen = questlen;
        }

        private int questlen;

        public String getPostEnd() {
            return postEnd;
        }

        public void setPostEnd(String postEnd) {
            this.postEnd = postEnd;
        }

        public String getSendvalue() {
            return sendvalue;
        }

        public void setSendvalue(String sendvalue) {
            this.sendvalue = sendvalue;
        }

        private String sendvalue;

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        /**
         * Plain int; it reads 0 when the key is absent, like the other int fields.
         */
        public int getLast() {
            return last;
        }

        public void setLast(int last) {
            this.last = last;
        }

        private int last;

        public String getSpscore() {
            return spscore;
        }

        public void setSpscore(String spscore) {
            this.spscore = spscore;
        }

        private String spscore;

        public String getInputText() {
            return inputText;
        }

        public void setInputText(String inputText) {
            this.inputText = inputText;
        }

        private String inputText;

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getPostBegin() {
            return postBegin;
        }

        public void setPostBegin(String postBegin) {
            this.postBegin = postBegin;
        }

        public String getLmscore() {
            return lmscore;
        }

        public void setLmscore(String lmscore) {
            this.lmscore = lmscore;
        }

        public String getInputText2() {
            return inputText2;
        }

        public void setInputText2(String inputText2) {
            this.inputText2 = inputText2;
        }

        public String getLmscore2() {
            return lmscore2;
        }

        public void setLmscore2(String lmscore2) {
            this.lmscore2 = lmscore2;
        }

        private String inputText2;
        private String lmscore;

        public String getJsonEnd() {
            return jsonEnd;
        }

        public void setJsonEnd(String jsonEnd) {
            this.jsonEnd = jsonEnd;
        }

        public String getOralscore() {
            return oralscore;
        }

        public void setOralscore(String oralscore) {
            this.oralscore = oralscore;
        }

        private String oralscore;

        /**
         * postTime is an int, while postBegin and postEnd are Strings. The class stores all three
         * as delivered and computes no difference between them.
         */
        public int getPostTime() {
            return postTime;
        }

        public void setPostTime(int postTime) {
            this.postTime = postTime;
        }

        /**
         * Backed by the ncourse-num key; it is 0 if that key is absent.
         */
        public int getNcoursenum() {
            return ncoursenum;
        }

        public void setNcoursenum(int ncoursenum) {
            this.ncoursenum = ncoursenum;
        }

        private int postTime;

        public String getPostData() {
            return postData;
        }

        public void setPostData(String postData) {
            this.postData = postData;
        }

        /**
         * age is an int that defaults to 0, and the setter enforces no range.
         */
        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        /**
         * Strings such as idtype, type and smode are kept raw; no allowed values are checked here.
         */
        public String getIdtype() {
            return idtype;
        }

        public void setIdtype(String idtype) {
            this.idtype = idtype;
        }

        /**
         * Static nested leaf of DocjsonBean with two Strings and two ints. When their keys are
         * missing, wav and wavTxt are null, and level and score are 0.
         */
        public static class NcourselistBean {

            private String wav;
            private String wavTxt;
            /**
             * This level is an int, whereas the outer record's level is a String, so the two
             * cannot be compared without conversion.
             */
            private int level;

            public String getWavTxt() {
                return wavTxt;
            }

            public void setWavTxt(String wavTxt) {
                this.wavTxt = wavTxt;
            }

            public String getWav() {
                return wav;
            }

            public void setWav(String wav) {
                this.wav = wav;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            /**
             * Returns the int score as received, with no scaling or range check.
             */
            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            private int score;
        }
    }
}
