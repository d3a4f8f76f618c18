/*
 * Sets up app-wide services once per process start and keeps the Application object in a static
 * field for other code. onCreate runs, in order: the membership checker singleton, Branch,
 * activity-stack registration, mobile ads, and the SDK initializer.
 */
package com.dorrilia.huk.seven.base;

import android.app.Application;

import app.ads.AdsHelper;
import app.subscribe.dialogs.membership.MembershipChecker;
import app.tusdk.hooks.ActivityStack;
import app.tusdk.hooks.SdkInitializer;

import io.branch.referral.Branch;

public class SevenApplication extends Application {

    public static SevenApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        //会员检测
        MembershipChecker.getInstance();

        // init Branch.
        Branch.getAutoInstance(this);

        // ActivityStack register.
        ActivityStack.register(this);

        // Ads setup
        AdsHelper.initMobileAds(this);

        // TuSDK init.
        SdkInitializer.init(this);

    }

}
