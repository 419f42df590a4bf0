/*
 * Writes a single String or Boolean value into a Firebase ValueEncoderContext, with the type field
 * choosing which of the two is expected. STRING uses type 0 and BOOLEAN uses type 1.
 */
package encoders;

import com.google.firebase.encoders.ValueEncoderContext;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

import encoding.ValueEncoderCallback;

import java.io.IOException;

public final class BasicValueEncoder implements ValueEncoderCallback {
    public static final BasicValueEncoder STRING = new BasicValueEncoder(0);
    public static final BasicValueEncoder BOOLEAN = new BasicValueEncoder(1);
    public final int type;

    public BasicValueEncoder(int i) {
        this.type = i;
    }

    @Override // encoding.ValueEncoderCallback
    public final void encode(Object obj, Object obj2) throws IOException {
        // Any nonzero type takes the Boolean path, not just 1; a null value then fails on unboxing
        // with NullPointerException.
        if (this.type != 0) {
            Boolean bool = (Boolean) obj;
            ValueEncoderContext valueEncoderContext = (ValueEncoderContext) obj2;
            JsonDataEncoderBuilder.TimestampEncoder timestampEncoder = JsonDataEncoderBuilder.e;
            valueEncoderContext.add(bool.booleanValue());
            return;
        }
        // Type 0 casts the value to String, so passing any other class throws ClassCastException.
        String str = (String) obj;
        ValueEncoderContext valueEncoderContext2 = (ValueEncoderContext) obj2;
        JsonDataEncoderBuilder.TimestampEncoder timestampEncoder2 = JsonDataEncoderBuilder.e;
        valueEncoderContext2.add(str);
    }
}
