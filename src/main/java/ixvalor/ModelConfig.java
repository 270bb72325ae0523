/*
 * Model configuration record with scalar settings, a name, a d2_2 data field, a tags list and a
 * nested ParamsList, with presence bits in bitField0_. The constructor fills nonzero defaults, one
 * DEFAULT_INSTANCE is registered through e3_2.zzU, and ModelConfigBuilder changes params and data
 * through the static setters here. zzg dispatches on i - 1 as DetectorParams does.
 */
package ixvalor;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.d2_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.e3_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.j3_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.p4_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.t6_2;

public final class ModelConfig extends e3_2 implements p4_2 {
    private static final ModelConfig DEFAULT_INSTANCE;
    private int bitField0_;
    private t6_2 extension_;
    private d2_2 data_;
    private int depth_;
    private int maxItems_;
    private int mode_;
    private String name_;
    private ParamsList params_;
    private int stride_;
    private float threshold_;
    private j3_2 tags_;
    private float tolerance_;
    private int width_;

    static {
        ModelConfig modelConfig = new ModelConfig();
        DEFAULT_INSTANCE = modelConfig;
        e3_2.zzU(ModelConfig.class, modelConfig);
    }

    public ModelConfig() {
        // The default instance is built by this constructor too, so it carries these values, for
        // example maxItems 10 and width 320, rather than zero.
        this.name_ = "";
        this.data_ = d2_2.b;
        this.maxItems_ = 10;
        this.threshold_ = 0.5f;
        this.tolerance_ = 0.05f;
        this.tags_ = e3_2.zzL();
        this.mode_ = 1;
        this.width_ = 320;
        this.depth_ = 4;
        this.stride_ = 2;
    }

    public static ModelConfigBuilder newBuilder() {
        return (ModelConfigBuilder) DEFAULT_INSTANCE.zzF();
    }

    public static ModelConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setParams(ModelConfig modelConfig, ParamsList paramsList) {
        // Null is rejected by getClass before the assignment; bit value 32 then marks params as
        // present.
        paramsList.getClass();
        modelConfig.params_ = paramsList;
        modelConfig.bitField0_ |= 32;
    }

    public static void setData(ModelConfig modelConfig, d2_2 byteData) {
        // Unlike setParams, the bit is set before the field, but both follow the null check, so a
        // null argument changes nothing. After setData and setParams, bitField0_ holds 2 + 32 =
        // 34.
        byteData.getClass();
        modelConfig.bitField0_ |= 2;
        modelConfig.data_ = byteData;
    }

    @Override
    public final Object zzg(int i, Object obj, Object obj2) {
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 == 2) {
            return e3_2.zzR(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", "", "", "", "", "", "", ""});
        }
        if (i2 == 3) {
            return new ModelConfig();
        }
        if (i2 == 4) {
            return new ModelConfigBuilder((ModelConfigMarker) null);
        }
        if (i2 != 5) {
            return null;
        }
        return DEFAULT_INSTANCE;
    }
}
