/*
 * Shared ProtoEncoder INSTANCE with three descriptors, options, errorCode and durationMs, at tags
 * 1, 2 and 3. All three are built in the static initializer from FieldDescriptor.builder plus a
 * FieldPropertyBuilder carrying the tag.
 */
package app.events;

import encoders.FieldDescriptor;
import encoders.ProtoEncoder;
import encoders.ValueEncoderContext;
import utils.ObjectEncoderUtil;

public final class DurationEventEncoder implements ProtoEncoder {
    /**
     * Created before the static block runs, while all three descriptors are still null, so
     * construction must not read them.
     */
    public static final DurationEventEncoder INSTANCE = new DurationEventEncoder();

    public static final FieldDescriptor OPTIONS_DESCRIPTOR;

    public static final FieldDescriptor ERROR_CODE_DESCRIPTOR;

    public static final FieldDescriptor DURATION_MS_DESCRIPTOR;

    static {
        FieldDescriptor.Builder optionsBuilder = FieldDescriptor.builder("options");
        FieldPropertyBuilder optionsProperty = new FieldPropertyBuilder();
        optionsProperty.setTag(1);
        OPTIONS_DESCRIPTOR = optionsBuilder.withProperty(optionsProperty.build()).build();
        // Tag 2 for errorCode matches the errorCode tag in OptionsErrorEncoder and
        // SourceErrorEncoder, but each encoder holds its own descriptor object.
        FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.builder("errorCode");
        FieldPropertyBuilder errorCodeProperty = new FieldPropertyBuilder();
        errorCodeProperty.setTag(2);
        ERROR_CODE_DESCRIPTOR = errorCodeBuilder.withProperty(errorCodeProperty.build()).build();
        FieldDescriptor.Builder durationBuilder = FieldDescriptor.builder("durationMs");
        FieldPropertyBuilder durationProperty = new FieldPropertyBuilder();
        durationProperty.setTag(3);
        DURATION_MS_DESCRIPTOR = durationBuilder.withProperty(durationProperty.build()).build();
    }

    @Override
    public final void encode(Object value, Object context) {
        ObjectEncoderUtil.checkNotNull(value);
        ValueEncoderContext ctx = (ValueEncoderContext) context;
        throw null;
    }
}
