/*
 * Describes each supported notebook as an inclusive range of global page numbers on one paper
 * type, with its display name and sheet size, and keeps a fixed table of them in supportedNote.
 * getNoteBookSepc scans that table in list order and returns the first entry whose range contains
 * the page and whose paper type matches. It throws UnSupportedPaperSpecException when no entry
 * matches. The paper type codes are compared against PaperSpec.PaperDivide types, so they must
 * stay equal to PaperSpec's TYPE_ values. Instances are Parcelable and are written and read field
 * by field in one fixed order.
 */
package com.lanritix.blepen.bean.paper;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanritix.blepen.exception.UnSupportedPaperSpecException;

import java.util.ArrayList;
import java.util.List;

/**
 * 笔记本
 */
public class NoteBookSpec implements Parcelable {
  /**
   * Paper type codes matched against the paperType of PaperSpec's page divisions; the values 1 to
   * 4 mirror PaperSpec.TYPE_A4 to TYPE_SO.
   */
  public static final int TYPE_A4 = 1;
  public static final int TYPE_A5 = 2;
  public static final int TYPE_A4_T = 3;
  public static final int TYPE_SO = 4;
  /**
   * 随身本
   */
  public static final String TYPE_SW_BOOK_1 = "0020";

  /**
   * 会议本
   */
  public static final String TYPE_SW_BOOK_2 = "0021";

  /**
   * 自由本
   */
  public static final String TYPE_SW_BOOK_3 = "0022";

  /**
   * 测试本
   */
  public static final String TYPE_SW_BOOK_4 = "0018";

  public static final String TYPE_JF_A4_03 = "0026";

  private String id;
  private int startPage;
  private int endPage;
  private int paperType;
  private String name;
  //宽
  private float width;
  //高
  private float height;

  /**
   * Ranges only need to be disjoint within one paper type: TYPE_SW_BOOK_4 (1–50) and
   * TYPE_SW_BOOK_2 (1–176) share page numbers but differ in type. The table is built during class
   * initialisation, so NoteType must hold each id looked up here. Otherwise getNoteType returns
   * null and getName() makes the initialisation fail.
   */
  public static List<NoteBookSpec> supportedNote = new ArrayList<NoteBookSpec>() {{
    add(new NoteBookSpec(
            TYPE_SW_BOOK_1,
            561,//start
            736,//end
            NoteBookSpec.TYPE_A4,//A4
            NoteType.getNoteType(TYPE_SW_BOOK_1).getName(), 210, 297));

    add(new NoteBookSpec(
            TYPE_SW_BOOK_2,
            1,//start
            176,//end
            NoteBookSpec.TYPE_A5,//A5
            NoteType.getNoteType(TYPE_SW_BOOK_2).getName(), 148, 210));

    add(new NoteBookSpec(
            TYPE_SW_BOOK_3,
            177,//start
            352,//end
            NoteBookSpec.TYPE_A5,//A5
            NoteType.getNoteType(TYPE_SW_BOOK_3).getName(), 148, 210));

    add(new NoteBookSpec(
            TYPE_SW_BOOK_4,
            1,//start
            50,//end
            NoteBookSpec.TYPE_A4,//A4
            NoteType.getNoteType(TYPE_SW_BOOK_4).getName(), 210, 297));

    // NoteType has no entry for TYPE_JF_A4_03, so looking up that id would return null; the name
    // comes from the TYPE_SW_BOOK_1 entry instead. The 30 by 20 size equals PaperSpec's TYPE_SO
    // division.
    add(new NoteBookSpec(
            TYPE_JF_A4_03,
            1,//start
            200,//end
            NoteBookSpec.TYPE_SO,
            NoteType.getNoteType(TYPE_SW_BOOK_1).getName(), 30, 20));

  }};

  /**
   * Leaves name null and width and height at 0.
   */
  public NoteBookSpec(String id, int startPage, int endPage, int paperType) {
    this.id = id;
    this.startPage = startPage;
    this.endPage = endPage;
    this.paperType = paperType;
  }

  /**
   * Leaves width and height at 0.
   */
  public NoteBookSpec(String id, int startPage, int endPage, int paperType, String name) {
    this.id = id;
    this.startPage = startPage;
    this.endPage = endPage;
    this.paperType = paperType;
    this.name = name;
  }

  public NoteBookSpec(String id, int startPage, int endPage, int paperType, String name, float width, float height) {
    this.id = id;
    this.startPage = startPage;
    this.endPage = endPage;
    this.paperType = paperType;
    this.name = name;
    this.width = width;
    this.height = height;
  }

  /**
   * Example: page 200 with TYPE_A5 skips TYPE_SW_BOOK_2 (1–176) and returns TYPE_SW_BOOK_3
   * (177–352), while page 400 with TYPE_A5 matches nothing and throws. Only the first match is
   * returned, so list order decides any overlap within a type.
   */
  public static NoteBookSpec getNoteBookSepc(int page, int paperType) throws UnSupportedPaperSpecException {
    NoteBookSpec bookSpec = null;
    for (NoteBookSpec noteBookSpec : supportedNote) {
      if (noteBookSpec.getEndPage() >= page && noteBookSpec.getStartPage() <= page && noteBookSpec.getPaperType() == paperType) {
        bookSpec = noteBookSpec;
        break;
      }
    }
    if (bookSpec == null) {
      throw new UnSupportedPaperSpecException(page, paperType);
    }
    return bookSpec;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public int getStartPage() {
    return startPage;
  }

  public void setStartPage(int startPage) {
    this.startPage = startPage;
  }

  public int getEndPage() {
    return endPage;
  }

  public void setEndPage(int endPage) {
    this.endPage = endPage;
  }

  public int getPaperType() {
    return paperType;
  }

  public void setPaperType(int paperType) {
    this.paperType = paperType;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public float getWidth() {
    return width;
  }

  public void setWidth(float width) {
    this.width = width;
  }

  public float getHeight() {
    return height;
  }

  public void setHeight(float height) {
    this.height = height;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * This order must match the Parcel constructor below, which reads the values back in the same
   * sequence.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.id);
    dest.writeInt(this.startPage);
    dest.writeInt(this.endPage);
    dest.writeInt(this.paperType);
    dest.writeString(this.name);
    dest.writeFloat(this.width);
    dest.writeFloat(this.height);
  }

  protected NoteBookSpec(Parcel in) {
    this.id = in.readString();
    this.startPage = in.readInt();
    this.endPage = in.readInt();
    this.paperType = in.readInt();
    this.name = in.readString();
    this.width = in.readFloat();
    this.height = in.readFloat();
  }

  public static final Parcelable.Creator<NoteBookSpec> CREATOR = new Parcelable.Creator<NoteBookSpec>() {
    @Override
    public NoteBookSpec createFromParcel(Parcel source) {
      return new NoteBookSpec(source);
    }

    @Override
    public NoteBookSpec[] newArray(int size) {
      return new NoteBookSpec[size];
    }
  };
}
