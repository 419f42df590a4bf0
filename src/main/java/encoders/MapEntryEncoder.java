/*
 * Encodes a Map.Entry as two fields of an ObjectEncoderContext, or reports that no encoder exists
 * for a value, with the type field choosing the behaviour. ENTRY uses type 1, and FALLBACK (0) and
 * DEFAULT_FALLBACK (2) both throw an EncodingException naming the value's class.
 */
package encoders;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;
import com.google.firebase.encoders.proto.ProtobufDataEncoderContext;
import com.google.firebase.encoders.proto.ProtobufEncoder;

import encoding.ObjectEncoderCallback;

import java.io.IOException;
import java.util.Map;

public final class MapEntryEncoder implements ObjectEncoderCallback {
    public static final MapEntryEncoder FALLBACK = new MapEntryEncoder(0);
    public static final MapEntryEncoder ENTRY = new MapEntryEncoder(1);
    public static final MapEntryEncoder DEFAULT_FALLBACK = new MapEntryEncoder(2);
    public final int type;

    public MapEntryEncoder(int i) {
        this.type = i;
    }

    @Override // encoding.ObjectEncoderCallback
    public final void encode(Object obj, Object obj2) throws IOException {
        int i = this.type;
        // Type 0 never writes anything; the message holds the canonical class name, which is the
        // text "null" for anonymous or local classes, and a null value throws NullPointerException
        // instead.
        if (i == 0) {
            ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
            JsonDataEncoderBuilder.TimestampEncoder timestampEncoder = JsonDataEncoderBuilder.e;
            throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
        } else if (i != 1) {
            ObjectEncoderContext objectEncoderContext2 = (ObjectEncoderContext) obj2;
            ObjectEncoderCallback<Object> objectEncoder = ProtobufEncoder.Builder.d;
            throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
        } else {
            // Writes a map entry as its key and value fields
            Map.Entry entry = (Map.Entry) obj;
            ObjectEncoderContext objectEncoderContext3 = (ObjectEncoderContext) obj2;
            // The key is written before the value, each under its own field descriptor, so a
            // decoder reading the entry finds them in that order.
            objectEncoderContext3.add(ProtobufDataEncoderContext.g, entry.getKey());
            objectEncoderContext3.add(ProtobufDataEncoderContext.h, entry.getValue());
        }
    }
}
