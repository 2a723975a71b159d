/*
 * Stores OkHttp cookies in a private SharedPreferences file named "CookiePersistence" and reads
 * them back for a URL. saveCookies keeps only persistent cookies, encodes each with
 * SerializableCookie and stores it under a key built from scheme, domain, path and name, so a
 * later cookie with the same key replaces the earlier one. loadAll decodes every stored entry, and
 * getAllCookies and getLocalCookies then drop expired cookies. getLocalCookies also applies the
 * secure, host or domain, and path checks in matches. The class has no fields, and each method
 * opens the same preferences file again.
 */
package com.selmero.okhttp.cookies;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.internal.Util;

public class CookiesShareperfs {

    public static void saveCookies(List<Cookie> cookies,Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
        // Session cookies (persistent() false) are dropped, so only cookies with an explicit
        // expiry are written.
        cookies=filterPersistentCookies(cookies);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        for(Cookie cookie:cookies){
            String key=createCookieKey(cookie);
            SerializableCookie serializableCookie=new SerializableCookie();
            String value=serializableCookie.encode(cookie);
            editor.putString(key,value);
        }
        // commit() writes synchronously, so the calling thread waits until every put is stored.
        editor.commit();
    }

    public static List<Cookie> filterPersistentCookies(List<Cookie> cookies) {
        List<Cookie> persistentCookies = new ArrayList<>();

        for (Cookie cookie : cookies) {
            if (cookie.persistent()) {
                persistentCookies.add(cookie);
            }
        }
        return persistentCookies;
    }

    public static String createCookieKey(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path()+"|"+cookie.name();
    }
    public static void removeAll(Collection<Cookie> cookies, Context context) {
        SharedPreferences.Editor editor=context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE).edit();
        for(Cookie cookie:cookies){
            editor.remove(createCookieKey(cookie));
        }
        editor.commit();
    }
    public static void clear(Context context){
        context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE).edit().clear().commit();
    }
    public static List<Cookie> loadAll(Context context){
        SharedPreferences  sharedPrefs=context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
        List<Cookie> result = new ArrayList<>(sharedPrefs.getAll().size());
        for(Map.Entry<String,?> entry:sharedPrefs.getAll().entrySet()){
            // The cast relies on every value in this file being a String, which is all that
            // saveCookies writes; any other value type would throw ClassCastException.
            String str=(String)entry.getValue();
            Cookie cookie=new SerializableCookie().decode(str);
            // Entries that decode to null are skipped but stay stored.
            if(cookie!=null){
                result.add(cookie);
            }
        }
        return result;
    }

    private static boolean isCookieExpired(Cookie cookie) {
        // expiresAt is in epoch milliseconds, the same unit as currentTimeMillis.
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    public static List<Cookie> getLocalCookies(Context context,String url){
        List<Cookie> allCookies=loadAll(context);
        List<Cookie> validCookies=new ArrayList<>();
        for (Cookie cookie:allCookies){
            if(isCookieExpired(cookie)){
                continue;
            }
            if(matches(url,cookie)){
                validCookies.add(cookie);
            }
        }
        return validCookies;
    }
    public static boolean matches(String url, Cookie cookie){
        try{
            URL httpUrl=new URL(url);
            // Secure cookies are returned only for https URLs, with the scheme compared
            // case-insensitively.
            if(cookie.secure() && !"https".equalsIgnoreCase(httpUrl.getProtocol())){
                return false;
            }
            // Host-only cookies need the exact host, while domain cookies also match subdomains.
            if(cookie.hostOnly()){
                if(!httpUrl.getHost().equals(cookie.domain())){
                    return false;
                }
            }else{
                if(!domainMatch(httpUrl.getHost(),cookie.domain())){
                    return false;
                }
            }
            if(!pathMatch(httpUrl,cookie.path())){
                return false;
            }
        }catch (MalformedURLException e){
            e.printStackTrace();
        }
        return true;
    }

    private static boolean domainMatch(String url,String cookieDomain){
        // Example: for host "a.example.com" (13 chars) and domain "example.com" (11 chars), the
        // character at 13-11-1=1 is '.', so it matches, but "aexample.com" does not. The equals
        // check above guarantees the host is longer, so the index is never negative. IP-address
        // hosts match only by equality.
        if(url.equals(cookieDomain)){
            return true;
        }
        if(url.endsWith(cookieDomain)
                && url.charAt(url.length()-cookieDomain.length()-1)=='.'
                && !Util.verifyAsIpAddress(url)){
            return true;
        }
        return false;
    }

    private static boolean pathMatch(URL url, String path){
        // An empty URL path is treated as "/".
        String urlPath=url.getPath().isEmpty()?"/":url.getPath();
        if (urlPath.equals(path)) {
            return true;
        }
        // At this point urlPath is longer than path, so charAt(path.length()) is in range.
        // Example: cookie path "/docs" matches "/docs/a" because the next char is '/', but it does
        // not match "/docsx". A path ending in "/" already ends on a boundary.
        if(urlPath.startsWith(path)){
            if(path.endsWith("/")){
                return true;
            }
            if(urlPath.charAt(path.length())=='/'){
                return true;
            }
        }
        return false;
    }

    public static List<Cookie> getAllCookies(Context context) {
        List<Cookie> cookies=loadAll(context);
        Iterator<Cookie> iterator=cookies.iterator();
        List<Cookie> resultCookies= new ArrayList<>();
        while (iterator.hasNext()) { // skip expired cookies
            Cookie c=iterator.next();
            if (!isCookieExpired(c)) {
                resultCookies.add(c);
            }
        }
        return resultCookies;
    }



}
