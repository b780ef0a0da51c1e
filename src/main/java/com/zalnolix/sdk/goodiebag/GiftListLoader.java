/*
 * Fetches the gift list from the server and keeps it as AppItem objects. requestGifts resets the
 * list and starts a NetworkManager request with this object as listener. The listener callbacks
 * set and clear the loading flag, and urlRequestEnd parses the JSON array reply into the list.
 * getGifts sorts that list in place and returns it, so the list is full only after the reply has
 * arrived.
 */
package com.zalnolix.sdk.goodiebag;

import android.content.Context;

import com.zalnolix.sdk.net.HttpResponse;
import com.zalnolix.sdk.net.NetworkManager;
import com.zalnolix.sdk.net.RequestListener;
import com.zalnolix.sdk.net.Logger;
import com.zalnolix.sdk.utils.HuanXi_LoadingDialog;
import com.zalnolix.sdk.vo.AppItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftListLoader implements RequestListener{

    /**
     * Set by urlRequestStart and cleared by urlRequestEnd and urlRequestException. requestGifts
     * does nothing but log while it is true.
     */
    public boolean loading = false;

    private android.content.Context context;

    /**
     * Null until the first requestGifts call, then replaced with a fresh empty list on each
     * accepted request.
     */
    private ArrayList<AppItem> gifts = null;

    public ArrayList<AppItem> getGifts(){
        if(gifts!=null && gifts.size()>0){
            // Sorts in place each time the list is non-empty. Items with an empty code come first.
            // Among those, a remainder of exactly "0" goes after any other remainder. Remaining
            // ties fall to descending gift id. Example: two empty-code items with ids 3 and 7,
            // both with remainder "5": compare(3,7) returns 7-3=4, so id 7 is placed first.
            Collections.sort(gifts, new Comparator<AppItem>() {

                @Override
                public int compare(AppItem left, AppItem right) {
                    if("".equals(left.getDownloadUrl())&& !"".equals(right.getDownloadUrl())){
                        return -1;
                    }else if(!"".equals(left.getDownloadUrl()) && "".equals(right.getDownloadUrl())){
                        return 1;
                    }else if("".equals(left.getDownloadUrl()) && "".equals(right.getDownloadUrl())){
                        if("0".equals(left.getSummary()) == "0".equals(right.getSummary())){
                            // Gift ids must parse as integers, otherwise Integer.parseInt throws
                            // NumberFormatException out of the sort.
                            return Integer.parseInt(right.getAppId())-Integer.parseInt(left.getAppId());
                        }else if("0".equals(left.getSummary()) && !"0".equals(right.getSummary())){
                            return  1;
                        }else{
                            return -1;
                        }
                    }
                    return Integer.parseInt(right.getAppId())-Integer.parseInt(left.getAppId());
                }
            });
           
        }
        
        return gifts;
    }
    
    public void requestGifts(Context context,String tokenStr){
        if(loading == false){
            this.context = context;
            // The list is replaced before the request so items from an earlier reply are not mixed
            // in. The context is stored first because urlRequestStart uses it for the loading
            // dialog.
            gifts = new ArrayList<AppItem>();
            String url = "https://sdk.portal.example/sdk/GiftPage.aspx";
            
            NetworkManager manager = NetworkManager.getInstance();
            manager.request(context, url, tokenStr, this, null);
        }else{
            Logger.log("-->>","有另一个获取用户信息作已在进行");
        }

        return ;
    }

    private JSONObject currentItem = null;
    @Override
    public void urlRequestEnd(HttpResponse mhttpResponse) {
        this.loading = false;
        if(mhttpResponse!=null){
            String httpTxt = mhttpResponse.result;
            try {
                // The reply body must be a bare JSON array. Each field read below is required, and
                // a missing one throws, which stops parsing but keeps the items already added.
                JSONArray gifts_json = new JSONArray(httpTxt);
                for(int index = 0; index < gifts_json.length(); index++){
                    JSONObject gift_json = gifts_json.getJSONObject(index);
                    currentItem = gift_json;
                    AppItem mAppItem = new AppItem();

                    // JSON fields land in AppItem setters with unrelated names. code,
                    // expirationTime, giftCount, giftDesc, giftId, giftName, giftRemainder,
                    // startTime and status go to downloadUrl, url, extra, packageName, appId,
                    // name, summary, title and version. GoodieBagDetail reads them back through
                    // these getters.
                    mAppItem.setDownloadUrl(currentItem.getString("code"));
                    mAppItem.setUrl(currentItem.getString("expirationTime"));
                    mAppItem.setExtra(currentItem.getString("giftCount"));
                    mAppItem.setPackageName(currentItem.getString("giftDesc"));
                    mAppItem.loadIcon(currentItem.getString("giftIconUrl"));
                    mAppItem.setAppId(currentItem.getString("giftId"));
                    mAppItem.setName(currentItem.getString("giftName"));
                    mAppItem.setSummary(currentItem.getString("giftRemainder"));
                    mAppItem.setTitle(currentItem.getString("startTime"));
                    mAppItem.setVersion(currentItem.getString("status"));
                    gifts.add(mAppItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            Logger.log("Giftbox", "礼包内容为空");
        }
    }

    /**
     * 请求开始时创建加载对话框
     */
    @Override
    public void urlRequestStart(Object httpMsg) {
        this.loading = true;
        new HuanXi_LoadingDialog(context,"");
    }

    /**
     * 网络请求异常处理
     */
    @Override
    public void urlRequestException(Object httpMsg) {
        // httpMsg must be non-null, since toString is called on it.
        loading = false;
        Logger.log("giftbox", httpMsg.toString());
    }

}
