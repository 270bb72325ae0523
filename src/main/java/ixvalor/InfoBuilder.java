/*
 * Chained builder starting from Info's default instance; setPayloadA and setPayloadB each call f()
 * and then hand the d2_2 value to the matching Info static setter on this.b.
 */
package ixvalor;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.d2_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.p4_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.y2_2;

public final class InfoBuilder extends y2_2 implements p4_2 {
    public InfoBuilder(InfoMarker infoMarker) {
        super(Info.getDefaultInstance());
    }

    public final InfoBuilder setPayloadA(d2_2 byteData) {
        f();
        Info.setPayloadA((Info) this.b, byteData);
        return this;
    }

    public final InfoBuilder setPayloadB(d2_2 byteData) {
        f();
        Info.setPayloadB((Info) this.b, byteData);
        return this;
    }
}
