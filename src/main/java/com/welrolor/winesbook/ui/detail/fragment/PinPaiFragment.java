/*
 * Renders the content of each entry of one wine attribute as rich text, stacking one TextView per
 * entry in a LinearLayout. Unlike the other detail fragments, getInstance takes no argument.
 * setData has to place the attribute in the arguments before initData reads them. initView does
 * nothing.
 */
package com.welrolor.winesbook.ui.detail.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welrolor.winesbook.R;
import com.welrolor.winesbook.base.BaseFragment;
import com.welrolor.winesbook.data.DetailBean;
import com.zzhoujay.richtext.RichText;

public class PinPaiFragment extends BaseFragment {
    @BindView(R.id.layout)
    LinearLayout layout;
    /**
     * Read from the arguments that setData sets, which must be called before the fragment is
     * added; one the system recreates keeps them.
     */
    private DetailBean.WineAttr wineAttr;

    @Override
    protected void initData() {
        wineAttr = (DetailBean.WineAttr) getArguments().getSerializable("wineAttr");
        // Children are added only while the layout is empty, so a repeat initData on the same view
        // does not stack the texts twice.
        if (layout.getChildCount() == 0) {
            for (int i = 0; i < wineAttr.getValue().length; i++) {
                // Each TextView is inflated from the text layout with no parent, so that layout's
                // root must be a TextView.
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.text, null);
                // RichText parses the entry's content and loads the result into its own TextView.
                RichText.from(wineAttr.getValue()[i].getContent())
                        .singleLoad(false)
                        .into(tv);
                layout.addView(tv);
            }
        }
    }

    @Override
    protected void initView() {


    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_rich;
    }

    public static Fragment getInstance() {
        return new PinPaiFragment();
    }

    /**
     * setArguments replaces any earlier arguments, so the last setData call is the one that
     * initData sees.
     */
    public void setData(DetailBean.WineAttr value) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("wineAttr", value);
        setArguments(bundle);
    }
}
