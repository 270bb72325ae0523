/*
 * Builder that adds DetectorParams to a ParamsList: addParams calls f(), takes
 * detectorParamsBuilder.l0() cast to DetectorParams, passes it to ParamsList.addItem and returns
 * this for chaining.
 */
package ixvalor;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.p4_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.y2_2;

public final class ParamsListBuilder extends y2_2 implements p4_2 {
    public ParamsListBuilder(ParamsListMarker paramsListMarker) {
        super(ParamsList.getDefaultInstance());
    }

    public final ParamsListBuilder addParams(DetectorParamsBuilder detectorParamsBuilder) {
        f();
        ParamsList.addItem((ParamsList) this.b, (DetectorParams) detectorParamsBuilder.l0());
        return this;
    }
}
