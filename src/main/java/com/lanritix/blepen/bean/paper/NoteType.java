/*
 * Maps notebook ids to display names through a static list that is filled with four entries when
 * the class loads. getNoteType returns the first entry with an equal id, or null when none
 * matches, including for a null id. NoteBookSpec reads these names while building its own table.
 */
package com.lanritix.blepen.bean.paper;

import java.util.ArrayList;
import java.util.List;

public class NoteType {
  public static List<NoteType> noteTypes = new ArrayList<>();

  static {
    noteTypes.add(new NoteType(NoteBookSpec.TYPE_SW_BOOK_1, "随身本"));
    noteTypes.add(new NoteType(NoteBookSpec.TYPE_SW_BOOK_2, "会议本"));
    noteTypes.add(new NoteType(NoteBookSpec.TYPE_SW_BOOK_3, "自由本"));
    noteTypes.add(new NoteType(NoteBookSpec.TYPE_SW_BOOK_4, "测试本"));
  }

  public static NoteType getNoteType(String id) {
    for (NoteType noteType : noteTypes) {
      if (noteType.getId().equals(id)) {
        return noteType;
      }
    }
    return null;
  }

  private String name;
  private String id;
  /**
   * res and bookRes stay 0 for objects made with the two-argument constructor, which all four
   * registered entries use.
   */
  private int res;
  private int bookRes;

  public NoteType(String id, String name, int res, int bookRes) {
    this.id = id;
    this.name = name;
    this.res = res;
    this.bookRes = bookRes;
  }

  public NoteType(String id, String name) {
    this.id = id;
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public int getRes() {
    return res;
  }

  public void setRes(int res) {
    this.res = res;
  }

  public int getBookRes() {
    return bookRes;
  }

  public void setBookRes(int bookRes) {
    this.bookRes = bookRes;
  }
}
