// Stand-in for the serde-generate Java runtime (com.novi.serde): a [start, end) span of an encoded buffer.
package com.novi.serde;

public final class Slice {
    public final int start;
    public final int end;

    public Slice(int start, int end) {
        this.start = start;
        this.end = end;
    }

    /** Lexicographic order of the two spans of content, bytes taken as unsigned. */
    public static int compare_bytes(byte[] content, Slice key1, Slice key2) {
        int n1 = key1.end - key1.start;
        int n2 = key2.end - key2.start;
        for (int i = 0; i < Math.min(n1, n2); i++) {
            int c = Integer.compare(content[key1.start + i] & 0xFF, content[key2.start + i] & 0xFF);
            if (c != 0) {
                return c;
            }
        }
        return Integer.compare(n1, n2);
    }
}
