/*
 * Hands out stream writers: createWriter wraps the given stream in a new StreamCodedWriter, which
 * rejects a null stream.
 */
package unnamed;

import java.io.OutputStream;

public final class CodedWriterFactory {
    private static final CodedWriterFactory INSTANCE = new CodedWriterFactory();

    public static CodedWriterFactory getInstance() {
        return INSTANCE;
    }

    public static AbstractCodedWriter createWriter(OutputStream output, AbstractCodedWriter typeReferences) {
        return new StreamCodedWriter(output);
    }
}
