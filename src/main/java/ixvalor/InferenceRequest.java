/*
 * Request record pairing a ModelConfig and an Info, each marked present by its own bit in
 * bitField0_ (1 for model, 2 for info). A single DEFAULT_INSTANCE, registered through e3_2.zzU,
 * backs newBuilder, and InferenceRequestBuilder reaches the static setters here. zzg selects by i
 * - 1 among the byte 1, a zzR result, a new request, a new builder and the default instance.
 */
package ixvalor;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.e3_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.p4_2;

public final class InferenceRequest extends e3_2 implements p4_2 {
    private static final InferenceRequest DEFAULT_INSTANCE;
    private int bitField0_;
    private Info info_;
    private ModelConfig model_;

    static {
        InferenceRequest inferenceRequest = new InferenceRequest();
        DEFAULT_INSTANCE = inferenceRequest;
        e3_2.zzU(InferenceRequest.class, inferenceRequest);
    }

    public static InferenceRequestBuilder newBuilder() {
        return (InferenceRequestBuilder) DEFAULT_INSTANCE.zzF();
    }

    public static InferenceRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setModel(InferenceRequest inferenceRequest, ModelConfig modelConfig) {
        // getClass throws NullPointerException on a null config before any field changes, so a
        // failed call leaves the request and its bits untouched.
        modelConfig.getClass();
        inferenceRequest.model_ = modelConfig;
        inferenceRequest.bitField0_ |= 1;
    }

    public static void setInfo(InferenceRequest inferenceRequest, Info info) {
        info.getClass();
        inferenceRequest.info_ = info;
        inferenceRequest.bitField0_ |= 2;
    }

    @Override
    public final Object zzg(int i, Object obj, Object obj2) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return e3_2.zzR(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new InferenceRequest();
            case 4:
                return new InferenceRequestBuilder((InferenceRequestMarker) null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
