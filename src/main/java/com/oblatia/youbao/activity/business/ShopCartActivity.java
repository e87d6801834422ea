/*
 * Hosts ShopCartFragment in the container layout, passing it the int argument "shopCart" set to 1.
 */
package com.oblatia.youbao.activity.business;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;

import com.oblatia.youbao.R;
import com.oblatia.youbao.base.ActivityBase;
import com.oblatia.youbao.fragment.ShopCartFragment;

public class ShopCartActivity extends ActivityBase {


    private LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_cart_activity);
        container = findViewById(R.id.container);
        Fragment fragment = ShopCartFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, fragment);
        Bundle bundle = new Bundle();
        // The arguments bundle is attached before the transaction is committed, so the fragment
        // has it once it is attached.
        bundle.putInt("shopCart",1);
        fragment.setArguments(bundle);
        transaction.commit();
    }
}
