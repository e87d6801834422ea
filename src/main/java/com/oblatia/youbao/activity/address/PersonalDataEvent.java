/*
 * Carries the selected address; AreaActivity posts it when its flags value is 3.
 */
package com.oblatia.youbao.activity.address;

import com.oblatia.youbao.datamodel.SelectAddressModel;

public class PersonalDataEvent {
    public SelectAddressModel model;

    public void setModel(SelectAddressModel model) {
        this.model = model;
    }
}
