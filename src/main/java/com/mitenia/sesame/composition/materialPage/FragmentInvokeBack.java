/*
 * Lets the host pass a picked item and its position to a page, then trigger that page's request.
 */
package com.mitenia.sesame.composition.materialPage;

public interface FragmentInvokeBack {

     void invokeTcp();

     void setInvokeArgument(Object arg0 , int arg1);

}
