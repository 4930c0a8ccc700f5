/*
 * Shows a donation dialog whose single button sends the user to Alipay, or shows a toast when the
 * Alipay app is not installed. Butter Knife binds the click in onCreateView, and the stored
 * unbinder releases it in onDestroyView.
 */
package ren.qiutu.app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.yabotiyu.ybty.R;

import me.lanvitia.lib.base.BaseDialogFragment;

import ren.qiutu.app.AlipayUtils;

public class DonateDialogFragment extends BaseDialogFragment {


    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_donate_dialog, container, false);

        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizing runs on every resume, once the dialog window exists, with a width argument of
        // 0.96 and wrap-content height.
        setDialogSize(0.96f, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.gotoAlipay)
    public void onViewClicked() {
        if (AlipayUtils.isInstalled(getContext())) {
            AlipayUtils.transfer(getActivity(), "YOUR_ALIPAY_QR_CODE");
        } else {
            toast("没有找到支付宝耶");
        }
    }
}
