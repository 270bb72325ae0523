/*
 * Holder of DetectorParams entries kept in an m3_2 list. addItem null-checks each entry, swaps the
 * list for e3_2.zzP(protobufList) when protobufList.f() returns false, then calls add on the
 * current list; ParamsListBuilder.addParams is the route in. The default instance is registered
 * through e3_2.zzU, and zzg passes DetectorParams.class to e3_2.zzR.
 */
package ixvalor;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.e3_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.m3_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.p4_2;

public final class ParamsList extends e3_2 implements p4_2 {
    private static final ParamsList DEFAULT_INSTANCE;
    private m3_2 items_;

    static {
        ParamsList paramsList = new ParamsList();
        DEFAULT_INSTANCE = paramsList;
        e3_2.zzU(ParamsList.class, paramsList);
    }

    public ParamsList() {
        this.items_ = e3_2.zzO();
    }

    public static ParamsListBuilder newBuilder() {
        return (ParamsListBuilder) DEFAULT_INSTANCE.zzF();
    }

    public static ParamsList getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void addItem(ParamsList paramsList, DetectorParams detectorParams) {
        detectorParams.getClass();
        m3_2 protobufList = paramsList.items_;
        if (!protobufList.f()) {
            paramsList.items_ = e3_2.zzP(protobufList);
        }
        // No duplicate check is made, so adding the same DetectorParams twice calls add twice.
        paramsList.items_.add(detectorParams);
    }

    @Override
    public final Object zzg(int i, Object obj, Object obj2) {
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 == 2) {
            return e3_2.zzR(DEFAULT_INSTANCE, "", new Object[]{"", DetectorParams.class});
        }
        if (i2 == 3) {
            return new ParamsList();
        }
        if (i2 == 4) {
            return new ParamsListBuilder((ParamsListMarker) null);
        }
        if (i2 != 5) {
            return null;
        }
        return DEFAULT_INSTANCE;
    }
}
