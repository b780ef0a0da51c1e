/*
 * Thin singleton entry point for the host game: start registers the Application with
 * HuanXi_GameCenter and then initializes its instance with the activity and debug flag, while
 * login forwards the context and account callback to that same instance.
 */
package com.zalnolix.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.zalnolix.sdk.login.AccountCallback;

public class SdkFacade {
    private static SdkFacade instance;

    private SdkFacade(){}

    public static SdkFacade getInstance(){
        synchronized (Object.class){
            if (instance == null){
                synchronized (SdkFacade.class){
                    if (instance == null){
                        instance = new SdkFacade();
                    }
                }
            }
        }
        return instance;
    }

    public void start(Activity activity, boolean debug, Application application){
        // The application is registered first, so the center already has it when init runs on the
        // next line.
        HuanXi_GameCenter.initApplication(application);
        HuanXi_GameCenter.getInstance().init(activity,debug);
    }

    public void login(Context context, AccountCallback accountCallback){
        HuanXi_GameCenter.getInstance().login(context,accountCallback);
    }


}
