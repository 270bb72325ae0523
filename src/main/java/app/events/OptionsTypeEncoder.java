/*
 * Shared ProtoEncoder INSTANCE with one descriptor, optionsType at tag 1, built once during class
 * initialization.
 */
package app.events;

import encoders.FieldDescriptor;
import encoders.ProtoEncoder;
import encoders.ValueEncoderContext;
import utils.ObjectEncoderUtil;

public final class OptionsTypeEncoder implements ProtoEncoder {
    /**
     * Constructed before the static block runs, while OPTIONS_TYPE_DESCRIPTOR is still null, so
     * constructor code must not depend on it.
     */
    public static final OptionsTypeEncoder INSTANCE = new OptionsTypeEncoder();

    public static final FieldDescriptor OPTIONS_TYPE_DESCRIPTOR;

    static {
        FieldDescriptor.Builder optionsTypeBuilder = FieldDescriptor.builder("optionsType");
        FieldPropertyBuilder optionsTypeProperty = new FieldPropertyBuilder();
        optionsTypeProperty.setTag(1);
        OPTIONS_TYPE_DESCRIPTOR = optionsTypeBuilder.withProperty(optionsTypeProperty.build()).build();
    }

    @Override
    public final void encode(Object value, Object context) {
        ObjectEncoderUtil.checkNotNull(value);
        ValueEncoderContext ctx = (ValueEncoderContext) context;
        throw null;
    }
}
