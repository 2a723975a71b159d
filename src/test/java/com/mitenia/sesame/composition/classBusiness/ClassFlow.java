package com.mitenia.sesame.composition.classBusiness;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.MainActivity;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.act.ClassExerciseActivity;
import com.mitenia.sesame.composition.classBusiness.act.CreateHwrExerciseActivity;
import com.mitenia.sesame.composition.classBusiness.act.SelectExecTypeActivity;
import com.mitenia.sesame.composition.classBusiness.act.SelectQuestionActivity;
import com.mitenia.sesame.composition.classBusiness.act.StudentExerciseActivity;
import com.mitenia.sesame.composition.classBusiness.act.SyncExerciseUnitDetailActivity;
import com.mitenia.sesame.composition.classBusiness.data.ExerciseData;
import com.mitenia.sesame.composition.common.tcp.TcpServiceManager;
import com.mitenia.sesame.composition.common.util.HttpUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.Util;
import com.mitenia.sesame.composition.myBusiness.activity.ClassDetailActivity;
import com.mitenia.sesame.composition.myBusiness.activity.CreateClassActivity;
import com.mitenia.sesame.composition.myBusiness.activity.JoinClassActivity;
import com.mitenia.sesame.composition.myBusiness.activity.PersonActivity;
import com.sup.itg.netlib.ItgNetSend;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;

import java.util.function.Function;
import java.util.function.IntConsumer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps the class tests share: phone accounts with a role, switching accounts, list rows, results, toasts. */
final class ClassFlow {
    /**
     * One password for every test account; login() hashes it with Util.getMd5 before sending it.
     */
    static final String PASSWORD = "secret1";

    private ClassFlow() {
    }

    /**
     * Registers a phone account through the app's TcpUtil and logs it out again. A teacher then joins
     * an organisation by its code on the profile screen, which is what lets the account take the role.
     */
    static void register(String phone, String role) {
        Host.register(phone, PASSWORD);
        // Other roles need no step beyond registering.
        if ("teacher".equals(role)) {
            login(phone);
            // The organisation code is "ORG" plus the phone, so each teacher gets its own
            // organisation.
            Host.network().createOrg("ORG" + phone, "实验学校");
            // Starting from student lets the wait below see the role change to teacher.
            Pref.setRole("student");
            PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
            row(person.findViewById(R.id.infoRecyclerView), "我的身份").performClick();
            View pop = popup();
            pop.findViewById(R.id.tvTeacher).performClick();
            pop.findViewById(R.id.tvConfirm).performClick();
            answerDialog("ORG" + phone);
            Host.waitFor(() -> "teacher".equals(Pref.getRole()), 10000);
            logout();
        }
    }

    static void logout() {
        Host.logout();
    }

    /** Logs the phone account in (through the app's TcpUtil), logging out whoever was in. */
    static void login(String phone) {
        // Logging in over an open session needs a logout first; Host.logout also waits for the
        // service to reconnect.
        if (TcpServiceManager.instance().isLogin()) logout();
        Host.login(phone, Util.getMd5(PASSWORD));
        // the app keeps the session for HTTP once it has taken the login event
        Host.waitFor(() -> Pref.getUid() == Host.network().uidOf(phone), 10000);
    }

    /** Logs the phone account in and opens the main screen, which takes the role from the account (1/13). */
    static MainActivity main(String phone) {
        // Cleared so that the wait below sees only the role this main screen sets.
        Pref.setRole(null);
        login(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.waitFor(() -> !Pref.getRole().isEmpty(), 10000);
        try { // the start's update check tells its answer in a toast; let it pass before other toasts are read
            // At most 3 s; the timeout's AssertionError is caught, since not every start shows
            // this toast.
            Host.waitFor(() -> toast().startsWith("已是最新版本"), 3000);
        } catch (AssertionError settled) {
            // no such toast on this start
        }
        return main;
    }

    /** The logged-in teacher creates a class on the create screen; returns its number. */
    static String createClass(String name) {
        CreateClassActivity create = Robolectric.buildActivity(CreateClassActivity.class).setup().get();
        ((TextView) create.findViewById(R.id.classId)).setText(name);
        create.findViewById(R.id.tvCreateClass).performClick();
        Host.waitFor(create::isFinishing, 10000);
        // The class number comes back in the screen's result, under "classId".
        return shadowOf(create).getResultIntent().getStringExtra("classId");
    }

    /** The logged-in student joins a class by its number on the join screen. */
    static void joinClass(String classId) {
        JoinClassActivity join = Robolectric.buildActivity(JoinClassActivity.class).setup().get();
        ((TextView) join.findViewById(R.id.classId)).setText(classId);
        join.findViewById(R.id.tvJoniClass).performClick();
        Host.waitFor(join::isFinishing, 10000);
    }

    /** The logged-in teacher opens a composition classroom in a class; returns its id. */
    static int createRoom(String classId, String name) {
        return createRoom(classId, name, "zuowen");
    }

    /** The same for a room of the type ("zuowen" or "xiezi" for writing). */
    static int createRoom(String classId, String name, String type) {
        // 0 means no answer yet; the handler stores the id on what 1 and -1 otherwise, so the wait
        // also ends on failure.
        int[] roomid = new int[1];
        HttpUtil.createClassroom(classId, name, type, 2, 1, new Handler(Looper.getMainLooper(), m -> {
            roomid[0] = m.what == 1 ? m.arg1 : -1;
            return true;
        }));
        Host.waitFor(() -> roomid[0] != 0, 10000);
        return roomid[0];
    }

    /** What {@link #assign} made. */
    static final class Assigned {
        String classId;
        int roomid;
        ExerciseData exercise;
    }

    /**
     * A teacher's class with a composition classroom and a pushed exercise of n sentences of a writing
     * point, made on the teacher's screens; the student has joined the class and is logged in.
     */
    static Assigned assign(String teacher, String student, String className, String roomName, String point, int n) {
        return assign(teacher, student, className, roomName, roomid -> {
            Bundle bundle = new Bundle();
            bundle.putString("title", point);
            bundle.putInt("roomid", roomid);
            SelectQuestionActivity questions = open(SelectQuestionActivity.class, bundle);
            // Rows 0 to n-1 are clicked once each, which selects the first n questions.
            for (int i = 0; i < n; i++) row(questions.findViewById(R.id.recyclerView), i).performClick();
            questions.findViewById(R.id.confirm).performClick();
            Host.waitFor(questions::isFinishing, 10000);
        });
    }

    /** The same with a practice of the synchronous textbook unit gunitid (its second unit of 三年级 is G3U2). */
    static Assigned assignSync(String teacher, String student, String className, String roomName, String gunitid, String practise) {
        return assign(teacher, student, className, roomName, roomid -> {
            Bundle bundle = new Bundle();
            // substring(3) drops the first three characters: "G3U2" gives "2".
            bundle.putString("intent_extra_task_id", gunitid.substring(3));
            bundle.putString("part_name", "三年级");
            bundle.putString("gunid", gunitid);
            bundle.putString("roomid", String.valueOf(roomid));
            bundle.putString("roomname", roomName);
            SyncExerciseUnitDetailActivity unit = open(SyncExerciseUnitDetailActivity.class, bundle);
            row(unit.findViewById(R.id.recyclerView), practise).findViewById(R.id.topLayout).performClick();
            unit.findViewById(R.id.confirm).performClick();
            Host.waitFor(unit::isFinishing, 10000);
        });
    }

    /** The same with the first part of a paragraph exercise on a sub-category's level, chosen from the exercise types. */
    static Assigned assignParagraph(String teacher, String student, String className, String roomName, String subcate, String level) {
        return assign(teacher, student, className, roomName, roomid -> {
            Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SelectExecTypeActivity.class)
                    .putExtra("roomname", roomName).putExtra("roomid", roomid);
            SelectExecTypeActivity types = Robolectric.buildActivity(SelectExecTypeActivity.class, intent).setup().get();
            types.findViewById(R.id.ivWriteArticle).performClick();
            // ClassFlow.next waits for the start, whereas Host.next fails at once if nothing has
            // started yet.
            Activity cates = next(types);
            row(cates.findViewById(R.id.recyclerView), subcate).performClick();
            Activity levels = next(cates);
            row(levels.findViewById(R.id.recyclerView), level).performClick();
            Activity parts = next(levels);
            row(parts.findViewById(R.id.recyclerView), 0).performClick();
            parts.findViewById(R.id.confirm).performClick();
            Host.waitFor(parts::isFinishing, 10000);
        });
    }

    /** The same with a lesson of the handwriting textbook, in the class's writing room. */
    static Assigned assignHwr(String teacher, String student, String className, String lesson) {
        return assign(teacher, student, className, "写字课堂", "xiezi", roomid -> {
            Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CreateHwrExerciseActivity.class)
                    .putExtra("roomid", roomid).putExtra("ectype", "xiezi");
            CreateHwrExerciseActivity create = Robolectric.buildActivity(CreateHwrExerciseActivity.class, intent).setup().get();
            row(create.findViewById(R.id.recyclerView), lesson).performClick();
            create.findViewById(R.id.createExercise).performClick();
            Host.waitFor(create::isFinishing, 10000);
        });
    }

    private static Assigned assign(String teacher, String student, String className, String roomName, IntConsumer exercise) {
        return assign(teacher, student, className, roomName, "zuowen", exercise);
    }

    private static Assigned assign(String teacher, String student, String className, String roomName, String roomType,
                                   IntConsumer exercise) {
        // Both accounts are registered first, because register leaves no one logged in.
        register(teacher, "teacher");
        register(student, "student");
        login(teacher);
        Assigned a = new Assigned();
        a.classId = createClass(className);
        a.roomid = createRoom(a.classId, roomName, roomType);
        exercise.accept(a.roomid);
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), ClassExerciseActivity.class)
                .putExtra("roomname", roomName).putExtra("roomid", a.roomid);
        ClassExerciseActivity room = Robolectric.buildActivity(ClassExerciseActivity.class, open).setup().get();
        RecyclerView list = room.findViewById(R.id.recyclerView);
        // The room is new, so the first push button belongs to the exercise just made; the wait
        // ends once a row shows R.id.nop.
        child(list, R.id.push).performClick();
        Host.waitFor(() -> child(list, R.id.nop) != null, 10000);
        // Item 0 is the exercise just made, the only one in the new room.
        a.exercise = (ExerciseData) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getItem(0);
        // The student logs in last, so the caller continues as the student.
        login(student);
        joinClass(a.classId);
        return a;
    }

    /** A screen opened with the bundle its callers give it (SkipUtil's "intent_extra_bundle"). */
    static <T extends Activity> T open(Class<T> screen, Bundle bundle) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), screen).putExtra("intent_extra_bundle", bundle);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The logged-in student answers the exercise's sentences, as the write screen sends them (2/25). */
    static void answer(ExerciseData exercise, String... answers) {
        // v2 holds comma-separated question ids, matched to answers by position, so there can be
        // no more answers than ids.
        String[] tmids = exercise.v2.split(",");
        for (int i = 0; i < answers.length; i++) {
            boolean[] done = new boolean[1];
            TcpUtil.commitSentence(exercise.ecid, 30 + i, Integer.parseInt(tmids[i]), answers[i],
                    new Handler(Looper.getMainLooper(), m -> done[0] = m.what == 10068));
            Host.waitFor(() -> done[0], 10000);
        }
    }

    /**
     * The logged-in student hands in a composition (2/19) and sends it to a class, the request the
     * composition screen's "send to the teacher" makes.
     */
    static void sendComposition(String classId, String title, String text) {
        Object[] tid = new Object[1];
        TcpUtil.commitParagraphText(text, title, "C01S011L01", "", new Handler(Looper.getMainLooper(), m -> {
            // The wait ends on the first non-null obj, whatever reply carried it.
            tid[0] = m.obj;
            return true;
        }));
        Host.waitFor(() -> tid[0] != null, 10000);
        boolean[] sent = new boolean[1];
        ItgNetSend.itg().builder(2).url("http://app.composition.example/zuowen/classzuowen")
                .addParam("skey", Pref.getSkey()).addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("classid", classId).addParam("groupid", "0").addParam("tid", String.valueOf(tid[0]))
                .send(until(sent));
        Host.waitFor(() -> sent[0], 10000);
    }

    /** The logged-in student writes a character of a handwriting exercise: the record the write screen sends for it. */
    static void writeCharacter(ExerciseData exercise, String word, String points) {
        boolean[] sent = new boolean[1];
        // word and points go in unescaped, so they must contain no quotes or backslashes.
        String record = "{\"word\":\"" + word + "\",\"CNWEval\":2,\"userdef\":\"choose\",\"ecid\":" + exercise.ecid
                + ",\"points\":\"" + points + "\",\"book_no\":1006,\"source\":\"android\"}";
        // skey and uid go in the query string, because with addContent the body is the JSON
        // record.
        ItgNetSend.itg().builder(2).url("http://app.penwrite.example/xiezi/user/records?skey=" + Pref.getSkey() + "&uid=" + Pref.getUid())
                .addContent(record, "application/json").send(until(sent));
        Host.waitFor(() -> sent[0], 10000);
    }

    /**
     * A failure throws on the main thread while waitFor runs the looper, which fails the test; any
     * response counts as sent, whatever its code.
     */
    private static ItgCallback until(boolean[] sent) {
        return new ItgCallback() {
            @Override
            public void onFailure(String error) {
                throw new AssertionError(error);
            }

            @Override
            public void onResponse(String response, int code) {
                sent[0] = true;
            }
        };
    }

    /** A classroom's exercises as the student's class screen opens them. */
    static StudentExerciseActivity studentRoom(Assigned a, String roomName) {
        Bundle bundle = new Bundle();
        bundle.putString("roomname", roomName);
        bundle.putInt("roomid", a.roomid);
        bundle.putString("classid", a.classId);
        return open(StudentExerciseActivity.class, bundle);
    }

    /** From the teacher's home tab to one of his classes. */
    static ClassDetailActivity classDetail(MainActivity main, String className) {
        main.findViewById(R.id.classroom).performClick();
        Activity classes = Host.next(main);
        row(classes.findViewById(R.id.recyclerView), className).performClick();
        return (ClassDetailActivity) Host.next(classes);
    }

    /** The content of the popup window shown last, once it shows. */
    static View popup() {
        Application app = ApplicationProvider.getApplicationContext();
        // isShowing is checked too, since a popup may exist before it is shown.
        Host.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing(), 10000);
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    /** The item view at a position of a list, once the list has laid it out. */
    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null until the row is laid out, so the wait
        // covers that as well.
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position
                && list.findViewHolderForAdapterPosition(position) != null, 10000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The list of the screen's page of this fragment type, once the page has its view. */
    static RecyclerView list(FragmentActivity screen, Class<? extends Fragment> page) {
        View[] found = new View[1];
        Host.waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments())
                if (page.isInstance(f) && f.getView() != null) found[0] = f.getView().findViewById(R.id.recyclerView);
            return found[0] != null;
        }, 10000);
        return (RecyclerView) found[0];
    }

    /** The first row showing the text, waiting for the list to show it. */
    static View row(RecyclerView list, String text) {
        return scan(list, item -> Host.text(item).contains(text) ? item : null);
    }

    /** The first shown view with this id in the list's rows, waiting for the list to show it. */
    static View child(RecyclerView list, int id) {
        return scan(list, item -> {
            View v = item.findViewById(id);
            return v != null && v.isShown() ? v : null;
        });
    }

    private static View scan(RecyclerView list, Function<View, View> match) {
        View[] found = new View[1];
        Host.waitFor(() -> {
            // The adapter may be null until the screen loads; the loop then only scrolls.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
                if (h != null && (found[0] = match.apply(h.itemView)) != null) return true;
            }
            // rows below the screen: scroll down, and from the end back to the top
            if (list.canScrollVertically(1)) list.scrollBy(0, list.getHeight() / 2);
            else list.scrollToPosition(0);
            return false;
        }, 10000);
        return found[0];
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    static void returnResult(Activity from, Activity finished) {
        Host.waitFor(finished::isFinishing, 10000);
        // Robolectric does not deliver results on its own; this hands the finished screen's code
        // and data to from's onActivityResult.
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Types into the latest dialog's edit box and confirms it. */
    static void answerDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.editContent)).setText(text);
        dialog.findViewById(R.id.tvConfirm).performClick();
    }

    /** Renames a row of the list from its long-press menu, and waits for the new name to show. */
    static void rename(RecyclerView list, String from, String to) {
        row(list, from).performLongClick();
        child(list, R.id.ivRename).performClick();
        answerDialog(to);
        row(list, to);
    }

    /** The activity the given one starts next, once it has started it. */
    static Activity next(Activity from) {
        Host.waitFor(() -> started(from) != null, 10000);
        return Host.next(from);
    }

    /** The view in the latest dialog showing this text. */
    static View dialogButton(String text) {
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Host.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text), 10000);
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    private static View find(View v, String text) {
        // An exact text match, while dialogButton's wait only needs the text somewhere in the
        // dialog.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Lets ms of real time pass with the main looper running (at least one step). */
    static void pause(long ms) {
        // At least 1 ms, so the looper runs one step even for 0; the timeout allows 5 s on top of
        // ms.
        long end = System.currentTimeMillis() + Math.max(ms, 1);
        Host.waitFor(() -> System.currentTimeMillis() >= end, ms + 5000);
    }

    /** The text of the toast shown last ("" when none). */
    static String toast() {
        if (ShadowToast.getLatestToast() == null) return "";
        View v = ShadowToast.getLatestToast().getView();
        // A toast with its own view has no plain text, so the text is read from the view.
        return v == null ? ShadowToast.getTextOfLatestToast() : Host.text(v).trim();
    }

    /** The screen the activity has started and no one has opened yet, or null. */
    static Intent started(Activity from) {
        // peek leaves the intent in place, so Host.next can still take it.
        return shadowOf(from).peekNextStartedActivity();
    }
}
