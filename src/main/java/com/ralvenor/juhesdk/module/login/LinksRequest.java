/*
 * Sends a plain GET, with empty parameters and no callback, to each URL in the links array held by
 * Global, in array order. specifyHttp copies the array into a fresh list. startGet and httpGet
 * then take turns removing and requesting the head of the list until it is empty.
 */
package com.ralvenor.juhesdk.module.login;

import android.content.Context;

import com.ralvenor.juhesdk.base.http.client.TZHttpClient;
import com.ralvenor.juhesdk.module.Global;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class LinksRequest {
    private ArrayList<String> linkList;
    public static LinksRequest instance;

    public static LinksRequest getInstance() {
        if (instance == null) {
            synchronized (LinksRequest.class) {
                if (instance == null) {
                    instance = new LinksRequest();
                }
            }
        }
        return instance;
    }

    /** 指定域名 */
    public void specifyHttp(Context context) {
        JSONArray links = Global.getInstance().getLinks();
        if (links == null) {
            return;
        }
        if (links.length() == 0) {
            return;
        }
        // A new list replaces the previous one on each call, so each timer run starts over from
        // the first link.
        linkList = new ArrayList<>();
        for (int i = 0; i < links.length(); i++) {
            linkList.add(links.optString(i));
        }
        startGet(context);
    }

    private void startGet(Context context) {
        if (linkList == null) {
            return;
        }
        if (linkList.size() == 0) {
            return;
        }
        // Pops the head; httpGet then calls back into startGet. The list drains recursively, one
        // call deep per link, and stops when empty.
        httpGet(context, linkList.remove(0));
    }

    /**
     * A public caller of httpGet also triggers requests for any links still queued from
     * specifyHttp, after its own request.
     */
    public void httpGet(Context context, String url) {
        HashMap<String, String> params = new HashMap<>();

        TZHttpClient.getInstance().get(context, url, params, null);
        startGet(context);
    }
}
