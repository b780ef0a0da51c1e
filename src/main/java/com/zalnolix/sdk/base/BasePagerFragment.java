/*
 * Container fragment that inflates a pager layout and swaps child fragments inside it through its
 * child fragment manager, one visible at a time. selectCurrentFragment keeps the current child in
 * a field. A new child is added on first use and only shown on later switches, while the previous
 * child is hidden, not removed. Subclasses decide when to switch by implementing showPage. The tag
 * given at construction is also stored in the arguments, so it survives re-creation.
 */
package com.zalnolix.sdk.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalnolix.sdk.utils.ResourceUtils;

public abstract class BasePagerFragment extends BaseFragment {

    private View mview;
    private Fragment mFragment = null;
    private String TAG = "";

    /**
     * Used when the system re-creates the pager: the tag comes back from the arguments.
     */
    public BasePagerFragment() {
        super();
        // A plain placeholder, so the first switch has a current fragment to hide.
        mFragment = new Fragment();
    }

    public BasePagerFragment(String tag) {
        this();
        this.TAG = tag;
        Bundle args = new Bundle();
        // Stored in the arguments because a re-created instance goes through the no-arg
        // constructor, which leaves TAG empty.
        args.putString("tag", tag);
        setArguments(args);
    }

    private FragmentTransaction obtainFragmentTransaction(boolean animal, boolean IsLeftIn) {
        FragmentTransaction ftrans = getChildFragmentManager().beginTransaction();
        if (animal) {
            if (IsLeftIn) {
                // IsLeftIn true uses the slide_right animation pair and false the slide_left pair;
                // no animations are set when animal is false.
                ftrans.setCustomAnimations(ResourceUtils.getAnimId(getActivity(), "slide_right_in"), ResourceUtils.getAnimId(getActivity(), "slide_right_out"));
            } else {
                ftrans.setCustomAnimations(ResourceUtils.getAnimId(getActivity(), "slide_left_in"), ResourceUtils.getAnimId(getActivity(), "slide_left_out"));
            }
        }
        return ftrans;
    }

    public String getMyTag() {
        // Prefers the tag from the arguments and falls back to the field when the bundle has none.
        return getBundle().getString("tag", TAG);
    }

    @Override
    public View initView() {
        mview = View.inflate(getActivity(), ResourceUtils.getLayoutId(getActivity(), "huanxi_sdk_basepager"), null);

        return mview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 切换Fragment
     */
    protected void selectCurrentFragment(BaseFragment show, boolean animal, boolean IsLeftIn) {

        try {
            // Selecting the fragment that is already current does nothing.
            if (mFragment != show) {
                FragmentTransaction ftrans = obtainFragmentTransaction(animal, IsLeftIn);
                // Uses this class's own added flag, which onDetach clears, so a child that was
                // detached gets added again.
                if (!show.isAdd()) {
                    ftrans.hide(mFragment);
                    // The container id is looked up under the same name as the layout inflated in
                    // initView.
                    ftrans.add(ResourceUtils.getId(getActivity(), "huanxi_sdk_basepager"), show);
                    ftrans.commit();
                    // commit() is asynchronous, so the flag is raised before the transaction
                    // actually runs.
                    show.setaddState(true);
                } else {
                    ftrans.hide(mFragment);
                    ftrans.show(show);
                    ftrans.commit();
                }
                mFragment = show;
            }
        } catch (Exception e) {
            // Failures are only printed. If one happens before the assignment, the current
            // fragment stays unchanged.
            e.printStackTrace();
        }
    }

    /**
     * 显示Fragment
     */
    public abstract void showPage(BaseFragment fragment, boolean animal, boolean IsLeftIn);

}
