/*
 * Shared ProtoEncoder INSTANCE with descriptors source at tag 1 and errorCode at tag 2, created in
 * the static initializer; errorCode reuses the tag number of OptionsErrorEncoder's errorCode but
 * is a separate descriptor object.
 */
package app.events;

import encoders.FieldDescriptor;
import encoders.ProtoEncoder;
import encoders.ValueEncoderContext;
import utils.ObjectEncoderUtil;

public final class SourceErrorEncoder implements ProtoEncoder {
    /**
     * Built ahead of the static block, so both descriptors read as null inside any constructor
     * logic.
     */
    public static final SourceErrorEncoder INSTANCE = new SourceErrorEncoder();

    public static final FieldDescriptor SOURCE_DESCRIPTOR;

    public static final FieldDescriptor ERROR_CODE_DESCRIPTOR;

    static {
        FieldDescriptor.Builder sourceBuilder = FieldDescriptor.builder("source");
        FieldPropertyBuilder sourceProperty = new FieldPropertyBuilder();
        sourceProperty.setTag(1);
        SOURCE_DESCRIPTOR = sourceBuilder.withProperty(sourceProperty.build()).build();
        FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.builder("errorCode");
        FieldPropertyBuilder errorCodeProperty = new FieldPropertyBuilder();
        errorCodeProperty.setTag(2);
        ERROR_CODE_DESCRIPTOR = errorCodeBuilder.withProperty(errorCodeProperty.build()).build();
    }

    @Override
    public final void encode(Object value, Object context) {
        ObjectEncoderUtil.checkNotNull(value);
        ValueEncoderContext ctx = (ValueEncoderContext) context;
        throw null;
    }
}
