/*
 * Stores detector settings: maxCount and minCount integers whose presence is recorded as bits in
 * bitField0_, plus weights and biases float lists. One DEFAULT_INSTANCE is created at class load
 * and handed to e3_2.zzU, and newBuilder casts DEFAULT_INSTANCE.zzF() to DetectorParamsBuilder,
 * whose setters call the static mutators here. zzg maps an operation number to the byte 1, a fresh
 * instance, a fresh builder or the default instance.
 */
package ixvalor;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.e3_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.j3_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.p4_2;

public final class DetectorParams extends e3_2 implements p4_2 {
    private static final DetectorParams DEFAULT_INSTANCE;
    /**
     * Presence bits: value 1 marks maxCount_ and value 2 marks minCount_, so setting both gives 3.
     */
    private int bitField0_;
    private j3_2 biases_;
    private int maxCount_;
    private int minCount_;
    private int sampleCount_;
    private j3_2 weights_;
    private int windowSize_;

    static {
        DetectorParams detectorParams = new DetectorParams();
        DEFAULT_INSTANCE = detectorParams;
        e3_2.zzU(DetectorParams.class, detectorParams);
    }

    public DetectorParams() {
        // Each new instance starts both float lists from its own e3_2.zzL() call.
        this.weights_ = e3_2.zzL();
        this.biases_ = e3_2.zzL();
    }

    public static DetectorParamsBuilder newBuilder() {
        return (DetectorParamsBuilder) DEFAULT_INSTANCE.zzF();
    }

    public static DetectorParams getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setMinCount(DetectorParams detectorParams, int i) {
        // OR-ing keeps any bit already set, so calling the setter again leaves bitField0_
        // unchanged after the first time.
        detectorParams.bitField0_ |= 2;
        detectorParams.minCount_ = i;
    }

    public static void addWeight(DetectorParams detectorParams, float f) {
        j3_2 floatList = detectorParams.weights_;
        // When floatList.f() returns false the list is replaced by e3_2.zzM(floatList) before o0
        // receives the value; otherwise o0 is called on the existing list.
        if (!floatList.f()) {
            detectorParams.weights_ = e3_2.zzM(floatList);
        }
        detectorParams.weights_.o0(f);
    }

    public static void addBias(DetectorParams detectorParams, float f) {
        j3_2 floatList = detectorParams.biases_;
        if (!floatList.f()) {
            detectorParams.biases_ = e3_2.zzM(floatList);
        }
        detectorParams.biases_.o0(f);
    }

    public static void setMaxCount(DetectorParams detectorParams, int i) {
        detectorParams.bitField0_ |= 1;
        detectorParams.maxCount_ = i;
    }

    @Override
    public final Object zzg(int i, Object obj, Object obj2) {
        // Operation numbers are shifted down by one: i of 4 gives i2 of 3 and a new
        // DetectorParams, i of 5 gives a builder, i of 6 the default instance, and i of 2 or
        // anything above 6 returns null.
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 == 2) {
            return e3_2.zzR(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", ""});
        }
        if (i2 == 3) {
            return new DetectorParams();
        }
        if (i2 == 4) {
            // The builder constructor never reads its marker argument, so null is passed.
            return new DetectorParamsBuilder((DetectorParamsMarker) null);
        }
        if (i2 != 5) {
            return null;
        }
        return DEFAULT_INSTANCE;
    }
}
