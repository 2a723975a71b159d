/*
 * Keeps one shared list of paper rectangles and uses it to turn raw pen points into positions on a
 * known paper. The list is fetched by a network request for a company id and app key, or read from
 * a local cache stored under the company key. Whenever the list is set, it is written back to that
 * cache. decode matches a point's page number against the rectangles and hands unmatched points to
 * the static local decoder, which uses built-in paper specs. init must run first, because the
 * network check, the cache and key checks rely on the context and key helper it sets up, and
 * setCompanyInfo must run before cache reads and writes can do anything.
 */
package com.lanritix.blepen.helper;

import android.app.Application;
import android.text.TextUtils;

import com.lanritix.blepen.bean.CompanyInfo;
import com.lanritix.blepen.bean.authorize.AuthorizeCodeInfo;
import com.lanritix.blepen.bean.base.ReqGetResource;
import com.lanritix.blepen.bean.paper.NoteBookSpec;
import com.lanritix.blepen.bean.paper.PaperSpec;
import com.lanritix.blepen.bean.paper.PointInfo;
import com.lanritix.blepen.decode.PaperInfo;
import com.lanritix.blepen.decode.PaperXYInfo;
import com.lanritix.blepen.decode.WriteCodeSpec;
import com.lanritix.blepen.decode.XYInfo;
import com.lanritix.blepen.exception.NetRequestException;
import com.lanritix.blepen.exception.UnSupportedPaperSpecException;
import com.lanritix.blepen.format.GsonFactory;
import com.lanritix.blepen.interfaces.RegisterCallback;
import com.lanritix.blepen.log.bean.LOG_LEVEL;
import com.lanritix.blepen.log.bean.LOG_TAG;
import com.lanritix.blepen.utils.AppExecutors;
import com.lanritix.blepen.utils.BleHCUtil;
import com.lanritix.blepen.utils.NetworkUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WriteCodeDecoder {

    /**
     * Null until init runs; the network check and every cache read or write depend on it.
     */
    private Application context;
    private AppExecutors appExecutors;
    private final String TAG = WriteCodeDecoder.class.getSimpleName();

    /**
     * getSupportedRectangles, noPaperResource and hasInvalidPaperResource refill this list from
     * the cache when it is null or empty, but the page lookups iterate it directly.
     */
    private List<PaperInfo> supportedRectangles;//有网络条件下,表示请求接口获得的最新纸张资源,

    // 没有网络条件下,取本地缓存的纸张资源;无网络条件下无法更新纸张资源

    //现在要想增加某种格式纸张的解码,增加自定义的纸张格式支持,需调用该函数,设置更新支持的纸张列表
    protected void setSupportedRectangles(List<PaperInfo> supportedRectangles) {
        this.supportedRectangles = supportedRectangles;
        // Marks the resource as not local, then persists the list under the current company key;
        // the save does nothing while companyInfo or the list is null.
        HcBle.getInstance().setlocalPaperResource(false);
        savePaperResource(supportedRectangles);
    }

    //设置支持的分区资源,如果分区内没有纸张信息,则使用本地纸张解码
    protected void setSupportedRectangles(CompanyInfo companyInfo) {
        try {
            // Replaces the list with the cache stored under this company's key, or with null if
            // companyInfo is null; a failed read is only printed and leaves the current list as it
            // was.
            supportedRectangles = getSavedPaperResource(companyInfo);
        } catch (Exception cause) {
            cause.printStackTrace();
        }
    }

    protected List<PaperInfo> getSupportedRectangles() {
        // Called for its side effect of refilling an empty list from the cache; its boolean result
        // is ignored here.
        noPaperResource();
        return supportedRectangles;
    }

    protected boolean noPaperResource() {
        // Reloads from the cache only when the list is null or empty, so a non-empty list is never
        // refreshed here.
        if (null == supportedRectangles || 0 == supportedRectangles.size()) {
            supportedRectangles = getSavedPaperResource();
        }
        return null == supportedRectangles || 0 == supportedRectangles.size();
    }

    protected boolean hasInvalidPaperResource() {
        if (noPaperResource())
            return true;
        for (PaperInfo paperInfo : supportedRectangles) {
            // A single entry whose key is empty, cannot be decrypted or has expired makes the
            // whole set count as invalid.
            if (!checkValidateDate(paperInfo.getKey())) {
                return true;
            }
        }
        return false;
    }

    protected List<WriteCodeSpec> getSpecBypage(int page) {
        List<WriteCodeSpec> rtVal = new ArrayList<>();
        // One spec per rectangle whose paper number equals page, in list order; the result is
        // empty when nothing matches.
        for (int i = 0; i < supportedRectangles.size(); i++) {
            PaperInfo paperXY = supportedRectangles.get(i);
            if (paperXY.getPaperNum() == page) {
                WriteCodeSpec spec = new WriteCodeSpec(paperXY.getWidth(), paperXY.getHeight());
                rtVal.add(spec);
            }
        }
        return rtVal;
    }

    protected List<PaperInfo> getRectanglesByPage(int page) {
        List<PaperInfo> rtVal = new ArrayList<>();
        // List order matters, because decode takes the first rectangle whose index range contains
        // the point.
        for (int i = 0; i < supportedRectangles.size(); i++) {
            PaperInfo paperXY = supportedRectangles.get(i);
            if (paperXY.getPaperNum() == page) {
                rtVal.add(paperXY);
            }
        }
        return rtVal;
    }

    private static WriteCodeDecoder INSTANCE;

    protected static WriteCodeDecoder getInstance() {
        if (INSTANCE == null) {
            synchronized (WriteCodeDecoder.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (INSTANCE == null) {
                    INSTANCE = new WriteCodeDecoder();
                }
            }
        }
        return INSTANCE;
    }

    private WriteCodeDecoder() {
    }

    protected void init(Application context) {
        this.context = context;
        appExecutors = new AppExecutors();
        try {
            // A failure here is only printed, so init still completes and later key checks find
            // out when decrypting.
            KeyUtil.getInstance().init("YOUR_KEY", "YOUR_IV");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected PaperXYInfo decode(PointInfo pointInfo) {
        double xPos = pointInfo.getX();
        double yPos = pointInfo.getY();
        int pageNum = pointInfo.getPage();
        PaperXYInfo result = null;
        List<PaperInfo> list = getRectanglesByPage(pageNum);
        // code cell coordinates (32 units per cell)
        double xCode = Math.ceil(xPos / 32);
        double yCode = Math.ceil(yPos / 32);
        for (int j = 0; j < list.size(); j++) {
            PaperInfo paperInfo = list.get(j);
            WriteCodeSpec codeSpec = new WriteCodeSpec(paperInfo.getWidth(), paperInfo.getHeight());
            double dPageIdx = codeSpec.countIdx((float) xCode, (float) yCode);
            // Both bounds are inclusive, and the first rectangle that matches wins because of the
            // break.
            if (paperInfo.getPageIdxBegin() <= dPageIdx && paperInfo.getPageIdxEnd() >= dPageIdx) {
                // The modulo keeps only the offset within one code page; for example, with 10
                // codes across the width, x 100 stays 100, because 100 % 320 = 100.
                double x1 = xPos % (codeSpec.getCodeNumX() * 32.0);
                double y1 = yPos % (codeSpec.getCodeNumY() * 32.0);
                // The offset is scaled by 1.905 per 32-unit cell and rounded half up to two
                // decimals: 100 / 32 * 1.905 gives 5.953 and then 5.95, and 70 / 32 * 1.905 gives
                // 4.167 and then 4.17.
                BigDecimal xb = new BigDecimal(x1 / 32 * 1.905f);
                x1 = xb.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                BigDecimal yb = new BigDecimal(y1 / 32 * 1.905f);
                y1 = yb.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                // The page index is shifted so that the range start maps to the logical start;
                // with start 1, begin 10 and index 12 this gives 3, and the int cast truncates any
                // fraction.
                double k = paperInfo.getLogicalStart() + (dPageIdx - paperInfo.getPageIdxBegin());
                XYInfo xyInfo = new XYInfo((float) x1, (float) y1, (float) xPos, (float) yPos, (int) k, pageNum, pointInfo.getDotStatus(), pointInfo.getPressureValue(), pointInfo.getTime());
                result = new PaperXYInfo(paperInfo, xyInfo);
                break;
            }
        }
        // A point that matches no rectangle for its page goes to the built-in spec decoder, which
        // may also return null.
        return null == result ? localDecoder(pointInfo) : result;
    }

    private boolean checkValidateDate(PaperXYInfo paperXYInfo) {
        if (null == paperXYInfo) {
            return false;
        }
        // A null result counts as not valid; otherwise the check uses the matched paper's key.
        return checkValidateDate(paperXYInfo.getPaperInfo().getKey());
    }

    private boolean checkValidateDate(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        try {
            // The key decrypts to the UTF-8 text of an epoch millisecond time, and it is valid
            // only while that time is strictly in the future; decrypt or parse errors fall through
            // to false.
            byte[] bytes = KeyUtil.getInstance().decrypt(key);
            String date = new String(bytes, "UTF-8");
            long longDate = Long.parseLong(date);
            if (longDate > System.currentTimeMillis()) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    protected static PaperXYInfo localDecoder(PointInfo pointInfo) {
        PaperXYInfo paperXYInfo;
        try {
            // The paper spec is built from the page number alone, and its divide size and real
            // page then overwrite the decoded paper info's width, height and paper number.
            PaperSpec paperSpec = new PaperSpec(pointInfo.getPage());
            paperXYInfo = paperSpec.getPaperXYInfo(pointInfo);
            paperXYInfo.getPaperInfo().setWidth(paperSpec.getPaperDivide().getWidth());
            paperXYInfo.getPaperInfo().setHeight(paperSpec.getPaperDivide().getHeight());
            paperXYInfo.getPaperInfo().setPaperNum(paperSpec.getRealPage().getPage());
        } catch (UnSupportedPaperSpecException e) {
            if(HcBle.getInstance().isHcPackage){
                // The raw x and y fill both coordinate pairs, and the raw page fills both page
                // fields, because no paper mapping exists.
                XYInfo xyInfo = new XYInfo(pointInfo.getX(), pointInfo.getY(), pointInfo.getX(), pointInfo.getY()
                        , pointInfo.getPage(), pointInfo.getPage(), pointInfo.getDotStatus(), pointInfo.getPressureValue(), pointInfo.getTime());
                if (HcBle.getInstance().getOnBleDecoderListener() != null) {
                    HcBle.getInstance().getOnBleDecoderListener().onBleDecoderFailedListener(xyInfo);
                }
            }
            SDKLogManager.getInstance().
                    sendLog(LOG_TAG.CONVERT, LOG_LEVEL.ERROR, "", e.getMessage());
            // After logging, the same exception reaches the data callback, and the caller receives
            // null.
            if (HcBle.getInstance().getOnGetBleDataCallBack() != null) {
                HcBle.getInstance().getOnGetBleDataCallBack().onExceptionEvent(e);
            }
            return null;
        }
        return paperXYInfo;
    }

    /**
     * Its key names the cache entry that every paper-resource read and write uses.
     */
    private CompanyInfo companyInfo;

    protected void setCompanyInfo(String baseUrl, String companyId, String appKey, RegisterCallback onRegisterCallback) {
        ReqGetResource reqGetResource = new ReqGetResource(companyId, appKey);
        // Assigned before any network activity, so that the save and the cache fallbacks below
        // already use this company's key.
        companyInfo = new CompanyInfo(companyId, appKey);
        // The start callback fires from onRequest when online, and directly in the offline branch.
        if (NetworkUtils.getInstance().isConnected(context)) {
            if (TextUtils.isEmpty(baseUrl)) {
                baseUrl = "https://backstage.example/";
            }
            String url = baseUrl + "write-code/WcRectangleUsed/openSource/list/v1";
            NetworkUtils.getInstance().requestHttp(url, reqGetResource.requestParam, new NetworkUtils.OnResponseCallback() {
                @Override
                public void onRequest() {
                    BleHCUtil.getInstance().log("register start");
                    if (null == onRegisterCallback) {
                        return;
                    }
                    onRegisterCallback.onStart();
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("code");
                        String message = jsonObject.getString("message");
                        if (code == 200) {
                            Object tag = jsonObject.get("data");
                            // Object data updates the authorization and papers only when it has
                            // Permission; an object without it leaves the list unchanged but still
                            // reports completion.
                            if (tag instanceof JSONObject) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                if (data.has("Permission")) {
                                    String permission = data.getString("Permission");
                                    authorizeCodeInfo = GsonFactory.getGson().fromJson(permission, AuthorizeCodeInfo.class);
                                    AuthorizeManager.getInstance().setAuthorizeCodeInfo(authorizeCodeInfo);
                                    String resource = data.getString("results");
                                    setSupportedRectangles(BleHCUtil.getInstance().parsePaperData(resource));
                                }
                            } else if (tag instanceof JSONArray) {
                                // Array data is the paper list itself, with no authorization part.
                                setSupportedRectangles(BleHCUtil.getInstance().parsePaperData(jsonObject.getString("data")));
                            }
                            BleHCUtil.getInstance().log("register complete");
                            if (null == onRegisterCallback) {
                                return;
                            }
                            onRegisterCallback.onComplete();
                        } else {
                            BleHCUtil.loge("register error:" + message);
                            if (null == onRegisterCallback) {
                                return;
                            }
                            onRegisterCallback.onError(new NetRequestException(message));
                        }
                    } catch (Exception e) {
                        if (null != onRegisterCallback) {
                            onRegisterCallback.onError(e);
                        }
                        BleHCUtil.loge("register error:" + e.getMessage());
                    }
                }

                @Override
                public void onError(Exception e) {
                    // A failed request falls back to the cache before the error is reported.
                    useSavedPaperResource();
                    if (null != onRegisterCallback) {
                        onRegisterCallback.onError(e);
                    }
                    BleHCUtil.loge("register error:" + e.getMessage());
                }
            });
        } else {
            BleHCUtil.getInstance().logw("Network not connected");
            if (onRegisterCallback != null) {
                onRegisterCallback.onStart();
            }
            try {
                // Even when the cache loads, the caller still gets onError afterwards, so an error
                // here does not mean there are no papers.
                useSavedPaperResource();
                if (null != onRegisterCallback) {
                    onRegisterCallback.onError(new NetRequestException("Network not connected"));
                }
            } catch (Exception e) {
                BleHCUtil.loge("register error:" + e.getMessage());
                if (null != onRegisterCallback) {
                    onRegisterCallback.onError(e);
                }
            }
        }
    }

    private AuthorizeCodeInfo authorizeCodeInfo;

    protected void useSavedPaperResource() {
        BleHCUtil.getInstance().logw("use saves paper resource");
        // Going through the setter writes the loaded list back under the same key and clears the
        // local-resource flag.
        List<PaperInfo> paperInfos = getSavedPaperResource();
        setSupportedRectangles(paperInfos);
    }

    protected CompanyInfo getCompanyInfo() {
        return companyInfo;
    }

    protected void savePaperResource(List<PaperInfo> paperInfos) {
        if (null == companyInfo || null == paperInfos) {
            return;
        }
        BleHCUtil.getInstance().savePaperResource(context, paperInfos, companyInfo.getKey());
    }

    //从本地取用纸张配置
    protected List<PaperInfo> getSavedPaperResource() {
        // Returns null when no company is set or the read fails, so callers must treat null like
        // an empty list.
        if (null == companyInfo) {
            return null;
        } else {
            try {
                return BleHCUtil.getInstance().getPaperResource(context, companyInfo.getKey());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    //返回公司对应的纸张配置信息
    protected List<PaperInfo> getSavedPaperResource(CompanyInfo companyInfo) throws Exception {
        if (null == companyInfo) {
            return null;
        } else {
            return getSavedPaperResource(companyInfo.getKey());
        }
    }

    //返回公司项目id对应的纸张配置信息
    protected List<PaperInfo> getSavedPaperResource(String key) throws Exception {
        // Any storage failure propagates to the caller.
        return BleHCUtil.getInstance().getPaperResource(context, key);
    }

    protected int getPageTotal(PaperInfo paperInfo) {
        int pageTotal = 0;
        if (paperInfo.isLocalPaper()) {
            // Local papers count their own inclusive range; begin 5 and end 8 give 4 pages.
            pageTotal = paperInfo.getPageIdxEnd() - paperInfo.getPageIdxBegin() + 1;
        } else {
            pageTotal = getPageTotal(paperInfo.getUserAppliedPaperId());
        }
        return pageTotal;
    }

    protected PaperInfo getPaperInfoById(String paperId) {
        List<PaperInfo> lists = getSupportedRectangles();
        // A null list is treated as empty, so the search goes on to the built-in notebooks.
        if (null == lists) lists = new ArrayList<>();
        PaperInfo rtVal = null;
        for (PaperInfo paperInfo : lists) {
            if (paperInfo.getUserAppliedPaperId().equals(paperId)) {
                rtVal = paperInfo;
                break;
            }
        }
        if (null == rtVal) {
            for (NoteBookSpec bookSpec : NoteBookSpec.supportedNote) {
                // A built-in notebook matches either the MD5 of its id or the raw id, and the
                // result is a new PaperInfo that is not added to the list.
                if (paperId.equals(BleHCUtil.getInstance().MD5(bookSpec.getId())) || paperId.equals(bookSpec.getId())) {
                    rtVal = new PaperInfo();
                    rtVal.setUserAppliedPaperId(paperId);
                    rtVal.setPageIdxBegin(bookSpec.getStartPage());
                    rtVal.setPageIdxEnd(bookSpec.getEndPage());
                    rtVal.setPaperSpecName(bookSpec.getName());
                    rtVal.setWidth(bookSpec.getWidth());
                    rtVal.setHeight(bookSpec.getHeight());
                    break;
                }
            }
        }
        return rtVal;
    }

    protected int getPageTotal(String paperId) {
        int pageTooutt = 0;
        List<PaperInfo> lists = getSupportedRectangles();
        if (null == lists) lists = new ArrayList<>();
        for (PaperInfo paperInfo : lists) {
            if (paperInfo.getUserAppliedPaperId().equals(paperId)) {
                // All rectangles sharing the applied id are summed; ranges 1–10 and 11–20 give 20
                // pages.
                pageTooutt += paperInfo.getPageIdxEnd() - paperInfo.getPageIdxBegin() + 1;
            }
        }

        if (0 == pageTooutt) {
            for (NoteBookSpec bookSpec : NoteBookSpec.supportedNote) {
                // Unlike getPaperInfoById, only the MD5 of the notebook id is compared here, and
                // the result stays 0 when nothing matches.
                if (paperId.equals(BleHCUtil.getInstance().MD5(bookSpec.getId()))) {
                    pageTooutt = bookSpec.getEndPage() - bookSpec.getStartPage() + 1;
                    break;
                }
            }
        }
        return pageTooutt;
    }
}
