/*
 * Chained builder for InferenceRequest that accepts nested builders: setModel and setInfo call
 * l0() on the given builder, cast the result to ModelConfig or Info, and store it through the
 * static setters after calling f().
 */
package ixvalor;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.p4_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.y2_2;

public final class InferenceRequestBuilder extends y2_2 implements p4_2 {
    public InferenceRequestBuilder(InferenceRequestMarker inferenceRequestMarker) {
        super(InferenceRequest.getDefaultInstance());
    }

    public final InferenceRequestBuilder setModel(ModelConfigBuilder modelConfigBuilder) {
        f();
        InferenceRequest.setModel((InferenceRequest) this.b, (ModelConfig) modelConfigBuilder.l0());
        return this;
    }

    public final InferenceRequestBuilder setInfo(InfoBuilder infoBuilder) {
        f();
        InferenceRequest.setInfo((InferenceRequest) this.b, (Info) infoBuilder.l0());
        return this;
    }
}
