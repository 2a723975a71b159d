/*
 * Gives typed access to the 22 id'd views of comment_all_layout. These include three matching sets
 * of a label TextView, a ProgressBar and a score TextView (alter, glyph and tidy). There is also a
 * RadarView, a BaseRatingBar, a RecyclerView, the two LinearLayouts llContentLayout and
 * llRecommend, the hwrScore text with its ImageView and RelativeLayout, and several label
 * ImageViews and divider views. The inflate overloads create the tree from
 * R.layout.comment_all_layout through ViewDataBinding.inflateInternal, and the bind overloads wrap
 * an existing tree of that layout. Every view field is public and final and is set once in the
 * protected constructor. Code that uses this class reads and fills these views directly, because
 * the binding defines no variables of its own.
 */
package com.mitenia.sesame.composition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.view.RadarView;

public abstract class CommentAllLayoutBinding extends ViewDataBinding {

    @NonNull
    public final TextView alter;

    @NonNull
    public final ProgressBar alterProgress;

    @NonNull
    public final TextView alterScore;

    @NonNull
    public final View centerLine;

    @NonNull
    public final TextView glyph;

    @NonNull
    public final ProgressBar glyphProgress;

    @NonNull
    public final TextView glyphScore;

    @NonNull
    public final TextView hwrScore;

    @NonNull
    public final ImageView ivFeixi;

    @NonNull
    public final ImageView ivHwrScore;

    @NonNull
    public final ImageView ivLabel2;

    @NonNull
    public final ImageView ivLabel3;

    @NonNull
    public final ImageView labelLine;

    @NonNull
    public final LinearLayout llContentLayout;

    @NonNull
    public final LinearLayout llRecommend;

    @NonNull
    public final RadarView radarView;

    @NonNull
    public final BaseRatingBar rating;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RelativeLayout rlHwrScore;

    @NonNull
    public final TextView tidy;

    @NonNull
    public final ProgressBar tidyProgress;

    @NonNull
    public final TextView tidyScore;

    /**
     * Takes the 22 views in alphabetical field order, from alter through tidyScore, and a subclass
     * must pass them in that exact order because several arguments share a type. For example, the
     * TextViews alter, glyph and tidy are interchangeable to the compiler, so swapping two of them
     * would still compile but would attach the wrong view to each field.
     */
    protected CommentAllLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView alter, ProgressBar alterProgress, TextView alterScore, View centerLine,
        TextView glyph, ProgressBar glyphProgress, TextView glyphScore, TextView hwrScore,
        ImageView ivFeixi, ImageView ivHwrScore, ImageView ivLabel2, ImageView ivLabel3,
        ImageView labelLine, LinearLayout llContentLayout, LinearLayout llRecommend,
        RadarView radarView, BaseRatingBar rating, RecyclerView recyclerView,
        RelativeLayout rlHwrScore, TextView tidy, ProgressBar tidyProgress, TextView tidyScore) {
        // _localFieldCount is the number of observable fields the base class tracks for change
        // callbacks.
        super(_bindingComponent, _root, _localFieldCount);
        this.alter = alter;
        this.alterProgress = alterProgress;
        this.alterScore = alterScore;
        this.centerLine = centerLine;
        this.glyph = glyph;
        this.glyphProgress = glyphProgress;
        this.glyphScore = glyphScore;
        this.hwrScore = hwrScore;
        this.ivFeixi = ivFeixi;
        this.ivHwrScore = ivHwrScore;
        this.ivLabel2 = ivLabel2;
        this.ivLabel3 = ivLabel3;
        this.labelLine = labelLine;
        this.llContentLayout = llContentLayout;
        this.llRecommend = llRecommend;
        this.radarView = radarView;
        this.rating = rating;
        this.recyclerView = recyclerView;
        this.rlHwrScore = rlHwrScore;
        this.tidy = tidy;
        this.tidyProgress = tidyProgress;
        this.tidyScore = tidyScore;
    }

    @NonNull
    public static CommentAllLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil, which is null when none has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CommentAllLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only provides layout parameters for the inflated root;
        // with true, the new tree is added to root.
        return ViewDataBinding.<CommentAllLayoutBinding>inflateInternal(inflater, R.layout.comment_all_layout, root, attachToRoot, component);
    }

    @NonNull
    public static CommentAllLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root view receives no layout parameters from a
        // container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CommentAllLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with a null root and attachToRoot false, the same as the single-argument form.
        return ViewDataBinding.<CommentAllLayoutBinding>inflateInternal(inflater, R.layout.comment_all_layout, null, false, component);
    }

    public static CommentAllLayoutBinding bind(@NonNull View view) {
        // Expects the root view of a comment_all_layout inflation, not one of its children.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CommentAllLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast depends on the library mapping R.layout.comment_all_layout to this binding
        // type.
        return (CommentAllLayoutBinding)bind(component, view, R.layout.comment_all_layout);
    }
}
