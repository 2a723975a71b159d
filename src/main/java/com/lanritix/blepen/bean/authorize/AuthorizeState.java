/*
 * Holds two flags: whether authorization succeeded and whether the code needs updating.
 */
package com.lanritix.blepen.bean.authorize;

public class AuthorizeState {

    // Check if authorizing is successful
    private boolean successFul;
    // Check if authorization code needs to be updated
    private boolean needUpdate;

    /**
     * Takes needUpdate first and successFul second, the reverse of the field order, so callers
     * must not swap them.
     */
    public AuthorizeState(boolean needUpdate, boolean successFul) {
        this.needUpdate = needUpdate;
        this.successFul = successFul;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public boolean isSuccessFul() {
        return successFul;
    }

    public void setSuccessFul(boolean successFul) {
        this.successFul = successFul;
    }
}
