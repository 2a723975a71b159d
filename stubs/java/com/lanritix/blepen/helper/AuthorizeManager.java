// Stand-in for the HC pen SDK's AuthorizeManager (vendor SDK part, not available here): collects
// the authorisation codes the pen reports and keeps the company authorisation from the server.
package com.lanritix.blepen.helper;

import com.lanritix.blepen.bean.authorize.AuthorizeCodeInfo;
import com.lanritix.blepen.interfaces.OnAuthorizeCodeGetCallback;

import java.util.ArrayList;
import java.util.List;

public class AuthorizeManager {
    private static final AuthorizeManager INSTANCE = new AuthorizeManager();
    private final List<Integer[]> authorizeCodes = new ArrayList<>();
    private AuthorizeCodeInfo authorizeCodeInfo;

    public static AuthorizeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addAuthorizeCode(List<Integer[]> codes) {
        if (codes != null) authorizeCodes.addAll(codes);
    }

    public synchronized List<Integer[]> getAuthorizeCodes() {
        return new ArrayList<>(authorizeCodes);
    }

    public synchronized void clearAuthorizeCode() {
        authorizeCodes.clear();
    }

    public void setAuthorizeCodeInfo(AuthorizeCodeInfo info) {
        authorizeCodeInfo = info;
    }

    /**
     * 笔端上报完授权码（最后一包）时回调。
     */
    public void setOnAuthorizeCodeGetCallback(OnAuthorizeCodeGetCallback callback) {
        BlePenDataHelper.getInstance().setOnAuthorizeCodeGetCallback(callback);
    }
}
