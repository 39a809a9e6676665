/*
 * Writes a file entry into the EncoderContext as two named fields, filename followed by contents;
 * the shared INSTANCE keeps no state.
 */
package unnamed;

import java.io.IOException;

public final class FileContentsEncoder implements ValueEncoder {
    public static final FileContentsEncoder INSTANCE = new FileContentsEncoder();
    public static final FieldKey FILENAME_DESCRIPTOR = FieldKey.of("filename");
    public static final FieldKey CONTENTS_DESCRIPTOR = FieldKey.of("contents");

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        ReportModel.FilesPayload.FileEntry fileEntry = (ReportModel.FilesPayload.FileEntry) obj;
        EncoderContext context = (EncoderContext) obj2;
        context.add(FILENAME_DESCRIPTOR, fileEntry.getFilename());
        context.add(CONTENTS_DESCRIPTOR, fileEntry.getContents());
    }
}
