/*
 * Builds the personal-center menu and its status labels. initView inflates the layout, wires five
 * rows to onClick and then calls setView, which reads the current user from HuanXi_GameCenter to
 * show the account and whether the account and email are completed. Each row click asks the parent
 * MineBasePager to swap in another page, and getInstance hands out a single cached instance.
 */
package com.zalnolix.sdk.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolix.sdk.HuanXi_GameCenter;
import com.zalnolix.sdk.base.BaseFragment;
import com.zalnolix.sdk.login.page.HuanXi_RealNameVerifyFragment;
import com.zalnolix.sdk.utils.ResourceUtils;

/**
 * 我的
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    private View mView;
    private RelativeLayout mRe_title;
    private TextView mtitle;

    private TextView tv_account;//账号
    private TextView tv_accountName;//完善或未完善
    private TextView tv_email;//邮箱是否完善

    private LinearLayout iv_change_account;//完善账号
    private LinearLayout iv_change_email;//绑定邮箱
    private LinearLayout iv_change_ps;//重置密码
    private LinearLayout iv_order_detail;//订单记录
    private LinearLayout iv_name_verify;//实名认证

    private static MineFragment instance;

    /**
     * Requires the parent fragment to be a MineBasePager; pages opened from here animate with
     * IsLeftIn false, while OrderDetail's back arrow returns with true.
     */
    private void changePage(BaseFragment fragment) {
        MineBasePager pager = (MineBasePager) getParentFragment();
        pager.showPage(fragment, true, false);
    }

    @Override
    public View initView() {

        mView = View.inflate(mActivity, ResourceUtils.getLayoutId(mActivity, "huanxi_sdk_mine_center"), null);
        mRe_title = (RelativeLayout) mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_titles"));
        mtitle = (TextView) mRe_title.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_title_name"));
        mtitle.setText("我");
        //完善帐号
        iv_change_account = (LinearLayout) mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_account_name"));
        iv_change_account.setOnClickListener(this);

        //完善/修改 邮箱
        iv_change_email = (LinearLayout) mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_email"));
        iv_change_email.setOnClickListener(this);

        //修改密码
        iv_change_ps = (LinearLayout) mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_changepassword"));
        iv_change_ps.setOnClickListener(this);

        //查看充值记录
        iv_order_detail = (LinearLayout) mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_order_detail"));
        iv_order_detail.setOnClickListener(this);

        //实名认证
        iv_name_verify = (LinearLayout) mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_name_verify"));
        iv_name_verify.setOnClickListener(this);

        // Must follow the inflate, because setView looks its labels up in mView.
        setView();
        return mView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == iv_change_account.getId()) {//完善帐号
            changePage(SetAccountFragmnet.getInstance(getActivity()));
        } else if (v.getId() == iv_change_email.getId()) {//设置邮箱
            changePage(SetEmailFragment.getInstance());
        } else if (v.getId() == iv_change_ps.getId()) {//修改密码
            changePage(ResetPassWordFragment.getInstance());
        } else if (v.getId() == iv_order_detail.getId()) {//查看充值记录
            changePage(OrderDetail.getInstance());
        } else if (v.getId() == iv_name_verify.getId()) {//实名认证
            changePage(HuanXi_RealNameVerifyFragment.getInstance(getActivity()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Lazily creates one shared instance under two nested class locks; later calls return the same
     * object, so the parent always shows the same MineFragment.
     */
    public static MineFragment getInstance() {
        synchronized (MineFragment.class) {
            if (instance == null) {
                synchronized (BaseFragment.class) {
                    if (instance == null) {
                        instance = new MineFragment();
                    }
                }
            }
        }
        return instance;
    }

    public void setView() {
        tv_account = (TextView) mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_account_numble"));
        // Login type 2 shows the login name, type 3 the phone number, and any other type the
        // account code.
        if (HuanXi_GameCenter.getUser().sdkLoginType == 2) {
            tv_account.setText(HuanXi_GameCenter.getUser().loginName);
        } else if (HuanXi_GameCenter.getUser().sdkLoginType == 3){
            tv_account.setText(HuanXi_GameCenter.getUser().loginPhone);
        } else {
            tv_account.setText(HuanXi_GameCenter.getUser().code);
        }

        //设置 是否完善账号的内容
        tv_accountName = (TextView) mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_account_name_isfinifh"));
        tv_email = (TextView) mView.findViewById(ResourceUtils.getId(mActivity, "huanxi_sdk_email_iffinish"));

        // Either a non-empty login name or a non-empty phone counts as completed; for example, a
        // phone-registered account with no login name still shows 已完善.
        if ((HuanXi_GameCenter.getUser().loginName != null && !HuanXi_GameCenter.getUser().loginName.equals(""))
                || (HuanXi_GameCenter.getUser().loginPhone != null && !HuanXi_GameCenter.getUser().loginPhone.equals(""))) {
            tv_accountName.setText("已完善");
        } else {
            tv_accountName.setText("未完善");
        }

        // Any type other than 1 shows 未完善.
        if (HuanXi_GameCenter.getUser().type == 1) {//1  是已经绑定
            tv_email.setText("已完善");
        } else {
            tv_email.setText("未完善");
        }
    }
}
