package cn.dalvotor.commonsdk.module.pay.cutpay.impl;

import cn.dalvotor.commonsdk.module.gm.impl.GmPageActivity;

/**
 * Cut-pay page: a WebView showing the H5 pay page of the extra "url" (the order's charge url).
 */
public class DalvotorActivity extends GmPageActivity {

    @Override
    protected String urlExtra() {
        return "url";
    }
}
