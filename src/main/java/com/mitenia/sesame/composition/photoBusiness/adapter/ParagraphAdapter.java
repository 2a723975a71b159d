/*
 * Binds a list of ParagraphData rows to three layouts: a title, a part header and a paragraph
 * body, chosen by each row's itemType. Title rows show the title inside 《》 marks. Header rows show
 * the part index and header text, plus up and down arrow images that report taps through the
 * adapter's child-click callback. Body rows show their text in a LinedEditText, using a font
 * loaded from the app assets on every bind.
 */
package com.mitenia.sesame.composition.photoBusiness.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.view.LinedEditText;
import com.mitenia.sesame.composition.photoBusiness.data.ParagraphData;

public class ParagraphAdapter extends BaseMultiItemQuickAdapter<ParagraphData, BaseViewHolder> {

    public ParagraphAdapter() {
        // No initial list is passed; rows are supplied later through the base adapter's data
        // methods.
        super(null);
        // Each itemType constant is registered with the layout inflated for rows of that type.
        addItemType(ParagraphData.TITLE, R.layout.paragrap_title_item);
        addItemType(ParagraphData.HEAD, R.layout.paragrap_head_item);
        addItemType(ParagraphData.CONTENT, R.layout.paragrap_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ParagraphData item) {
        switch (item.getItemType()) {
            case ParagraphData.TITLE:
                if (null != item.paragraphTitle) {
                    // Any 《 or 》 already in the title are removed before wrapping, so "《Spring》"
                    // and "Spring" both display as "《Spring》" with no doubled marks.
                    helper.setText(R.id.compositionTitle, String.format("《%s》", item.paragraphTitle.replace("《", "").replace("》", "")));
                }
                break;
            case ParagraphData.CONTENT:
                LinedEditText content = helper.getView(R.id.paragrapContent);
                // The font is applied before the text on every bind, so a recycled view always
                // ends up with this typeface.
                useTextTypeface(content);
                helper.setText(R.id.paragrapContent, item.paragraphContent);
                break;
            case ParagraphData.HEAD:
                // The head text is passed as a format argument after the part index, so any %
                // inside paragraphHead is shown as written.
                helper.setText(R.id.paragrapName, String.format("第%s部分 %s", item.paragraphPartIndexOfHead, item.paragraphHead));
                // Only header rows register the arrows, so child clicks on up or down always come
                // from a HEAD row.
                helper.addOnClickListener(R.id.up, R.id.down);
                // The row's up and down flags choose between the two icons for each arrow.
                helper.setImageResource(R.id.up, item.up ? R.mipmap.paragraph_up : R.mipmap.paragraph_donot_up);
                helper.setImageResource(R.id.down, item.down ? R.mipmap.paragraph_down : R.mipmap.paragraph_donot_down);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new Typeface from the asset file on each call; Typeface.createFromAsset throws if
     * the file is not in assets. The same path is then also passed to LinedEditText's String
     * overload.
     */
    private void useTextTypeface(LinedEditText view) {
        Context context = view.getContext();
        AssetManager mgr = context.getAssets();
        String fontPath = "yangrendong_shiti.ttf";
        view.setTypeface(Typeface.createFromAsset(mgr, fontPath));
        view.setTypeface(fontPath);
    }
}
