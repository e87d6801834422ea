/*
 * Carries the selected address; AreaActivity posts it when its flags value is 4.
 */
package com.oblatia.youbao.activity.address;

import com.oblatia.youbao.datamodel.SelectAddressModel;

public class ModifyAddressEvent {
    public SelectAddressModel model;

    public void setModel(SelectAddressModel model) {
        this.model = model;
    }
}
