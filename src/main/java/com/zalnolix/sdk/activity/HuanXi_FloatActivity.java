/*
 * Full-screen user center screen that builds a four-tab pager inside an inflated layout and keeps
 * a radio group and the pager in step. The tabs are mine, gift bag, download and customer service.
 * On creation it asks GiftListLoader for the player's gift packages, sending app id, app code and
 * user id from HuanXi_GameCenter. The system back key is ignored, so the in-layout back button is
 * the exit; it logs a close event and finishes with a slide-out animation. getGiftPackages returns
 * whatever the loader holds at call time.
 */
package com.zalnolix.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentActivity;

import com.zalnolix.sdk.HuanXi_GameCenter;
import com.zalnolix.sdk.ItemListCache;
import com.zalnolix.sdk.base.BaseFragment;
import com.zalnolix.sdk.customservice.CustomerServiceBasePager;
import com.zalnolix.sdk.customservice.CustomerServiceFragment;
import com.zalnolix.sdk.download.DownLoadBasePager;
import com.zalnolix.sdk.download.DownLoadFragment;
import com.zalnolix.sdk.goodiebag.GiftListLoader;
import com.zalnolix.sdk.goodiebag.GoodieBagBasePager;
import com.zalnolix.sdk.goodiebag.GoodieBagFragment;
import com.zalnolix.sdk.login.MyViewPager;
import com.zalnolix.sdk.mine.MineBasePager;
import com.zalnolix.sdk.mine.MineFragment;
import com.zalnolix.sdk.net.Logger;
import com.zalnolix.sdk.pager.FragmentListAdapter;
import com.zalnolix.sdk.utils.ResourceUtils;
import com.zalnolix.sdk.vo.AppItem;
import com.zalnolix.sdk.vo.Banner;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 用户中心 Activity
 */
public class HuanXi_FloatActivity extends FragmentActivity {
    /**
     * Tags given to the four pager fragments in initFragment, in tab order.
     */
    public static final String MINE = "mine";
    public static final String GOODIEBAG = "goodiebag";
    public static final String DOWNLOAD = "download";
    public static final String CUSTOMESERVICE = "customeservive";

    private Activity mContext;
    private MyViewPager mViewPager;
    private FragmentListAdapter<BaseFragment> mFragmentAdapter;
    private ArrayList<BaseFragment> mFragList;
    private RadioGroup mRG;
    private ImageButton ImB_back;
    private int[] rb_id;
    private View mView;
    /**
     * Pager page index; 0 to 3 follow the order of mFragList.
     */
    private int currentItem = 0;
    /**
     * Set to the matching singleton fragment when a tab is checked; this reference is not handed
     * to the pager, which shows the entries of mFragList.
     */
    private BaseFragment currentFragment;
    private ArrayList<Banner> data;
    /**
     * Created with the activity, so the gifts requested in onCreate stay with this instance for
     * getGiftPackages.
     */
    private GiftListLoader giftPackagePresenter = new GiftListLoader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before content is set, and initView calls
        // setContentView only at its end.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mContext = this;

        initView();
        initDate();
    }




    private void initDate() {
        loadingGift(this);
    }

    //初始化Fragment对象
    private void initFragment() {
        // The add order fixes the page each radio button selects: 0 mine, 1 gift bag, 2 download,
        // 3 customer service.
        mFragList = new ArrayList<BaseFragment>();

        mFragList.add(new MineBasePager(MINE));
        mFragList.add(new GoodieBagBasePager(GOODIEBAG));
        mFragList.add(new DownLoadBasePager(DOWNLOAD));
        mFragList.add(new CustomerServiceBasePager(CUSTOMESERVICE));
    }

    private void initView() {
        // Sorted banner list from the shared cache; it is null when the cache holds none.
        data = ItemListCache.getInstance().getSortedItems();
        currentItem = 0;

        // Layout and view ids are resolved by name at runtime through ResourceUtils rather than
        // through generated constants.
        mView = View.inflate(this, ResourceUtils.getLayoutId(this, "huanxi_sdk_user_center"), null);
        mView.setBackgroundColor(Color.WHITE);

        ImB_back = (ImageButton) mView.findViewById(ResourceUtils.getId(this, "huanxi_sdk_menucenter_back"));
        ImB_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HuanXi_GameCenter.logEvent(mContext, "close usercenter", true);
                finish();
            }
        });

        mRG = (RadioGroup) mView.findViewById(ResourceUtils.getId(mContext, "huanxi_sdk_menu_rg"));
        mRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {


                // Each id name is looked up again on every change; an id matching none of the four
                // leaves currentItem and currentFragment unchanged and just reselects the current
                // page.
                if (checkedId == (ResourceUtils.getId(mContext, "huanxi_sdk_rb_mine"))) {
                    currentItem = 0;
                    currentFragment = MineFragment.getInstance();

                } else if (checkedId == (ResourceUtils.getId(mContext, "huanxi_sdk_rb_goodiebag"))) {
                    currentItem = 1;
                    currentFragment = GoodieBagFragment.getInstance();


                } else if (checkedId == (ResourceUtils.getId(mContext, "huanxi_sdk_rb_download"))) {
                    currentItem = 2;
                    currentFragment = DownLoadFragment.getInstance();

                } else if (checkedId == (ResourceUtils.getId(mContext, "huanxi_sdk_rb_customeserver"))) {
                    currentItem = 3;
                    currentFragment = CustomerServiceFragment.getInstance();

                }
                mViewPager.setCurrentItem(currentItem);
            }
        });


        // Assigned after the listener is attached; the listener reads mViewPager only when a tab
        // is later checked, by which time this field is set.
        mViewPager = (MyViewPager) mView.findViewById(ResourceUtils.getId(mContext, "huanxi_sdk_menu_deatails"));

        initFragment();

        // The pages are the BasePager objects from mFragList, indexed in the order they were
        // added.
        mFragmentAdapter = new FragmentListAdapter<BaseFragment>(getSupportFragmentManager(), mFragList);
        mViewPager.setAdapter(mFragmentAdapter);
        // Opens on page 0, matching the currentItem reset above.
        mViewPager.setCurrentItem(currentItem);

        setContentView(mView);
    }


    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the exit uses no enter animation (0) and the slide_left_out
        // exit animation.
        overridePendingTransition(0, ResourceUtils.getAnimId(mContext, "slide_left_out"));
    }

    @Override
    public void onBackPressed() {
        // 屏蔽掉返回键
        return;
    }

    /**
     * 返回礼包数据
     *
     * @return ArrayList<AppItem>
     */
    public ArrayList<AppItem> getGiftPackages() {
        // Returns what the loader holds right now; nothing here waits for the request started in
        // loadingGift.
        return giftPackagePresenter.getGifts();
    }

    /**
     * 获取数据
     */
    public void loadingGift(Context mContext) {
        // This local shadows the banner field named data; here it is the JSON request body.
        JSONObject data = new JSONObject();
        try {
            data.put("appid", HuanXi_GameCenter.getConfig().getAppId());
            data.put("appcode", HuanXi_GameCenter.getConfig().getAppCode());
            // getUser() is dereferenced directly, so a user must be set before this screen opens,
            // or the resulting NullPointerException escapes the JSONException catch.
            data.put("id", HuanXi_GameCenter.getUser().id);

            giftPackagePresenter.requestGifts(mContext, data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        Logger.debug("HuanXi_FloatActivity", "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Logger.debug("HuanXi_FloatActivity", "onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        Logger.debug("HuanXi_FloatActivity", "onResume");
        super.onResume();
    }
}
