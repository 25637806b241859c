package app.placeholders;

// Rebuilds strings from packed tables: offsetTable holds each string's start position as two
// 16-bit halves, tripleEmpty maps positions to character indices, singleEmpty holds the characters.
public class PackedStrings {

    // Static arrays of empty strings.
    public static final String[] singleEmpty = {""};
    public static final String[] tripleEmpty = {"",
            "",
            ""};

    // Every start position is zero, so each string decodes to "".
    public static final String[] offsetTable = new String[]{new String(new char[8192])};

    public static String decodeString(int index) {
        int startBlock = index / 4096;
        int startOffset = index % 4096;
        int endIndex = index + 1;
        int endBlock = endIndex / 4096;
        int endOffset = endIndex % 4096;

        String startString = offsetTable[startBlock];
        String endString = offsetTable[endBlock];

        int startOffsetByteValue = ((int)startString.charAt(startOffset * 2)) | (((int)startString.charAt(startOffset * 2 + 1)) << 16);
        int length = (((int)endString.charAt(endOffset * 2)) | (((int)endString.charAt(endOffset * 2 + 1)) << 16)) - startOffsetByteValue;
        char[] buf = new char[length];
        for (int i = 0; i < length; i++) {
            int tripleIndex = (startOffsetByteValue + i) / 8192;
            int tripleOffset = (startOffsetByteValue + i) % 8192;
            int singleIndex = tripleEmpty[tripleIndex].charAt(tripleOffset);
            int singleBlock = singleIndex / 8192;
            int singleOffset = singleIndex % 8192;
            buf[i] = singleEmpty[singleBlock].charAt(singleOffset);
        }
        return new String(buf);
    }

}
