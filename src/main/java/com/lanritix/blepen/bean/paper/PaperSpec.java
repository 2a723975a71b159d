/*
 * Converts raw pen coordinates on dotted paper into a global page number, a notebook and a
 * millimetre position inside that page. PAPER maps each physical page to its paper type and to its
 * index among pages of that type. DIVIDES gives, per paper type, the sheet size and the rowNum by
 * columnNum grid of logical pages that each physical page carries. A PaperSpec built from a
 * physical page, or from a paper type plus a global page, holds realPage and paperDivide;
 * getPaperXYInfo needs both and asks NoteBookSpec which notebook owns the computed page. The spec
 * and its nested classes are Parcelable.
 */
package com.lanritix.blepen.bean.paper;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanritix.blepen.bean.DotStatus;
import com.lanritix.blepen.decode.PaperInfo;
import com.lanritix.blepen.decode.PaperXYInfo;
import com.lanritix.blepen.decode.XYInfo;
import com.lanritix.blepen.exception.UnSupportedPaperSpecException;
import com.lanritix.blepen.utils.BleHCUtil;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

/**
 * 笔记本描述信息
 */
public class PaperSpec implements Parcelable {
  /**
   * Same codes as NoteBookSpec's; the pagerType of PAPER entries and the paperType of DIVIDES
   * entries take these values.
   */
  public static final int TYPE_A4 = 1;
  public static final int TYPE_A5 = 2;
  public static final int TYPE_A4_T = 3;
  public static final int TYPE_SO = 4;

  private RealPage realPage;//翻页信息
  private PaperDivide paperDivide;//页面分割信息
  /**
   * Filled only through setLogicPage; neither constructor sets it.
   */
  private LogicPage logicPage;

  public RealPage getRealPage() {
    return realPage;
  }

  public void setRealPage(RealPage realPage) {
    this.realPage = realPage;
  }

  public PaperDivide getPaperDivide() {
    return paperDivide;
  }

  /**
   * Types in DIVIDES are distinct, so at most one entry matches. This method returns null when
   * none does, whereas the constructors throw in that case.
   */
  public static PaperDivide getPaperDivide(int paperType) {
    Set<PaperDivide> paperDivides = getDIVIDES();
    for (PaperDivide index : paperDivides) {
      if (index.getPaperType() == paperType) {//根据所在册子的类型，拿到对应的分割信息
        return index;
      }
    }
    return null;
  }

  public void setPaperDivide(PaperDivide paperDivide) {
    this.paperDivide = paperDivide;
  }

  //A4,A5信息
  private static final Set<RealPage> PAPER = new HashSet<RealPage>() {{
    // Each entry is (physical page, paper type, index within that type). A4 pages 1–14 and 21–29
    // take indexes 1–23, pages 15–18 are A5 indexes 1–4, pages 19–20 are TYPE_A4_T indexes 1–2,
    // and page 30 is TYPE_SO index 1. RealPage defines no equals or hashCode, so lookups scan the
    // set rather than query it.
    add(new RealPage(1, TYPE_A4, 1));
    add(new RealPage(2, TYPE_A4, 2));
    add(new RealPage(3, TYPE_A4, 3));
    add(new RealPage(4, TYPE_A4, 4));
    add(new RealPage(5, TYPE_A4, 5));
    add(new RealPage(6, TYPE_A4, 6));
    add(new RealPage(7, TYPE_A4, 7));
    add(new RealPage(8, TYPE_A4, 8));
    add(new RealPage(9, TYPE_A4, 9));
    add(new RealPage(10, TYPE_A4, 10));
    add(new RealPage(11, TYPE_A4, 11));
    add(new RealPage(12, TYPE_A4, 12));
    add(new RealPage(13, TYPE_A4, 13));
    add(new RealPage(14, TYPE_A4, 14));
    add(new RealPage(15, 2, 1));
    add(new RealPage(16, 2, 2));
    add(new RealPage(17, 2, 3));
    add(new RealPage(18, 2, 4));
    add(new RealPage(19, 3, 1));
    add(new RealPage(20, 3, 2));
    add(new RealPage(21, TYPE_A4, 15));
    add(new RealPage(22, TYPE_A4, 16));
    add(new RealPage(23, TYPE_A4, 17));
    add(new RealPage(24, TYPE_A4, 18));
    add(new RealPage(25, TYPE_A4, 19));
    add(new RealPage(26, TYPE_A4, 20));
    add(new RealPage(27, TYPE_A4, 21));
    add(new RealPage(28, TYPE_A4, 22));
    add(new RealPage(29, TYPE_A4, 23));
    add(new RealPage(30, TYPE_SO, 1));
  }};

  //A4,A5尺寸，行列数，编码单元
  private static final Set<PaperDivide> DIVIDES = new HashSet<PaperDivide>() {{
    // Arguments are width and height in millimetres, rowNum, columnNum and type. rowNum times
    // columnNum is the count of logical pages per physical page: 9×6 = 54 for A4 and 13×9 = 117
    // for A5.
    add(new PaperDivide(210, 297, 9, 6, TYPE_A4));
    add(new PaperDivide(148, 210, 13, 9, TYPE_A5));
    add(new PaperDivide(297, 210, 6, 9, TYPE_A4_T));
    add(new PaperDivide(30, 20, 60, 90, TYPE_SO));

  }};

  /**
   * Returns the shared set itself, so changes made through it alter every later lookup.
   */
  public static Set<RealPage> getPAPER() {
    return PAPER;
  }

  /**
   * Returns the shared set itself, like getPAPER.
   */
  public static Set<PaperDivide> getDIVIDES() {
    return DIVIDES;
  }

  /**
   * Page numbers in PAPER are unique, so the loop's last match is the only one. For example, page
   * 16 gives RealPage(16, 2, 2) and then the A5 division. A page outside 1–30 throws.
   */
  public PaperSpec(int page) throws UnSupportedPaperSpecException {
    RealPage realPage = null;
    PaperDivide paperDivide = null;
    Set<RealPage> realPages = getPAPER();
    for (RealPage realPage1 : realPages) {
      if (realPage1.getPage() == page) {
        realPage = realPage1;
      }
    }
    if (realPage == null) {
      throw new UnSupportedPaperSpecException(page);
    }
    this.realPage = realPage;

    Set<PaperDivide> paperDivides = getDIVIDES();
    for (PaperDivide paperDivide1 : paperDivides) {
      if (paperDivide1.getPaperType() == this.realPage.getPagerType()) {
        paperDivide = paperDivide1;
      }
    }
    if (paperDivide == null) {
      throw new UnSupportedPaperSpecException(page);
    }
    this.paperDivide = paperDivide;
  }

  /**
   * Reverses the page numbering of getPaperXYInfo by dividing the global page by the logical pages
   * per physical page and rounding up. A5 holds 117 logical pages, so page 200 gives ceil(200 /
   * 117) = 2 and resolves to physical page 16. Page 0 gives index 0, matches nothing and throws.
   */
  public PaperSpec(int paperType,int page) throws UnSupportedPaperSpecException {
    RealPage realPage = null;
    PaperDivide paperDivide = null;
    Set<PaperDivide> paperDivides = getDIVIDES();
    for (PaperDivide paperDivide1 : paperDivides) {
      if (paperDivide1.getPaperType() == paperType) {
        paperDivide = paperDivide1;
      }
    }
    if (paperDivide == null) {
      throw new UnSupportedPaperSpecException(page,paperType);
    }
    this.paperDivide = paperDivide;
    //页面
    int pageIdx = (int) Math.ceil((float) page / (getPaperDivide().getColumnNum() * getPaperDivide().getRowNum()));
    // Both pageIdx and pagerType are compared, so the entry kept belongs to the requested paper
    // type.
    Set<RealPage> realPages = getPAPER();
    for (RealPage realPage1 : realPages) {
      if (realPage1.getPageIdx() == pageIdx && realPage1.getPagerType() == paperType) {
        realPage = realPage1;
      }
    }
    if (realPage == null) {
      throw new UnSupportedPaperSpecException(page,paperType);
    }
    this.realPage = realPage;
  }

  //根据点划相关信息，获取本地页面以及其他信息,这里offset是还没有乘以码点的偏移量，比例尺是按照本地公式计算得出
  //1、根据坐标确定点划在哪个页，这里就需要将所有的分割信息取出来，以及所有的笔记本信息取出来。每个笔记本的坐标系都是独立的
  //2、将坐标和根据分割信息获得获得，对比哪个笔记本，
  //3、根据点划所在笔记本的编号，获得该本子信息，
  //4、最后封装成XY
  public PaperXYInfo getPaperXYInfo(PointInfo pointInfo) throws UnSupportedPaperSpecException {
    // Each code dot spans 32 raw units. Dividing by 32 and rounding up gives the dot index, and
    // dividing that by the dots per page gives the 1-based column and row of the logical page. The
    // row is weighted by rowNum when the global page is formed.
    float treckX = pointInfo.getX();
    float treckY = pointInfo.getY();
    // Worked A4 case (codeNumX 111, codeNumY 156, rowNum 9, columnNum 6) with pageIdx 1: x 4000 is
    // dot 125 and column 2, and y 5632 is dot 176 and row 2. That gives page = 0×54 + 1×9 + 2 =
    // 11, which getNoteBookSepc resolves to TYPE_SW_BOOK_4; a page no notebook covers throws
    // there.
    float initX = (float) Math.ceil(treckX / 32);
    //获取是第多少个码点
    float initY = (float) Math.ceil(treckY / 32);
    //获取是第多少个码
    int pageX = (int) Math.ceil(initX / (float) getPaperDivide().getCodeNumX());
    //求出所在哪一页
    int pageY = (int) Math.ceil(initY / (float) getPaperDivide().getCodeNumY());
    //求出是y轴第几页
    int page = (getRealPage().getPageIdx() - 1) * paperDivide.getColumnNum() * getPaperDivide().getRowNum() + (pageY - 1) * paperDivide.getRowNum() + pageX;
    //绝对位移，因为计算的时候都是按照真实坐标转换的，
    // 但是线绘制的时候是用的本地坐标系，这里需要根据上移下移再转换一下
    NoteBookSpec noteBookSpec = NoteBookSpec.getNoteBookSepc(page, getPaperDivide().getPaperType());
    // Position inside the logical page in raw units: in the A4 case, 4000 % (111×32 = 3552) = 448
    // and 5632 % 4992 = 640, which is 14 and 20 dots.
    float offsetX = treckX % (getPaperDivide().getCodeNumX() * 32);
    float offsetY = treckY % (getPaperDivide().getCodeNumY() * 32);
    // 每个码点对应 1.905 毫米
    BigDecimal offset_first = new BigDecimal(offsetX / 32F * 1.905F);
    // The BigDecimal holds the exact binary value of the float product and is then rounded half-up
    // to two decimals, so 14 dots become 26.67 mm and 20 dots become 38.1 mm.
    BigDecimal offset_end = offset_first.setScale(2, BigDecimal.ROUND_HALF_UP);
    double offset_endbig = offset_end.doubleValue();
    float pointX = (float) offset_endbig;
    BigDecimal offset_first1 = new BigDecimal(offsetY / 32F * 1.905F);
    BigDecimal offset_end1 = offset_first1.setScale(2, BigDecimal.ROUND_HALF_UP);
    double offset_endbig1 = offset_end1.doubleValue();
    float pointY = (float) offset_endbig1;
    // The fifth argument numbers the page within the notebook from 1: global page 11 in
    // TYPE_SW_BOOK_4 (start 1) stays 11, and page 180 in TYPE_SW_BOOK_3 (start 177) becomes 4. The
    // pen's own page value is passed through unchanged.
    XYInfo xyInfo = new XYInfo(pointX, pointY, treckX, treckY,
            page - noteBookSpec.getStartPage() + 1,
            pointInfo.getPage(),
            pointInfo.getDotStatus(), pointInfo.getPressureValue(), pointInfo.getTime());

    PaperInfo paperInfo = new PaperInfo();
    // The notebook id is stored only after going through BleHCUtil's MD5; the page range and name
    // are copied from the matched NoteBookSpec.
    paperInfo.setUserAppliedPaperId(BleHCUtil.getInstance().MD5(noteBookSpec.getId()));
    paperInfo.setPageIdxBegin(noteBookSpec.getStartPage());
    paperInfo.setPageIdxEnd(noteBookSpec.getEndPage());
    paperInfo.setPaperSpecName(noteBookSpec.getName());
    paperInfo.setLocalPaper(true);
    return new PaperXYInfo(paperInfo, xyInfo);
  }

  /**
   * Converts millimetres to whole pixels at the given dots per inch, rounding down; for example,
   * 210 mm at 600 dpi gives floor(4960.63) = 4960.
   */
  public static double mmtoPx(int dpi, float mm) {
    return Math.floor(mm / 25.4 * dpi);
  }

  public LogicPage getLogicPage() {
    return logicPage;
  }

  public void setLogicPage(LogicPage logicPage) {
    this.logicPage = logicPage;
  }

  /**
   * Holds one paper type's sheet size in millimetres and its grid of logical pages. getPaperXYInfo
   * uses the dot counts derived from the size.
   */
  public static class PaperDivide implements Parcelable {
    private float width;
    private float height;
    private int rowNum;
    private int columnNum;
    private int paperType;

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

    public int getRowNum() {
      return rowNum;
    }

    public void setRowNum(int rowNum) {
      this.rowNum = rowNum;
    }

    public int getColumnNum() {
      return columnNum;
    }

    public void setColumnNum(int columnNum) {
      this.columnNum = columnNum;
    }

    public int getPaperType() {
      return paperType;
    }

    public void setPaperType(int paperType) {
      this.paperType = paperType;
    }

    /**
     * Dots across one page are the 600-dpi pixel width divided by 45 and rounded up: A4 at 210 mm
     * gives ceil(4960 / 45) = 111, and A5 at 148 mm gives ceil(3496 / 45) = 78.
     */
    public int getCodeNumX() {
      return (int) Math.ceil(mmtoPx(600, width) / 45);
    }

    /**
     * Same rule for height: A4 at 297 mm gives ceil(7015 / 45) = 156.
     */
    public int getCodeNumY() {
      return (int) Math.ceil(mmtoPx(600, height) / 45);
    }

    @Override
    public int describeContents() {
      return 0;
    }

    /**
     * This order must match the Parcel constructor below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeFloat(this.width);
      dest.writeFloat(this.height);
      dest.writeInt(this.rowNum);
      dest.writeInt(this.columnNum);
      dest.writeInt(this.paperType);
    }

    public PaperDivide(float width, float height, int rowNum, int columnNum, int paperType) {
      this.width = width;
      this.height = height;
      this.rowNum = rowNum;
      this.columnNum = columnNum;
      this.paperType = paperType;
    }

    protected PaperDivide(Parcel in) {
      this.width = in.readFloat();
      this.height = in.readFloat();
      this.rowNum = in.readInt();
      this.columnNum = in.readInt();
      this.paperType = in.readInt();
    }

    public static final Creator<PaperDivide> CREATOR = new Creator<PaperDivide>() {
      @Override
      public PaperDivide createFromParcel(Parcel source) {
        return new PaperDivide(source);
      }

      @Override
      public PaperDivide[] newArray(int size) {
        return new PaperDivide[size];
      }
    };
  }

  /**
   * Ties a physical page number to its paper type and to its 1-based index among pages of that
   * type. pageIdx selects which block of rowNum×columnNum global page numbers the page holds.
   */
  public static class RealPage implements Parcelable {
    private int page;
    private int pagerType;
    private int pageIdx;

    public RealPage(int page, int pagerType, int pageIdx) {
      this.page = page;
      this.pagerType = pagerType;
      this.pageIdx = pageIdx;
    }

    public int getPage() {
      return page;
    }

    public void setPage(int page) {
      this.page = page;
    }

    public int getPagerType() {
      return pagerType;
    }

    public void setPagerType(int pagerType) {
      this.pagerType = pagerType;
    }

    public int getPageIdx() {
      return pageIdx;
    }

    public void setPageIdx(int pageIdx) {
      this.pageIdx = pageIdx;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(this.page);
      dest.writeInt(this.pagerType);
      dest.writeInt(this.pageIdx);
    }

    public RealPage(Parcel in) {
      this.page = in.readInt();
      this.pagerType = in.readInt();
      this.pageIdx = in.readInt();
    }

    public static final Parcelable.Creator<RealPage> CREATOR = new Parcelable.Creator<RealPage>() {
      @Override
      public RealPage createFromParcel(Parcel source) {
        return new RealPage(source);
      }

      @Override
      public RealPage[] newArray(int size) {
        return new RealPage[size];
      }
    };
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Only realPage and paperDivide go into the parcel; the Parcel constructor reads them back in
    // this order, using each class's loader.
    dest.writeParcelable(this.realPage, flags);
    dest.writeParcelable(this.paperDivide, flags);
  }

  protected PaperSpec(Parcel in) {
    this.realPage = in.readParcelable(RealPage.class.getClassLoader());
    this.paperDivide = in.readParcelable(PaperDivide.class.getClassLoader());
  }

  /**
   * Carries a point in notebook terms (x, y, page, id, noteBookSpec) next to its raw position
   * (originalX, originalY, originalPage). The first constructor fills only the raw part, and the
   * second fills only the notebook part.
   */
  public static class LogicPage implements Parcelable {
    private float x;//log下，也就是书上前台坐标
    private float y;
    private float originalX;//真实坐标
    private float originalY;
    private int page;
    private int originalPage;
    private DotStatus dotStatus;
    private int pressureValue;
    private String id;
    private NoteBookSpec noteBookSpec;

    public LogicPage(float originalX, float originalY, int originalPage) {
      this.originalX = originalX;
      this.originalY = originalY;
      this.originalPage = originalPage;
    }

    public LogicPage(float x, float y, int page, String id, NoteBookSpec noteBookSpec) {
      this.x = x;
      this.y = y;
      this.page = page;
      this.id = id;
      this.noteBookSpec = noteBookSpec;
    }

    public void setOriginalX(float originalX) {
      this.originalX = originalX;
    }

    public void setOriginalY(float originalY) {
      this.originalY = originalY;
    }

    public float getOriginalX() {
      return originalX;
    }

    public float getOriginalY() {
      return originalY;
    }

    public void setOriginalPage(int originalPage) {
      this.originalPage = originalPage;
    }

    public int getOriginalPage() {
      return originalPage;
    }

    public float getX() {
      return x;
    }

    public void setX(float x) {
      this.x = x;
    }

    public float getY() {
      return y;
    }

    public void setY(float y) {
      this.y = y;
    }

    public int getPage() {
      return page;
    }

    public void setPage(int page) {
      this.page = page;
    }

    public String getId() {
      return id;
    }

    public void setId(String id) {
      this.id = id;
    }

    public DotStatus getDotStatus() {
      return dotStatus;
    }

    public void setDotStatus(DotStatus dotStatus) {
      this.dotStatus = dotStatus;
    }

    public int getPressureValue() {
      return pressureValue;
    }

    public void setPressureValue(int pressureValue) {
      this.pressureValue = pressureValue;
    }

    public NoteBookSpec getNoteBookSpec() {
      return noteBookSpec;
    }

    public void setNoteBookSpec(NoteBookSpec noteBookSpec) {
      this.noteBookSpec = noteBookSpec;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeFloat(this.x);
      dest.writeFloat(this.y);
      dest.writeFloat(this.originalX);
      dest.writeFloat(this.originalY);
      dest.writeInt(this.page);
      dest.writeInt(this.originalPage);
      dest.writeString(this.id);
      dest.writeParcelable(this.noteBookSpec, flags);
      // A null status is written as -1, and any other status as its ordinal, which the reader maps
      // back through DotStatus.values(). Writer and reader must therefore share one enum order,
      // and this value stays last on both sides.
      dest.writeInt(this.dotStatus == null ? -1 : this.dotStatus.ordinal());
    }

    protected LogicPage(Parcel in) {
      this.x = in.readFloat();
      this.y = in.readFloat();
      this.originalX = in.readFloat();
      this.originalY = in.readFloat();
      this.page = in.readInt();
      this.originalPage = in.readInt();
      this.id = in.readString();
      this.noteBookSpec = in.readParcelable(NoteBookSpec.class.getClassLoader());
      int tmpDotStatus = in.readInt();
      this.dotStatus = tmpDotStatus == -1 ? null : DotStatus.values()[tmpDotStatus];
    }

    public static final Parcelable.Creator<LogicPage> CREATOR = new Parcelable.Creator<LogicPage>() {
      @Override
      public LogicPage createFromParcel(Parcel source) {
        return new LogicPage(source);
      }

      @Override
      public LogicPage[] newArray(int size) {
        return new LogicPage[size];
      }
    };
  }

  public static final Parcelable.Creator<PaperSpec> CREATOR = new Parcelable.Creator<PaperSpec>() {
    @Override
    public PaperSpec createFromParcel(Parcel source) {
      return new PaperSpec(source);
    }

    @Override
    public PaperSpec[] newArray(int size) {
      return new PaperSpec[size];
    }
  };
}
