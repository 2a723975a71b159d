/*
 * Robolectric tests of the photo composition path, starting from the main screen. introduce()
 * opens the photo introduction, and photograph() fills it with one cropped photo by feeding a
 * drawn JPEG into the camera view and passing the camera screen's result back by hand. The main
 * test spends one credit on recognition, corrects the text, picks a category and a level, sorts
 * the paragraphs and checks the saved composition. The other tests check the comment share link
 * and the refusal when no credit is left. CommentFixture supplies the student, the waits, dialog
 * confirmation and toasts; Host.next returns the screen each click started.
 */
package com.mitenia.sesame.composition.photoBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.MainActivity;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.myBusiness.activity.MyCompositionDetailActivity;
import com.mitenia.sesame.composition.photoBusiness.activity.AnalysisPhotoActivity;
import com.mitenia.sesame.composition.photoBusiness.activity.EditActivity;
import com.mitenia.sesame.composition.photoBusiness.activity.ParagraphSortActivity;
import com.mitenia.sesame.composition.photoBusiness.activity.PhotoAnalysisCommentActivity;
import com.mitenia.sesame.composition.photoBusiness.activity.PreviewPhotoActivity;
import com.mitenia.sesame.composition.photoBusiness.activity.TakePhotoActivity;
import com.mitenia.sesame.composition.writingBusiness.CommentFixture;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.engine.CameraEngine;
import com.otaliastudios.cameraview.size.Size;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
    /**
     * These three lines are drawn on the photographed page and later typed in as the corrected
     * text. With 3 paragraphs, the sort screen shows 1 + 2 × 3 = 7 rows.
     */
    static final String[] PARAGRAPHS = {"我的妈妈有一双像星星一样的眼睛。", "有一次我生病了，妈妈抱着我跑到医院。", "我爱我的妈妈！"};

    /** Main screen → 写作 → 拍照. */
    static IntroduceActivity introduce() {
        // setup() takes the activity through create, start and resume so its views can be clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb3).performClick();
        Activity entry = Host.next(main);
        // The entry screen's photo button is polled for, since it may not exist right after the
        // screen starts.
        CommentFixture.waitFor(() -> entry.findViewById(R.id.takePhoto) != null, 5000);
        entry.findViewById(R.id.takePhoto).performClick();
        return (IntroduceActivity) Host.next(entry);
    }

    /**
     * The camera is a device that is not here: as its engine does after a snapshot, CameraView is handed
     * the JPEG of a picture (here a drawn page) and passes it to the screen's own picture listener.
     */
    static void takePicture(TakePhotoActivity take) throws Exception {
        // The bitmap is a 300 × 400 white page, and the three lines are drawn at y = 40, 70 and
        // 100 (40 + 30 × i).
        Bitmap page = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        Paint ink = new Paint();
        ink.setTextSize(16);
        for (int i = 0; i < PARAGRAPHS.length; i++) canvas.drawText(PARAGRAPHS[i], 10, 40 + 30 * i, ink);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        page.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // PictureResult.Stub's no-argument constructor is reached by reflection with setAccessible
        // so its fields can be filled in.
        Constructor<PictureResult.Stub> stubs = PictureResult.Stub.class.getDeclaredConstructor();
        stubs.setAccessible(true);
        PictureResult.Stub picture = stubs.newInstance();
        picture.data = jpeg.toByteArray();
        picture.size = new Size(page.getWidth(), page.getHeight());
        picture.format = PictureFormat.JPEG;
        picture.facing = Facing.BACK;
        picture.isSnapshot = true;
        // The private mCameraCallbacks field holds the CameraEngine.Callback. Calling
        // dispatchOnPictureTaken on it hands the picture to the view's listeners, as the engine
        // would after a snapshot.
        Field engine = CameraView.class.getDeclaredField("mCameraCallbacks");
        engine.setAccessible(true);
        ((CameraEngine.Callback) engine.get(take.findViewById(R.id.camera))).dispatchOnPictureTaken(picture);
    }

    /** Takes and crops a photo; back on the introduction it is the first of the grid. */
    static void photograph(IntroduceActivity intro) throws Exception {
        intro.findViewById(R.id.ivPhoto).performClick();
        // The intent is peeked, and so left in the queue, so that the same intent can be matched
        // when the result is delivered below.
        Intent toCamera = shadowOf(intro).peekNextStartedActivityForResult().intent;
        TakePhotoActivity take = (TakePhotoActivity) Host.next(intro);
        takePicture(take);
        // The crop button turns visible only once the picture has been handled, which is why the
        // test polls for up to 10 s.
        CommentFixture.waitFor(() -> take.findViewById(R.id.ivCrop).getVisibility() == View.VISIBLE, 10000);
        take.findViewById(R.id.ivCrop).performClick();
        take.findViewById(R.id.ivConfirm).performClick();
        assertTrue(take.isFinishing());
        // Robolectric does not route results between screens, so the camera screen's code and data
        // are handed to the introduction here.
        shadowOf(intro).receiveResult(toCamera, shadowOf(take).getResultCode(), shadowOf(take).getResultIntent());
    }

    /**
     * Pickers are added to this container, and the newest one is its last child; tvConfirm accepts
     * that picker's current choice.
     */
    static void pick(ViewGroup pickers) {
        View picker = pickers.getChildAt(pickers.getChildCount() - 1);
        picker.findViewById(R.id.tvConfirm).performClick();
    }

    @Test
    public void aPhotographedCompositionIsRecognisedSortedAndSaved() throws Exception {
        int uid = CommentFixture.student();
        // One credit is granted, which is exactly what the recognition dialog below says it costs.
        Host.network().grantCredits(uid, 1);
        IntroduceActivity intro = introduce();
        photograph(intro);
        RecyclerView photos = intro.findViewById(R.id.phRecyclerView);
        // Once the single photo is in, the grid counts 2 items, and the photo is item 0.
        CommentFixture.waitFor(() -> photos.getAdapter().getItemCount() == 2, 5000);
        photos.getChildAt(0).performClick();
        PreviewPhotoActivity preview = (PreviewPhotoActivity) Host.next(intro);
        CommentFixture.waitFor(() -> ((ImageView) preview.findViewById(R.id.ivPhoto)).getDrawable() != null, 5000);

        intro.findViewById(R.id.ivUpdateImg).performClick();
        CommentFixture.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && Host.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("上传新照片进行识别需要消耗1课时"), 10000);
        // confirm() returns the dialog's text and accepts it; the balance shown is the one credit
        // granted.
        assertTrue(CommentFixture.confirm().contains("基础课时：1"));
        CommentFixture.waitFor(() -> shadowOf(intro).peekNextStartedActivity() != null, 10000);
        AnalysisPhotoActivity analysis = (AnalysisPhotoActivity) Host.next(intro);
        CommentFixture.waitFor(() -> Host.text(analysis.findViewById(R.id.etContent)).contains("收到1张照片"), 10000);

        // the recognised text is corrected on the edit screen
        analysis.findViewById(R.id.ivCompleteEdit).performClick();
        Intent toEdit = shadowOf(analysis).peekNextStartedActivityForResult().intent;
        EditActivity edit = (EditActivity) Host.next(analysis);
        CommentFixture.waitFor(() -> ((TextView) edit.findViewById(R.id.tvTitle)).length() > 0, 5000);
        ((EditText) edit.findViewById(R.id.etContent)).setText(String.join("\n", PARAGRAPHS));
        edit.findViewById(R.id.tvCompleteEdit).performClick();
        // The edit screen gives only a result code, so the data passed is null.
        shadowOf(analysis).receiveResult(toEdit, shadowOf(edit).getResultCode(), null);
        CommentFixture.waitFor(() -> Host.text(analysis.findViewById(R.id.etContent)).contains(PARAGRAPHS[1]), 5000);

        ViewGroup pickers = analysis.findViewById(R.id.flSelect);
        analysis.findViewById(R.id.llCategory).performClick();
        pick(pickers);
        CommentFixture.waitFor(() -> pickers.getChildCount() == 0, 5000);
        // Confirming the category picker without changing it gives this value.
        assertEquals("写人-我的妈妈", ((TextView) analysis.findViewById(R.id.tvCategory)).getText().toString());
        // the levels of the chosen sub-category come from the server, then their picker shows;
        // a level picked again replaces the first
        for (int i = 0; i < 2; i++) {
            // The level is picked twice so that the label can be checked to hold a single level
            // afterwards, not two.
            analysis.findViewById(R.id.llLevel).performClick();
            CommentFixture.waitFor(() -> pickers.getChildCount() == 1 && pickers.getChildAt(0).isShown(), 10000);
            pick(pickers);
            CommentFixture.waitFor(() -> pickers.getChildCount() == 0, 5000);
        }
        assertEquals("入门", ((TextView) analysis.findViewById(R.id.tvLevel)).getText().toString());

        analysis.findViewById(R.id.ivUpdateImg).performClick();
        // The value passed on to sorting has three parts split by underscores and ends with the
        // chosen level.
        String sendValue = shadowOf(analysis).peekNextStartedActivity().getBundleExtra("intent_extra_bundle").getString("sendValue");
        assertTrue(sendValue, sendValue.endsWith("|入门") && sendValue.split("_").length == 3);
        ParagraphSortActivity sort = (ParagraphSortActivity) Host.next(analysis);
        RecyclerView paragraphs = sort.findViewById(R.id.recyclerView);
        CommentFixture.waitFor(() -> paragraphs.getAdapter().getItemCount() == 1 + 2 * PARAGRAPHS.length, 10000);
        sort.findViewById(R.id.commit).performClick();
        CommentFixture.waitFor(() -> shadowOf(sort).peekNextStartedActivity() != null, 10000);
        MyCompositionDetailActivity saved = (MyCompositionDetailActivity) Host.next(sort);
        CommentFixture.waitFor(() -> Host.text(saved.findViewById(R.id.tvContent)).contains(PARAGRAPHS[2]), 10000);
        assertEquals("照片作文", ((TextView) saved.findViewById(R.id.tvTitle)).getText().toString());
    }

    /** The analysed composition's comment area opens its share page, which carries the session, over TLS. */
    @Test
    public void theCommentAreaOpensTheSharePageOverTls() throws Exception {
        CommentFixture.student();
        int tid = CommentFixture.composition(PARAGRAPHS);
        // The activity is opened directly with the composition's tid, skipping the screens before
        // it.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PhotoAnalysisCommentActivity.class).putExtra("tid", tid);
        PhotoAnalysisCommentActivity comment = Robolectric.buildActivity(PhotoAnalysisCommentActivity.class, intent).setup().get();
        comment.findViewById(R.id.flComment).performClick();
        String url = shadowOf(comment).getNextStartedActivity().getBundleExtra("intent_extra_bundle").getString("web_url");
        // The link must use https and end with the same tid.
        assertTrue(url, url.startsWith("https://") && url.endsWith("&tid=" + tid));
    }

    @Test
    public void recognitionWithoutACreditIsRefused() throws Exception {
        // No credits are granted here, so the dialog at recognition shows a balance of 0.
        CommentFixture.student();
        IntroduceActivity intro = introduce();
        photograph(intro);
        intro.findViewById(R.id.ivUpdateImg).performClick();
        CommentFixture.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && Host.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("上传新照片"), 10000);
        assertTrue(CommentFixture.confirm().contains("基础课时：0"));
        CommentFixture.waitFor(() -> "课时不足，请购买课时".equals(CommentFixture.toast()), 10000);
        // No screen may start after the refusal, and the introduction stays in place.
        assertNull(shadowOf(intro).peekNextStartedActivity());
        assertNotNull(intro.findViewById(R.id.ivUpdateImg));
    }
}
