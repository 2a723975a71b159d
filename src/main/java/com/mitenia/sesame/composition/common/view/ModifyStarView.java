/*
 * Inflates a rating dialog layout into this frame and hands the chosen star rating to a listener
 * supplied by the caller. The constructor finds the rating bar, the title and two buttons. It
 * wires confirm to pass the bar's current rating and cancel to report cancellation. Both buttons
 * read the listener only when tapped, so it can be set after construction. The setters write the
 * title, rating and star count straight into the inflated views.
 */
package com.mitenia.sesame.composition.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListener;

public class ModifyStarView extends FrameLayout {
    private BaseRatingBar baseRatingBar;
    private TextView title, cancel, confirm;

    public ModifyStarView(@NonNull Context context) {
        this(context, null);
    }

    public ModifyStarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ModifyStarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.dialog_modify_star, this);
        baseRatingBar = (BaseRatingBar) findViewById(R.id.rating);
        title = (TextView) findViewById(R.id.title);
        cancel = (TextView) findViewById(R.id.tvCancel);
        confirm = (TextView) findViewById(R.id.tvConfirm);

        confirm.setOnClickListener(view -> {
            onDialogClickListener.confirm(baseRatingBar.getRating());
        });

        cancel.setOnClickListener(view -> {
            onDialogClickListener.cancel();
        });
    }

    /**
     * Read inside the click lambdas at tap time, so setting a new listener redirects every later
     * tap.
     */
    private OnDialogClickListener onDialogClickListener;

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setRating(float rating) {
        baseRatingBar.setRating(rating);
    }

    /**
     * Changes the maximum stars the inflated rating bar shows, separately from the current rating
     * set by setRating.
     */
    public void setNumStars(int numStars) {
        baseRatingBar.setNumStars(numStars);
    }
}
