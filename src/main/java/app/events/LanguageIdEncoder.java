/*
 * Exposes a single shared encoder instance and one descriptor, identifiedLanguages with tag 1,
 * built once in the static initializer.
 */
package app.events;

public final class LanguageIdEncoder implements app.encoders.ProtoEncoder {
   public static final LanguageIdEncoder INSTANCE = new LanguageIdEncoder();
   public static final app.encoders.FieldDescriptor identifiedLanguagesField;

   static {
      app.encoders.FieldDescriptor.FieldDescriptorBuilder descriptorBuilder = app.encoders.FieldDescriptor.builder("identifiedLanguages");
      FieldProperty property = new FieldProperty();
      property.tag(1);
      identifiedLanguagesField = descriptorBuilder.withProperty(property.build()).build();
   }

   @Override
   public final void encode(Object value, Object context) {
      app.util.ObjectEncoderUtil.checkNotNull(value);
      // Any context that is not a ValueEncoderContext fails this cast with ClassCastException.
      app.encoders.ValueEncoderContext encoderContext = (app.encoders.ValueEncoderContext)context;
      throw null;
   }
}
