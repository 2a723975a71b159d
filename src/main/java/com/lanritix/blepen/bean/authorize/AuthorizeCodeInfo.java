/*
 * Keeps a company's authorization record and lazily turns its encrypted code into a list of
 * integer arrays. The first call to getAuthorizeCodeValue decrypts the stored string with the
 * given key and iv, parses the result as JSON and caches the list. Later calls return that cache
 * while it is non-empty.
 */
package com.lanritix.blepen.bean.authorize;

import android.text.TextUtils;

import com.lanritix.blepen.format.GsonFactory;
import com.lanritix.blepen.utils.KeyDesUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * authorization code with company info
 */
public class AuthorizeCodeInfo {

    private String companyId;
    private String companyName;
    private String authorizeCode;
    private String state;
    // the decoded authorize code
    private List<Integer[]> authorizeCodeValue;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getAuthorizeCode() {
        return authorizeCode;
    }

    public void setAuthorizeCode(String authorizeCode) {
        this.authorizeCode = authorizeCode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * The key and iv matter only while the cache is null or empty. Once a non-empty list is
     * cached, a call with a different key gets the same list.
     */
    public List<Integer[]> getAuthorizeCodeValue(String sKey, String iv) {
        //Decode the authorize code
        if (authorizeCodeValue == null || authorizeCodeValue.size() == 0) {
            authorizeCodeValue = new ArrayList<>();
            try {
                KeyDesUtil keyDesUtil = new KeyDesUtil(sKey, iv);
                // An empty code returns an empty list, and the next call tries again because the
                // cache is still empty.
                if (TextUtils.isEmpty(getAuthorizeCode())) {
                    return authorizeCodeValue;
                }
                //Authorize code decryption
                String authorizeCodeGroupDecoder = new String(keyDesUtil.decrypt(getAuthorizeCode()), "UTF-8");
                authorizeCodeValue = GsonFactory.getGson().fromJson(authorizeCodeGroupDecoder, new TypeToken<List<Integer[]>>() {
                }.getType());
            } catch (Exception e) {
                // A failed decrypt or parse is printed, and the empty list made above is returned.
                e.printStackTrace();
            }
        }
        return authorizeCodeValue;
    }
}
