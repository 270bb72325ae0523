/*
 * Chained builder for ModelConfig: setParams stores the ParamsList that paramsListBuilder.l0()
 * returns, setData stores the given d2_2, and each calls f() before mutating this.b.
 */
package ixvalor;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.d2_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.p4_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.y2_2;

public final class ModelConfigBuilder extends y2_2 implements p4_2 {
    public ModelConfigBuilder(ModelConfigMarker modelConfigMarker) {
        super(ModelConfig.getDefaultInstance());
    }

    public final ModelConfigBuilder setParams(ParamsListBuilder paramsListBuilder) {
        f();
        ModelConfig.setParams((ModelConfig) this.b, (ParamsList) paramsListBuilder.l0());
        return this;
    }

    public final ModelConfigBuilder setData(d2_2 byteData) {
        f();
        ModelConfig.setData((ModelConfig) this.b, byteData);
        return this;
    }
}
