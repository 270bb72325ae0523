/*
 * Holds one shared encoder instance and two descriptors created at class initialization: errorCode
 * with tag 1 and durationMs with tag 2.
 */
package app.events;

public final class ErrorTimingEncoder implements app.encoders.ProtoEncoder {
   public static final ErrorTimingEncoder INSTANCE = new ErrorTimingEncoder();
   public static final app.encoders.FieldDescriptor errorCodeField;
   public static final app.encoders.FieldDescriptor durationMsField;

   static {
      app.encoders.FieldDescriptor.FieldDescriptorBuilder descriptorBuilder = app.encoders.FieldDescriptor.builder("errorCode");
      FieldProperty property = new FieldProperty();
      property.tag(1);
      errorCodeField = descriptorBuilder.withProperty(property.build()).build();
      // Reassigning both locals gives durationMs its own builder and property, tagged 2.
      descriptorBuilder = app.encoders.FieldDescriptor.builder("durationMs");
      property = new FieldProperty();
      property.tag(2);
      durationMsField = descriptorBuilder.withProperty(property.build()).build();
   }

   @Override
   public final void encode(Object value, Object context) {
      app.util.ObjectEncoderUtil.checkNotNull(value);
      // A context that is not a ValueEncoderContext makes this cast throw ClassCastException.
      app.encoders.ValueEncoderContext encoderContext = (app.encoders.ValueEncoderContext)context;
      throw null;
   }
}
