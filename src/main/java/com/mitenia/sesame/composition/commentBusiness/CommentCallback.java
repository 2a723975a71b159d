/*
 * Lets a host activity hand the shared composition task data to fragments such as AllFragment.
 */
package com.mitenia.sesame.composition.commentBusiness;

import com.mitenia.sesame.composition.writingBusiness.data.NetCompositionTaskData;

public interface CommentCallback {
    NetCompositionTaskData getRootData();
}
