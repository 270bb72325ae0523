/*
 * Exposes one shared encoder instance and two descriptors built at class initialization: errorCode
 * with tag 1 and textDetectionOptions with tag 2.
 */
package app.events;

public final class TextDetectionEncoder implements app.encoders.ProtoEncoder {
   public static final TextDetectionEncoder INSTANCE = new TextDetectionEncoder();
   public static final app.encoders.FieldDescriptor errorCodeField;
   public static final app.encoders.FieldDescriptor textDetectionOptionsField;

   static {
      app.encoders.FieldDescriptor.FieldDescriptorBuilder descriptorBuilder = app.encoders.FieldDescriptor.builder("errorCode");
      FieldProperty property = new FieldProperty();
      property.tag(1);
      errorCodeField = descriptorBuilder.withProperty(property.build()).build();
      // New builder and property objects give textDetectionOptions its own tag, 2, independent of
      // errorCode's.
      descriptorBuilder = app.encoders.FieldDescriptor.builder("textDetectionOptions");
      property = new FieldProperty();
      property.tag(2);
      textDetectionOptionsField = descriptorBuilder.withProperty(property.build()).build();
   }

   @Override
   public final void encode(Object value, Object context) {
      app.util.ObjectEncoderUtil.checkNotNull(value);
      // A context other than ValueEncoderContext makes this cast throw ClassCastException.
      app.encoders.ValueEncoderContext encoderContext = (app.encoders.ValueEncoderContext)context;
      throw null;
   }
}
