/*
 * Provides one shared encoder instance with three descriptors built at class initialization:
 * inferenceCommonLogEvent with tag 1, params with tag 2 and imageInfo with tag 3.
 */
package app.events;

public final class InferenceLogEncoder implements app.encoders.ProtoEncoder {
   public static final InferenceLogEncoder INSTANCE = new InferenceLogEncoder();
   public static final app.encoders.FieldDescriptor inferenceCommonLogEventField;
   public static final app.encoders.FieldDescriptor paramsField;
   public static final app.encoders.FieldDescriptor imageInfoField;

   static {
      // The descriptors are public static final, so callers read them as constants once the class
      // has initialized; each uses a new property carrying its own tag.
      app.encoders.FieldDescriptor.FieldDescriptorBuilder descriptorBuilder = app.encoders.FieldDescriptor.builder("inferenceCommonLogEvent");
      FieldProperty property = new FieldProperty();
      property.tag(1);
      inferenceCommonLogEventField = descriptorBuilder.withProperty(property.build()).build();
      descriptorBuilder = app.encoders.FieldDescriptor.builder("params");
      property = new FieldProperty();
      property.tag(2);
      paramsField = descriptorBuilder.withProperty(property.build()).build();
      descriptorBuilder = app.encoders.FieldDescriptor.builder("imageInfo");
      property = new FieldProperty();
      property.tag(3);
      imageInfoField = descriptorBuilder.withProperty(property.build()).build();
   }

   @Override
   public final void encode(Object value, Object context) {
      app.util.ObjectEncoderUtil.checkNotNull(value);
      // This cast requires a ValueEncoderContext and throws ClassCastException for any other
      // context.
      app.encoders.ValueEncoderContext encoderContext = (app.encoders.ValueEncoderContext)context;
      throw null;
   }
}
