/*
 * Robolectric tests of the student's side: finding the class's room, writing sentences by keyboard
 * and by pen, writing handwriting characters by pen, writing a paragraph for a synchronous unit,
 * and reading results. Each test has ClassFlow assign an exercise from a teacher's number to a
 * student's number and then drives the student's screens. The pen tests first call pen, which
 * grants location and Bluetooth permissions and turns the adapter on. Next, connect pairs the pen
 * through the pairing screen. Only then does stroke feed dots on the pen's raw pages, running the
 * main looper between dots so the app handles each one.
 */
package com.mitenia.sesame.composition.classBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.galvero.pen.AFStandInPen;

import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.MainActivity;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.act.CompositionExecriceResultActivity;
import com.mitenia.sesame.composition.classBusiness.act.StudentClassroomActivity;
import com.mitenia.sesame.composition.classBusiness.act.StudentCommitTongbuActivity;
import com.mitenia.sesame.composition.classBusiness.act.StudentCommitXieJuDetailActivity;
import com.mitenia.sesame.composition.classBusiness.act.StudentExerciseActivity;
import com.mitenia.sesame.composition.classBusiness.act.StudentWriteActivity;
import com.mitenia.sesame.composition.classBusiness.act.StudentWriteTongbuActivity;
import com.mitenia.sesame.composition.myBusiness.activity.StudentClassActivity;
import com.mitenia.sesame.composition.penBusiness.activity.BlueToothActivity;
import com.mitenia.sesame.composition.penBusiness.activity.HwrWriteActivity;
import com.mitenia.standin.PenRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StudentExerciseTest {
    /** From the home tab a student finds the classroom of his class and the exercise pushed in it. */
    @Test
    public void classroomTasks() {
        // The second number is the student who is given the exercise.
        ClassFlow.assign("13955550001", "13955550002", "六年一班", "第一课", "比喻", 2);
        MainActivity main = ClassFlow.main("13955550002");
        main.findViewById(R.id.classroom).performClick();
        StudentClassActivity classes = (StudentClassActivity) Host.next(main);
        ClassFlow.child(classes.findViewById(R.id.recyclerView), R.id.enterComposition).performClick();
        StudentClassroomActivity rooms = (StudentClassroomActivity) Host.next(classes);
        // "练习数：1" (exercise count: 1) is the room holding the one exercise just assigned.
        ClassFlow.row(rooms.findViewById(R.id.recyclerView), "练习数：1").performClick();
        StudentExerciseActivity exercises = (StudentExerciseActivity) Host.next(rooms);
        View row = ClassFlow.row(exercises.findViewById(R.id.recyclerView), "比喻写句练习");
        // The exercise has not been answered yet, so its row reads "未完成" (not done).
        assertTrue(Host.text(row).contains("未完成"));
    }

    /** The student writes each sentence by keyboard, sees its stars, and sends it; the exercise is then done. */
    @Test
    public void writeSentences() {
        ClassFlow.Assigned a = ClassFlow.assign("13955550011", "13955550012", "六年二班", "第一课", "比喻", 2);
        StudentExerciseActivity exercises = ClassFlow.studentRoom(a, "第一课");
        RecyclerView list = exercises.findViewById(R.id.recyclerView);
        ClassFlow.row(list, "比喻写句练习").performClick();
        StudentWriteActivity write = (StudentWriteActivity) Host.next(exercises);
        // "第1/2题" (question 1 of 2) shows the questions have loaded.
        Host.waitFor(() -> Host.text(write.findViewById(R.id.questionNum)).contains("第1/2题"), 10000);

        write.findViewById(R.id.firstCommit).performClick();
        // An empty answer is rejected at once with "请输入内容" (please enter content); no reply is
        // waited for.
        assertEquals("请输入内容", ClassFlow.toast());
        TextView answer = write.findViewById(R.id.sentenceContent);
        answer.setText("弯弯的月亮像一只小船挂在天上。");
        write.findViewById(R.id.firstCommit).performClick();
        // The first commit shows the second-step layout; ivCommitSentence in it sends the
        // sentence.
        Host.waitFor(() -> write.findViewById(R.id.secondCommitLayout).isShown(), 10000);
        write.findViewById(R.id.ivCommitSentence).performClick();
        Host.waitFor(() -> Host.text(write.findViewById(R.id.questionNum)).contains("第2/2题"), 10000);

        // The same text view takes the second question's answer.
        answer.setText("雪花像白蝴蝶。");
        write.findViewById(R.id.firstCommit).performClick();
        Host.waitFor(() -> write.findViewById(R.id.secondCommitLayout).isShown(), 10000);
        write.findViewById(R.id.ivCommitSentence).performClick();
        ClassFlow.returnResult(exercises, write);
        // Returning to the list shows "已完成" (done) as a toast; the row is then polled for the same
        // word.
        assertEquals("已完成", ClassFlow.toast());
        Host.waitFor(() -> Host.text(ClassFlow.row(list, "比喻写句练习")).contains("已完成"), 10000);
    }

    /** The student connects the pen from the write screen and writes his sentence in the composition book. */
    @Test
    public void writeSentenceByPen() {
        ClassFlow.Assigned a = ClassFlow.assign("13955550041", "13955550042", "六年五班", "第一课", "比喻", 1);
        AFStandInPen pen = pen(PenRoutes.KNOWN_PENS.get(2));

        StudentExerciseActivity exercises = ClassFlow.studentRoom(a, "第一课");
        ClassFlow.row(exercises.findViewById(R.id.recyclerView), "比喻写句练习").performClick();
        StudentWriteActivity write = (StudentWriteActivity) Host.next(exercises);
        Host.waitFor(() -> Host.text(write.findViewById(R.id.questionNum)).contains("第1/1题"), 10000);
        // Tapping the title bar opens a list dialog; its first item opens the pairing screen.
        write.findViewById(R.id.titleBar).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        connect((BlueToothActivity) Host.next(write), pen);

        // composition book page 1 is the pen's raw page 301
        stroke(pen, 301, 400, 500, 580, 590);
        stroke(pen, 301, 400, 900, 580, 990);
        // The signature view is shown once the strokes' ink has arrived.
        Host.waitFor(() -> write.findViewById(R.id.signatureViewTest).isShown(), 10000);
        write.findViewById(R.id.firstCommit).performClick();
        Host.waitFor(() -> write.findViewById(R.id.secondCommitLayout).isShown(), 10000);
        // the recognised text of the two strokes, one word each (the stand-in reads strokes, not characters)
        assertTrue(Host.text(write.findViewById(R.id.sentenceContent)).contains("（1笔）（1笔）"));
        write.findViewById(R.id.ivCommitSentence).performClick();
        ClassFlow.returnResult(exercises, write);
        Host.waitFor(() -> Host.text(ClassFlow.row(exercises.findViewById(R.id.recyclerView), "比喻写句练习")).contains("已完成"), 10000);
        // The pen is switched off so it does not outlast the test.
        pen.powerOff();
    }

    /** A handwriting exercise: the student with the handwriting VIP writes its characters with the pen; each is scored. */
    @Test
    public void writeCharactersByPen() {
        ClassFlow.Assigned a = ClassFlow.assignHwr("13955550051", "13955550052", "一年四班", "第1课 天地人");
        // The student's uid gets "vip2" before opening the app, so the handwriting screens are
        // open to the student.
        Host.network().grantVip(Host.network().uidOf("13955550052"), "vip2");
        MainActivity main = ClassFlow.main("13955550052");
        AFStandInPen pen = pen(PenRoutes.KNOWN_PENS.get(1));
        main.findViewById(R.id.classroom).performClick();
        StudentClassActivity classes = (StudentClassActivity) Host.next(main);
        // enterHwr opens the class's handwriting exercises, where enterComposition opens the
        // rooms.
        ClassFlow.child(classes.findViewById(R.id.recyclerView), R.id.enterHwr).performClick();
        StudentExerciseActivity exercises = (StudentExerciseActivity) Host.next(classes);
        RecyclerView list = exercises.findViewById(R.id.recyclerView);
        ClassFlow.row(list, "第1课 天地人").performClick();
        // The first tap on the lesson asks for a pen; item 0 opens pairing. Only the second tap,
        // after connecting, opens the writing screen.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        connect((BlueToothActivity) Host.next(exercises), pen);

        ClassFlow.row(list, "第1课 天地人").performClick();
        HwrWriteActivity write = (HwrWriteActivity) Host.next(exercises);
        TextView word = write.findViewById(R.id.word);
        Host.waitFor(() -> "天".contentEquals(word.getText()), 10000);
        int page = 433; // the pen's raw page of the handwriting book's first page
        String[] next = {"地", "人"};
        // The cells lie 329 apart along x: offsets 0, 329 and 658, so in cell 2 the first stroke
        // runs from (908, 300) to (1108, 300).
        for (int cell = 0; cell < 3; cell++) { // two strokes in each character's cell
            // n copies cell so the lambda below can use it.
            int x = 329 * cell, n = cell;
            stroke(pen, page, x + 250, 300, x + 450, 300);
            stroke(pen, page, x + 350, 300, x + 240, 500);
            ClassFlow.pause(900); // the button ignores taps less than a second apart
            write.findViewById(R.id.commit).performClick();
            // After cells 0 and 1 the word moves to "地", then "人". After the last cell no next
            // word is waited for; the finished screen is awaited instead.
            if (n < 2) Host.waitFor(() -> next[n].contentEquals(word.getText()), 10000);
        }
        Host.waitFor(() -> ClassFlow.started(write) != null, 10000);
        pen.powerOff();

        // Opening the room again shows whether the server counts the lesson as done.
        StudentExerciseActivity again = ClassFlow.studentRoom(a, "写字课堂");
        ClassFlow.row(again.findViewById(R.id.recyclerView), "已完成");
    }

    /** A practice of a synchronous unit: the student's paragraph is reviewed first, then sent; its result stays to read. */
    @Test
    public void writeSyncUnit() {
        ClassFlow.Assigned a = ClassFlow.assignSync("13955550031", "13955550032", "三年二班", "同步课", "G3U2", "按顺序写景物");
        StudentExerciseActivity exercises = ClassFlow.studentRoom(a, "同步课");
        RecyclerView list = exercises.findViewById(R.id.recyclerView);
        // The row is named from the unit, grade 3, unit 2, and the topic given to assignSync.
        ClassFlow.row(list, "三年级-2单元-按顺序写景物").performClick();
        StudentWriteTongbuActivity write = (StudentWriteTongbuActivity) Host.next(exercises);
        Host.waitFor(() -> Host.text(write.findViewById(R.id.name)).contains("秋天的校园：按顺序写景物"), 10000);
        String text = "秋天到了，校园里真美。走进校门，先看到一排高大的银杏树，叶子黄了。再往前走是花坛，菊花开得正旺。";
        ((TextView) write.findViewById(R.id.sentenceContent)).setText(text);
        write.findViewById(R.id.firstCommit).performClick();
        // The first commit opens a review of the paragraph before anything is sent.
        CompositionExecriceResultActivity review = (CompositionExecriceResultActivity) ClassFlow.next(write);
        ClassFlow.row(review.findViewById(R.id.recyclerView), "按顺序写景物");
        assertTrue(Host.text(review.findViewById(R.id.etContent)).contains("走进校门"));
        review.findViewById(R.id.ivCommitSentence).performClick();
        // The review's result goes back to the write screen, which then asks through a dialog
        // whose "完成" (done) button closes it.
        ClassFlow.returnResult(write, review);
        ClassFlow.dialogButton("完成").performClick();
        ClassFlow.returnResult(exercises, write);
        // "已完成" (done) now marks the exercise, and its row opens the sent paragraph.
        ClassFlow.row(list, "已完成").performClick();

        StudentCommitTongbuActivity result = (StudentCommitTongbuActivity) Host.next(exercises);
        ClassFlow.row(result.findViewById(R.id.recyclerView), "走进校门");
    }

    /** A done exercise opens the student's own answers next to each question and its model answer. */
    @Test
    public void results() {
        ClassFlow.Assigned a = ClassFlow.assign("13955550021", "13955550022", "六年三班", "第一课", "比喻", 2);
        ClassFlow.answer(a.exercise, "弯弯的月亮像一只小船挂在天上。", "雪花飘下来了。");
        StudentExerciseActivity exercises = ClassFlow.studentRoom(a, "第一课");
        ClassFlow.row(exercises.findViewById(R.id.recyclerView), "已完成").performClick();
        StudentCommitXieJuDetailActivity result = (StudentCommitXieJuDetailActivity) Host.next(exercises);
        RecyclerView rows = result.findViewById(R.id.recyclerView);
        ClassFlow.row(rows, "弯弯的月亮像一只小船挂在天上。");
        // "参考答案" (reference answer) is shown next to the student's answer.
        ClassFlow.row(rows, "参考答案");
        ClassFlow.child(rows, R.id.next).performClick();
        ClassFlow.row(rows, "雪花飘下来了。");
        // The counter of this screen is written with spaces, "第 2/2 题".
        Host.waitFor(() -> Host.text(rows).contains("第 2/2 题"), 10000);
    }

    /** A stand-in pen of the maker, switched on, on a device with Bluetooth on. */
    private static AFStandInPen pen(String mac) {
        // Scanning and connecting need location and the Bluetooth scan and connect permissions;
        // without them the pairing screen may not search.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // The adapter must be both enabled and in STATE_ON.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        // The device name is "AIPEN-" plus the last five characters of the address without the
        // colon, e.g. an address ending "12:34" gives "AIPEN-1234".
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)).setName("AIPEN-" + mac.substring(mac.length() - 5).replace(":", ""));
        return new AFStandInPen(mac);
    }

    /** The pairing screen: search, the pen found, connect; it closes once the pen has accepted. */
    private static void connect(BlueToothActivity bluetooth, AFStandInPen pen) {
        // Searching starts before the pen advertises, so the scan is running when it appears.
        bluetooth.findViewById(R.id.search).performClick();
        pen.advertise();
        RecyclerView found = bluetooth.findViewById(R.id.bluetoothListRecyclerview);
        // The found list must hold more than one item before connecting.
        Host.waitFor(() -> found.getAdapter().getItemCount() > 1, 5000);
        bluetooth.findViewById(R.id.connectBluetooth).performClick();
        // The pen accepts only after the app has asked it to connect; accepting earlier has no
        // request to answer.
        Host.waitFor(pen::isAsked, 10000);
        pen.acceptConnection();
        Host.waitFor(bluetooth::isFinishing, 10000);
    }

    /** A pen stroke from (x0, y0) to (x1, y1) on a raw page, the main looper running between dots. */
    private static void stroke(AFStandInPen pen, int page, int x0, int y0, int x1, int y1) {
        // Down, four moves, then up: six dots in all. With integer division, x from 400 to 580
        // moves through 436, 472, 508 and 544.
        pen.down(page, x0, y0);
        for (int i = 1; i <= 4; i++) {
            ClassFlow.pause(0);
            pen.move(page, x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5);
        }
        pen.up(page, x1, y1);
        // Running the looper after the up lets the app finish the stroke before the next one
        // starts.
        ClassFlow.pause(0);
    }
}
