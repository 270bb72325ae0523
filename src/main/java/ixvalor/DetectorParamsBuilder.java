/*
 * Chained builder for DetectorParams that starts from the default instance; each setter calls f(),
 * passes this.b cast to DetectorParams to the matching static mutator, then returns this.
 */
package ixvalor;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.p4_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.y2_2;

public final class DetectorParamsBuilder extends y2_2 implements p4_2 {
    public DetectorParamsBuilder(DetectorParamsMarker detectorParamsMarker) {
        super(DetectorParams.getDefaultInstance());
    }

    public final DetectorParamsBuilder addWeight(float f) {
        // All four setters call f() before touching this.b; keep that order in any added setter.
        f();
        DetectorParams.addWeight((DetectorParams) this.b, f);
        return this;
    }

    public final DetectorParamsBuilder addBias(float f) {
        f();
        DetectorParams.addBias((DetectorParams) this.b, f);
        return this;
    }

    public final DetectorParamsBuilder setMaxCount(int i) {
        f();
        DetectorParams.setMaxCount((DetectorParams) this.b, i);
        return this;
    }

    public final DetectorParamsBuilder setMinCount(int i) {
        f();
        DetectorParams.setMinCount((DetectorParams) this.b, i);
        return this;
    }
}
