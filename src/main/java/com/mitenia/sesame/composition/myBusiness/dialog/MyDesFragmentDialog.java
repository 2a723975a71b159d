/*
 * Dialog showing a title and an image loaded from httpPic, redrawn to a fixed width, with a
 * confirm view that closes it. Callers chain setImgId and setTitle before showing, because
 * onCreateView consumes both values and then resets them. The inflated view is kept in a field and
 * reused when the dialog is shown again.
 */
package com.mitenia.sesame.composition.myBusiness.dialog;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ax.yqview.StrokeTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.PxUtis;

public class MyDesFragmentDialog extends DialogFragment implements View.OnClickListener{
    private ImageView mIvImg;
    private TextView mIvConfirm;
    private StrokeTextView mTvTitle;

    private int resId;
    private String title;
    private String httpPic;
    private View view;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE with a transparent theme, so only the layout's own content is drawn.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.transparent_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // On the first call the layout is inflated and wired. On later calls the cached view still
        // has its old parent and must be detached, because a View with a parent cannot be added
        // again.
        if (view==null) {
            view = inflater.inflate(R.layout.my_des_dialog, container, false);
            mIvConfirm =  view.findViewById(R.id.ivConfirm);
            mTvTitle= view.findViewById(R.id.tvTitle);
            mIvImg =view.findViewById(R.id.ivImg);
            mIvConfirm.setOnClickListener(this);
        }else ((ViewGroup) view.getParent()).removeView(view);


        // The signature adds Pref.getSkey() to Glide's cache key, so a changed skey loads the
        // image again instead of reusing a cached copy.
        Glide.with(view.getContext()).load(httpPic).signature(new ObjectKey(Pref.getSkey())).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                mIvImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
                int width = PxUtis.dipTopx(mIvImg.getContext(), 260);
                // The 1.0f forces float division. With an intrinsic 400x600 image and a width of
                // 780 px, height is 600/400*780 = 1170, whereas int division would give 780.
                int height = (int) (1.0f * resource.getIntrinsicHeight() / resource.getIntrinsicWidth() * width);
                // Opaque drawables use RGB_565 at half the memory; any transparency needs
                // ARGB_8888.
                Bitmap bitmap = Bitmap.createBitmap(width, height,
                        resource.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                : Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                // Bounds must be set before draw, or the drawable would not fill the new bitmap.
                resource.setBounds(0, 0, width, height);
                resource.draw(canvas);
                mIvImg.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                mIvImg.setImageResource(resId);
            }
        });
        // Reset once used; a later show without new setter calls gets resId 0 and an empty title.
        resId=0;
        mTvTitle.setText(title);
        title="";
        return view;
    }

    /**
     * Returns this so the setters can be chained before show.
     */
    public MyDesFragmentDialog setImgId(int id,String httpPic){
        resId=id;
        this.httpPic=httpPic;
        return this;
    }
    public MyDesFragmentDialog setTitle(String title){
        this.title=title;
        return this;
    }
    @Override
    public void onClick(View view) {
        dismiss();
    }
}
