/*
 * Lets a fragment hand its host an argument tagged by an integer flag.
 */
package com.mitenia.sesame.composition.materialBusiness;

//共享素材库，片段回调
public interface FragmentInvokeBack {
    void setInvokeArgument(Object argument, int flag);
    //处理socket 连接用的
    void invokeTcp();
}
