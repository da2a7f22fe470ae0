/*
 * Connects a CommonScanActivity's view fields to the widgets in its layout, and later disconnects
 * them. The two-argument constructor looks up six widgets by resource id and assigns each to its
 * field. unbind nulls the same six fields and works only once per binding.
 */
package com.welrolor.winesbook.ui.scancode;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrolor.winesbook.R;

public final class CommonScanActivity_ViewBinding implements Unbinder {
    private CommonScanActivity target;

    @UiThread
    public CommonScanActivity_ViewBinding(CommonScanActivity target) {
        // Uses the window's decor view as the search root, so widgets anywhere in the activity's
        // window can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommonScanActivity_ViewBinding(CommonScanActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, if the id is absent or the view is not of
        // the given class. rescan and title read ids whose names differ from the field names.
        target.rescan = Utils.findRequiredViewAsType(source, R.id.service_register_rescan, "field 'rescan'", Button.class);
        target.scan_image = Utils.findRequiredViewAsType(source, R.id.scan_image, "field 'scan_image'", ImageView.class);
        target.authorize_return =Utils.findRequiredViewAsType(source, R.id.authorize_return, "field 'authorize_return'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.common_title_TV_center, "field 'title'", TextView.class);
        target.scan_hint =Utils.findRequiredViewAsType(source, R.id.scan_hint, "field 'scan_hint'", TextView.class);
        target.tv_scan_result = Utils.findRequiredViewAsType(source,R.id.tv_scan_result,"field 'tv_scan_result'",TextView.class);

    }

    @Override
    public void unbind() {
        CommonScanActivity target = this.target;
        // A second call throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rescan = null;
        target.scan_image = null;
        target.authorize_return = null;
        target.title = null;
        target.scan_hint = null;
        target.tv_scan_result =null;
    }
}
