/*
 * Shared ProtoEncoder INSTANCE with descriptors inferenceCommonLogEvent, options and imageInfo at
 * tags 1, 2 and 3, all created once in the static initializer.
 */
package app.events;

import encoders.FieldDescriptor;
import encoders.ProtoEncoder;
import encoders.ValueEncoderContext;
import utils.ObjectEncoderUtil;

public final class ImageInferenceEncoder implements ProtoEncoder {
    /**
     * Built before the static block assigns the descriptors, so construction would see them as
     * null.
     */
    public static final ImageInferenceEncoder INSTANCE = new ImageInferenceEncoder();

    public static final FieldDescriptor INFERENCE_COMMON_LOG_EVENT_DESCRIPTOR;

    public static final FieldDescriptor OPTIONS_DESCRIPTOR;

    public static final FieldDescriptor IMAGE_INFO_DESCRIPTOR;

    static {
        // Each descriptor is assembled in three steps: start a builder with the field name, set
        // the tag on a new FieldPropertyBuilder, then attach the built property and build.
        FieldDescriptor.Builder commonLogBuilder = FieldDescriptor.builder("inferenceCommonLogEvent");
        FieldPropertyBuilder commonLogProperty = new FieldPropertyBuilder();
        commonLogProperty.setTag(1);
        INFERENCE_COMMON_LOG_EVENT_DESCRIPTOR = commonLogBuilder.withProperty(commonLogProperty.build()).build();
        // Here options takes tag 2, while DurationEventEncoder and OptionsErrorEncoder give
        // options tag 1; a tag belongs to this encoder's descriptor, not to the field name.
        FieldDescriptor.Builder optionsBuilder = FieldDescriptor.builder("options");
        FieldPropertyBuilder optionsProperty = new FieldPropertyBuilder();
        optionsProperty.setTag(2);
        OPTIONS_DESCRIPTOR = optionsBuilder.withProperty(optionsProperty.build()).build();
        FieldDescriptor.Builder imageInfoBuilder = FieldDescriptor.builder("imageInfo");
        FieldPropertyBuilder imageInfoProperty = new FieldPropertyBuilder();
        imageInfoProperty.setTag(3);
        IMAGE_INFO_DESCRIPTOR = imageInfoBuilder.withProperty(imageInfoProperty.build()).build();
    }

    @Override
    public final void encode(Object value, Object context) {
        ObjectEncoderUtil.checkNotNull(value);
        ValueEncoderContext ctx = (ValueEncoderContext) context;
        throw null;
    }
}
