/*
 * Shared ProtoEncoder INSTANCE with one descriptor, modelLanguage at tag 1, built once in the
 * static initializer from FieldDescriptor.builder plus a FieldPropertyBuilder carrying the tag.
 */
package app.events;

import encoders.FieldDescriptor;
import encoders.ProtoEncoder;
import encoders.ValueEncoderContext;
import utils.ObjectEncoderUtil;

public final class ModelLanguageEncoder implements ProtoEncoder {
    /**
     * Created before the static block assigns the descriptor, so construction must not read
     * MODEL_LANGUAGE_DESCRIPTOR, which is still null at that point.
     */
    public static final ModelLanguageEncoder INSTANCE = new ModelLanguageEncoder();

    public static final FieldDescriptor MODEL_LANGUAGE_DESCRIPTOR;

    static {
        FieldDescriptor.Builder modelLanguageBuilder = FieldDescriptor.builder("modelLanguage");
        FieldPropertyBuilder modelLanguageProperty = new FieldPropertyBuilder();
        modelLanguageProperty.setTag(1);
        MODEL_LANGUAGE_DESCRIPTOR = modelLanguageBuilder.withProperty(modelLanguageProperty.build()).build();
    }

    @Override
    public final void encode(Object value, Object context) {
        ObjectEncoderUtil.checkNotNull(value);
        ValueEncoderContext ctx = (ValueEncoderContext) context;
        throw null;
    }
}
